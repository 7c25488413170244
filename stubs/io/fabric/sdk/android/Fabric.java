package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, which starts the crash-reporting kits; their service is not here, so the
 * kits are accepted and nothing is reported.
 */
public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}

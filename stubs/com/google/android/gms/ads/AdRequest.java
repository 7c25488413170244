package com.google.android.gms.ads;

/**
 * Stand-in for an ad request. No ad network is here to send it to, so the test devices it names
 * change nothing.
 */
public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {

        /**
         * Ignored here; the library's builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

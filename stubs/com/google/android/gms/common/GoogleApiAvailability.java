package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for Play services' availability check. Play services is taken as present unless
 * setAvailability, standing in for a device without it, gives another code.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private static int availability = ConnectionResult.SUCCESS;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public static void setAvailability(int errorCode) {
        availability = errorCode;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode,
                                 DialogInterface.OnCancelListener cancelListener) {
        // Always a dialog here; the library's gives null for unresolvable codes.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Google Play services is not available (error " + errorCode + ")")
                .create();
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}

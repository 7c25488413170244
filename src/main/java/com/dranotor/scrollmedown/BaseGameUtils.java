package com.dranotor.scrollmedown;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in error helpers for the games client.
 */
public class BaseGameUtils {

    /**
     * Starts the resolution of a failed connection for requestCode and answers whether it is under
     * way. A failure with no resolution shows fallbackErrorMessage and answers false, so that the
     * caller can go on without the games client.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
                                                   ConnectionResult result, int requestCode,
                                                   String fallbackErrorMessage) {
        // Only a failure the user can mend has a resolution; starting it opens another screen,
        // whose answer reaches the activity's onActivityResult with this requestCode.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The resolution could not be started, so the connection is tried again.
                client.connect();
                return false;
            }
        } else {
            // The dialog is not waited on, so false comes back at once and the caller goes on
            // without the games client while it shows.
            new AlertDialog.Builder(activity).setMessage(fallbackErrorMessage)
                    .setNeutralButton(android.R.string.ok, null).show();
            return false;
        }
    }

    /**
     * Shows errorDescription in a dialog after a resolution for requestCode came back with
     * resultCode.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int resultCode,
                                               int errorDescription) {
        new AlertDialog.Builder(activity).setMessage(errorDescription)
                .setNeutralButton(android.R.string.ok, null).show();
    }
}

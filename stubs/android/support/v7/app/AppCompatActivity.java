package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity: a plain Activity, since the app uses none
 * of the compatibility features.
 */
public class AppCompatActivity extends Activity {
}

package us.renbenix.matrix.ui.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started now and then by PeriodicActivityLauncher; shows nothing and finishes at once.
 */
public class NoUIActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

/* Stand-in for the Mobvista ad SDK (com.mobvista.msdk), which no registry serves: the members the project calls. */
package com.mobvista.msdk.shell;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The SDK's app wall screen: shows the unit it was opened for. */
public class MVActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("App wall " + getIntent().getStringExtra("unit_id"));
        setContentView(text);
    }
}

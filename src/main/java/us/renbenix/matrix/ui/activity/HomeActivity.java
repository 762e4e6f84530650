package us.renbenix.matrix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import us.renbenix.matrix.R;

public class HomeActivity extends AppCompatActivity {

    public static boolean networkAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}

package us.renbenix.matrix.model.application;

import android.app.Application;
import android.content.Context;

import us.renbenix.matrix.model.analytics.PeriodicActivityLauncher;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new PeriodicActivityLauncher().start2(this);
    }
}

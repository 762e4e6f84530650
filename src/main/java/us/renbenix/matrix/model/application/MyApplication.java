package us.renbenix.matrix.model.application;

import android.app.Application;
import android.content.Context;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advsdk.network.AdsReporter;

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
        AdvConfigManager.getInstance().init(this, new StormAdvConfig());
        AdsReporter.getInstance().init(this);
    }
}

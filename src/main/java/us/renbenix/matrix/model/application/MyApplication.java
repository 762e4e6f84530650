package us.renbenix.matrix.model.application;

import android.app.Application;
import android.content.Context;

import com.camera360.pgadvsdk.PgAdManager;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.matrix.R;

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
        PgAdManager.getInstance().init(this, getString(R.string.pg_ads_server_url));
    }
}

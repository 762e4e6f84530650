package us.renbenix.matrix.model.application;

import android.app.Application;
import android.content.Context;

import us.renbenix.bigdata.BigDataApi;
import us.renbenix.matrix.model.support.PGInitManager;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advsdk.network.AdsReporter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import us.renbenix.matrix.model.analytics.PeriodicActivityLauncher;

import com.cmcm.newssdk.NewsSdk;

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
        BigDataApi.startSession(this);
        PGInitManager.initShareAsync();
        AdvConfigManager.getInstance().init(this, new StormAdvConfig());
        AdsReporter.getInstance().init(this);
        // The editor and the feed show images through the ImageLoader, which must be set up first.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        new PeriodicActivityLauncher().start2(this);
        // The news tab and its detail pages read the SDK's context, config and caches.
        NewsSdk.INSTANCE.initSDK(this);
    }
}

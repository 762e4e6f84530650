package us.renbenix.matrix.model.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.camera360.pgadvsdk.PgAdManager;

import us.renbenix.adaltamob.TalbenixAdManager;
import us.renbenix.admobvista.MobvistaAdManager;
import us.renbenix.edit.sdk.base.PGEditSDK;
import us.renbenix.bigdata.BigDataApi;
import us.renbenix.matrix.model.support.PGInitManager;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.camera360family.AdvFamilyManager;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.iap.IapManager2;
import us.renbenix.matrix.model.network.NetworkClient;

import com.cmcm.newssdk.NewsSdk;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import us.renbenix.matrix.model.analytics.PeriodicActivityLauncher;
import us.renbenix.matrix.model.network.ActiveReporter;
import us.renbenix.matrix.model.network.ApiRequest;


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
        PgAdManager.getInstance().init(this, getString(R.string.pg_ads_server_url));
        AdvFamilyManager.init(this, AdvConfigManager.getInstance());
        NetworkClient.init(this);
        ApiRequest.initNetworkConfig();
        new ActiveReporter(this).reportActive();
        // The ad networks start after onCreate returns: Talbenix reads the ad configuration's
        // cache as it starts, which is then read on first use rather than during start-up.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TalbenixAdManager.getInstance().init(MyApplication.this);
                MobvistaAdManager.getInstance().init(MyApplication.this);
            }
        });
        // The editor and the feed show images through the ImageLoader, which must be set up first.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        new PeriodicActivityLauncher().start2(this);
        // The photo edit engine reads its licence and opens its effect database from here.
        PGEditSDK.instance().initSDK(this);
        NewsSdk.INSTANCE.initSDK(this);
        // The billing service.
        IapManager2.getInstance().bindBillingService(this);
    }
}

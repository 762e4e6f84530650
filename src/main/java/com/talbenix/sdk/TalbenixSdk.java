/*
 * Process-wide SDK singleton. init registers the crash handler and an RxJava error handler and
 * stores the context. On first setup it also creates the main-thread Handler, reads the app key
 * from manifest meta-data into AppState.prefix and creates AppInitTask. As a DeviceInfoListener it
 * saves device info that has an Android id to AppState and shared storage, and otherwise posts a
 * logging task. Other classes read the context back through getAppContext, so init must run before
 * any ad request.
 */
package com.talbenix.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talbenix.sdk.internal.callback.DeviceInfoListener;
import com.talbenix.sdk.internal.model.DeviceInfo;
import com.talbenix.sdk.internal.network.AppInitTask;
import com.talbenix.sdk.internal.util.AppState;
import com.talbenix.sdk.internal.util.CommonUtils;
import com.talbenix.sdk.internal.util.CrashHandler;
import com.talbenix.sdk.internal.util.Logger;

public class TalbenixSdk implements DeviceInfoListener {

    private static final String TAG = "SampleAdSDK";
    private static TalbenixSdk instance = null;
    private AppInitTask storage = null;
    private static Context appContext;
    public static Handler mainHandler;

    private TalbenixSdk() {}

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static TalbenixSdk getInstance() {
        if( instance == null ) {
            synchronized( TalbenixSdk.class ) {
                if( instance == null ) {
                    instance = new TalbenixSdk();
                }
            }
        }
        return instance;
    }


    private String loadAppKey() throws AdException {
        String appKey;

        try {
            ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // A missing appKey entry yields an empty string, which fails the check below; a null
            // metaData bundle throws here and is mapped to APP_KEY_FAIL.
            appKey = bundle.getString("appKey", "");
            AppState.prefix = appKey;
        }catch (Exception e){
            throw AdException.APP_KEY_FAIL;
        }

        if(TextUtils.isEmpty(appKey))
            throw AdException.APP_KEY_FAIL;

        return appKey;
    }


    public TalbenixSdk init(Context context) {
        CrashHandler.getInstance(context).register();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new ErrorConsumer(this));
        appContext = context;
        // Setup runs only while storage or mainHandler is unset, so repeat calls refresh only the
        // context and the two handlers. A failed key lookup is logged, not thrown, so setup still
        // continues.
        if( storage == null || mainHandler == null ) {

            mainHandler = new Handler();
            try {
                loadAppKey();
            } catch (AdException e) {
                e.printStackTrace();
                Logger.error(e.getMessage());
            }

            storage = new AppInitTask(context);


        }
        return this;
    }


    @Override
    public void onDeviceInfo(DeviceInfo info) {
        if (info != null) {
            if (TextUtils.isEmpty(info.getAndroidId())) {
                mainHandler.post(new AndroidIdErrorLogger(this));
            } else {
                AppState.deviceInfo = info;
                CommonUtils.saveDeviceInfo(appContext,"talbenix_device", info);
            }
        }
    }

    public void setLogEnabled(boolean isEnabled){
        Logger.enabled = isEnabled;
    }

    public Context getAppContext(){
        return appContext;
    }


}

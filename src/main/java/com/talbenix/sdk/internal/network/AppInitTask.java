package com.talbenix.sdk.internal.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.talbenix.sdk.TalbenixSdk;
import com.talbenix.sdk.internal.model.DeviceInfo;
import com.talbenix.sdk.internal.util.AppState;
import com.talbenix.sdk.internal.util.CommonUtils;
import com.talbenix.sdk.internal.util.Logger;

/**
 * Started by TalbenixSdk.init: notes the app's package and version (sent with each ad request as
 * app_pkg and app_version), then collects the device info on a worker thread and hands it to the
 * SDK, which stores it.
 */
public final class AppInitTask implements Runnable {

    private final Context context;

    public AppInitTask(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AppState.appId = this.context.getPackageName();
        try {
            AppState.appKey = this.context.getPackageManager().getPackageInfo(AppState.appId, 0).versionName;
        } catch (Exception e) {
            Logger.error("package info: " + e);
        }
        new Thread(this, "talbenix-init").start();
    }

    @Override
    public void run() {
        DeviceInfo info = new DeviceInfo();
        info.setAndroidId(CommonUtils.getAndroidId(context));
        info.setUserAgent(System.getProperty("http.agent"));
        info.setOsVersion(Build.VERSION.SDK_INT);
        info.setOsVersionName(Build.VERSION.RELEASE);
        info.setProductBrand(Build.BRAND);
        info.setProductModel(Build.MODEL);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.setScreenWidth(metrics.widthPixels);
        info.setScreenHeight(metrics.heightPixels);
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.setApkVersion(pi.versionCode);
            info.setApkVersionName(pi.versionName);
        } catch (Exception e) {
            Logger.error("package info: " + e);
        }
        TalbenixSdk.getInstance().onDeviceInfo(info);
    }
}

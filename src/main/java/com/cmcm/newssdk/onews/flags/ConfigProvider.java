/*
 * Exposes device and app details as instance methods, each passing straight through to a static
 * DeviceInfo call; the process name is the exception and comes from DeviceUtils. Methods that take
 * a Context forward it unchanged. Nothing is cached here, so every call reaches the static helper
 * again, and callers holding a ConfigProvider never touch those helpers directly.
 */
package com.cmcm.newssdk.onews.flags;

import android.content.Context;

import com.cmcm.newssdk.onews.device.DeviceInfo;

import us.renbenix.admobvista.util.DeviceUtils;

public class ConfigProvider {

    public String getUserId(Context context) {
        return DeviceInfo.getUserId(context);
    }

    /**
     * Overloaded with the Context version below; which DeviceInfo method runs depends only on
     * whether a Context is passed.
     */
    public String getAppVersion() {
        return DeviceInfo.getAppVersion();
    }

    public String getAppVersion(Context context) {
        return DeviceInfo.getAppVersion(context);
    }

    public String getAndroidId(Context context) {
        return DeviceInfo.getAid(context);
    }

    public String getBrand() {
        return DeviceInfo.getBrand();
    }

    public String getModel() {
        return DeviceInfo.getModel();
    }

    public String getOsVersion() {
        return DeviceInfo.getOsVersion();
    }

    public String getMcc(Context context) {
        return DeviceInfo.getMcc(context);
    }

    public String getMnc(Context context) {
        return DeviceInfo.getMnc(context);
    }

    public String getNetworkMcc(Context context) {
        return DeviceInfo.getNetworkMcc(context);
    }

    public String getNetworkMnc(Context context) {
        return DeviceInfo.getNetworkMnc(context);
    }

    public String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    public String getChannel() {
        return DeviceInfo.getChannel();
    }

    public String getNetworkType(Context context) {
        return DeviceInfo.getNetworkType(context);
    }

    public String getLanguage() {
        return DeviceInfo.getLanguage();
    }

    public String getScreenSize(Context context) {
        return DeviceInfo.getScreenSize(context);
    }

    public String getCountry(Context context) {
        return DeviceInfo.getCountry(context);
    }

    public String getOperator(Context context) {
        return DeviceInfo.getOperator(context);
    }

    /**
     * The only lookup not served by DeviceInfo.
     */
    public String getProcessName(Context context) {
        return DeviceUtils.getProcessName(context);
    }
}

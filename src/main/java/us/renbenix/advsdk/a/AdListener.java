/*
 * Callbacks through which ad sources report load success or failure by source code, and ads report
 * a click and its redirect stages.
 */
package us.renbenix.advsdk.a;

import android.view.View;

import us.renbenix.advsdk.api.AdInfo;

/**
 * 当前广告的监听器
 */
public interface AdListener {
    public void onLoadSuccess(int loadSdk); // 0 自拉
    public void onLoadFailed(int loadSdk,String error);
    public void onAdClicked(AdInfo ad);// 点击广告
    public void onAdClickStarted(AdInfo ad, View view); // 点击即将进入打开后的跳转
    public void onAdClickFinished(AdInfo ad, View view); // 打开后的跳转
}

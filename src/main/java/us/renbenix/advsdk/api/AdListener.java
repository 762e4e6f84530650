package us.renbenix.advsdk.api;

import android.view.View;

/**
 * Show, click and error callbacks; the View variants also pass the ad's view.
 */
public interface AdListener {

    void onAdShow(AdInfo adInfo);

    void onAdShowWithView(AdInfo adInfo, View view);

    void onAdClick(AdInfo adInfo);

    void onAdClickWithView(AdInfo adInfo, View view);

    void onError(int errorCode, String error);
}

/*
 * Initializes the ad SDK, then registers one ad adapter per request with the list router or the
 * detail ad manager, chosen by each request's display type.
 */
package com.cmcm.newssdk.ad;

import android.content.Context;

import com.cmcm.orion.adsdk.AdSdk;
import com.cmcm.newssdk.ad.NewsAdEnums.DisplayType;
import com.cmcm.newssdk.nativead.NativeAdManager;
import com.cmcm.newssdk.nativead.NativeAdRouter;
import com.cmcm.newssdk.onews.flags.DebugLog;

import java.util.List;

public enum NewsAdManager {
    INSTANCE;

    /**
     * LIST requests go to the shared ListAdAdapter singleton; DETAILS and DETAILS_SMALL each get a
     * new adapter on every call; any other display type is ignored.
     */
    private void dispatchRequest(Context context, FetchParams args, Object mActivity) {
        if (args.source == DisplayType.LIST) {
            NativeAdRouter.getInstance().setProvider(ListAdAdapter.getInstance(context, args, mActivity));
            return;
        }
        if (args.source == DisplayType.DETAILS) {
            NativeAdManager.getInstance().setAdProvider(new DetailAdAdapter(context, args, mActivity));
        } else if (args.source == DisplayType.DETAILS_SMALL) {
            NativeAdManager.getInstance().setAdProvider(new DetailSmallAdAdapter(context, args, mActivity));
        }
    }

    /**
     * AdSdk.init runs first, before the loop constructs any adapter and its NativeAdLoader;
     * requests are dispatched in list order.
     */
    public void loadAds(Context context, String mPackage, String keyword, List<FetchParams> args, Object mActivity) {
        AdSdk.init(context, mPackage, false, keyword);
        if (DebugLog.enabled) {
            DebugLog.log("NewsCombinedSdk", "CMAdManager.enableLog()");
            AdSdk.enableLog();
        }
        for (FetchParams argument : args) {
            dispatchRequest(context, argument, mActivity);
        }
    }
}

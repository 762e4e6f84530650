/*
 * Serves AdsItemAd wrappers for the self-served items in a supplied list, with no network request.
 * refill keeps only items whose loadSDK is 0, load just reports whether any remain, and getAd
 * hands them out one at a time by removing each from the inherited ads list.
 */
package us.renbenix.advsdk.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.advsdk.Bean.AdsItem;
import us.renbenix.advsdk.api.AdInfo;
import us.renbenix.advsdk.api.AdSource;

public class AdsItemLoader extends AdSource<AdInfo> {
    public AdsItemLoader(Context context, AdListener adRequestParams, List<AdsItem> adsItems) {
        super(context, adRequestParams);
        refill(adsItems);
    }

    /**
     * Clears and reuses an existing list, so reload replaces the ads rather than appending to
     * them; adsItems must not be null.
     */
    private void refill(List<AdsItem> adsItems) {
        if (ads != null) {
            ads.clear();
        }

        if (ads == null) {
            ads = new ArrayList<AdInfo>();
        }

        for (int i = 0;i < adsItems.size();i++) {
            if (adsItems.get(i).loadSDK == 0) {
                ads.add(new AdsItemAd(adsItems.get(i), this.adRequestParams));
            }
        }
    }

    @Override
    public void load() {
        // Reports with source code 0, and does nothing while the loading flag is set or when no
        // listener is set.
        if (!loading && adRequestParams != null) {
            if (ads.size() > 0) {
                adRequestParams.onLoadSuccess(0);
            }
            else {
                adRequestParams.onLoadFailed(0, "cache is empty");
            }
        }
    }

    public void reload(List<AdsItem> adsItems) {
        refill(adsItems);
    }

    @Override
    public boolean isLoaded() {
        return loading;
    }

    @Override
    public AdInfo getAd() {
        // Removes the first ad, so each wrapper is handed out once; an empty list yields null.
        return ads.size() > 0 ? ads.remove(0) : null;
    }

    @Override
    public int getAdCount() {
        return ads == null ? 0 : ads.size();
    }
}

/*
 * Callbacks for one placement's ad results: a single ad, a batch, a failure or a click.
 */
package com.talbenix.sdk;

import java.util.List;

public interface AdListener {

    void onAdLoaded(AdInfo ad, String placementId);

    void onAdFailed(AdException e,String placementId);

    void onAdsLoaded(List<AdInfo> ads,String placementId);

    void onAdClicked(AdInfo ad,String placementId);

}

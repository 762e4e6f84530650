/*
 * Contract for preloading ads and creating one ad per category and ad source.
 */
package com.cmcm.newssdk.ad;

import com.cmcm.ads.base.AdClickEvent;
import com.cmcm.newssdk.ad.NewsAdEnums.AdSource;

public interface AdProvider {
    void preloadAd(int category, int type, AdSource adSource);

    AdClickEvent createAd(int category, AdSource adSource);
}

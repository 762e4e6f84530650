/*
 * Chooses which ad card to show for a feed slot, then wraps or pads that card's view. getView asks
 * NativeAdRouter for a NativeAdData the first time it runs while setFragmentVisible(true) is in
 * effect, and keeps that ad for later calls. It records in SpPreferences whether an ad was
 * available. It then dispatches on the ad's video flag, type string, install flag, clickability
 * and expiry. When no ad is held, or no branch picks a card, a plain base ad layout is returned.
 */
package com.cmcm.newssdk.ui.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.nativead.NativeAdData;
import com.cmcm.newssdk.nativead.NativeAdRouter;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.util.SpPreferences;

/**
 * A wrapper for {@link NativeAdData}
 */
public class AdWrapperCard extends BaseNewsItem {

    private ONewsScenario          scenario;
    private NativeAdData           adSource         = null;
    private NewsItem               newsItem;

    /**
     * Gates fetching: while this is false, getView never asks the router, so the slot stays empty
     * until setFragmentVisible(true) is called.
     */
    private boolean                fragmentVisible  = false;

    public AdWrapperCard(NewsItem news, ONewsScenario scenario) {
        super(news, scenario);
        this.newsItem = news;
        this.scenario = scenario;
    }

    /**
     * Inflated fresh on every call with no parent, and used to hold the item view for ad types
     * containing "ab".
     */
    private RelativeLayout createWrapperLayout (LayoutInflater inflater) {
        return (RelativeLayout)inflater.inflate(R.layout.admob_wrapper_layout, null);
    }


    @Override
    public View getView(LayoutInflater inflater, View  convertView, boolean bindContent) {
        DebugLog.log("ad missing getView ---- mIsFragmentVisible==" + fragmentVisible);
        if(adSource == null) {
            if(fragmentVisible) {
                // Once fetched, adSource is never cleared here, so later getView calls reuse the
                // same ad even after the fragment becomes hidden.
                adSource = NativeAdRouter.getInstance().getNativeAd(scenario);
            }
        }


         View ret = null;
        if (adSource != null) {
            DebugLog.log("ad missing ---- false");
            SpPreferences.getInstance().putBoolean("ad_missing",false);
            // Counted whenever an ad is held, even if no card ends up being chosen below.
            NewsItemFactory.incrementViewCount();
            // For video ads, a type containing "ab" picks a big install or big content item inside
            // the wrapper; any other type becomes an AdImageCard.
            if(adSource.isVideo()){
                if (adSource.getAdType().contains("ab")) {
                    if (adSource.isInstallAd()) {
                        ret = createWrapperLayout(inflater);
                        ((RelativeLayout)ret).addView(new BigInstallAdItem(newsItem, scenario, adSource).getView(inflater, convertView, bindContent));

                    } else {
                        ret = createWrapperLayout(inflater);
                        ((RelativeLayout)ret).addView(new BigContentAdItem(newsItem, scenario, adSource).getView(inflater, convertView, bindContent));
                    }
                } else {
                    ret = new AdImageCard(newsItem, scenario, adSource).getView(inflater, convertView, bindContent);
                }
            } else {
                // A clickable non-video ad becomes a small item. Otherwise only an ad that has not
                // expired gets the three-image item.
                if (adSource.isClickable()) {
                    if (adSource.getAdType().contains("ab")) {
                        if (adSource.isInstallAd()) {
                            ret = createWrapperLayout(inflater);
                            ((RelativeLayout)ret).addView(new SmallInstallAdItem(newsItem, scenario, adSource).getView(inflater, convertView, bindContent));
                        } else {
                            ret = createWrapperLayout(inflater);
                            ((RelativeLayout)ret).addView(new SmallContentAdItem(newsItem, scenario, adSource).getView(inflater, convertView, bindContent));
                        }

                    } else {
                        ret = new SmallAdCard(newsItem, scenario, adSource).getView(inflater, convertView, bindContent);
                    }
                } else if (!adSource.isExpired()) {
                    ret = new ThreeImageAdItem(newsItem, scenario, adSource).getView(inflater, convertView, bindContent);
                }
            }

            if (ret != null) {
                // Left, right and bottom get the same padding, with a separate top value. The
                // padding goes on the returned view, which is the wrapper when one was created.
                ret.setPadding(inflater.getContext().getResources().getDimensionPixelSize(R.dimen.onews_native_ad_padding), inflater.getContext().getResources().getDimensionPixelSize(R.dimen.onews_native_ad_padding_top), inflater.getContext().getResources().getDimensionPixelSize(R.dimen.onews_native_ad_padding), inflater.getContext().getResources().getDimensionPixelSize(R.dimen.onews_native_ad_padding));
                return ret;
            }
        } else {
            DebugLog.log("ad missing ---- true");
            SpPreferences.getInstance().putBoolean("ad_missing",true);
        }
        if(DebugLog.enabled) {
            DebugLog.log("iNativeAd null  " + scenario.getTableId());
        }
        // Fallback used when no ad is held or none of the branches above produced a view.
        ret = inflater.inflate(R.layout.onews__item_base_ad, null);
        return ret;
    }

    /**
     * Must be called with true before getView for any ad to be fetched.
     */
    public void setFragmentVisible (boolean fragmentVisible){
        this.fragmentVisible = fragmentVisible;
    }

}

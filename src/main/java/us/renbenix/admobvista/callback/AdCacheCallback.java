package us.renbenix.admobvista.callback;

import com.mobvista.msdk.out.Campaign;

/**
 * Told when a NativeAdCache's data changes, when a load ends without data, and of each clicked
 * campaign.
 */
public interface AdCacheCallback {

    void onDataChanged();

    void onClosed();

    void onCampaignReported(Campaign campaign);
}

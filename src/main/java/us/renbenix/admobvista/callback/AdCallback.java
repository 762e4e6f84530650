package us.renbenix.admobvista.callback;

import com.mobvista.msdk.out.Campaign;

import java.util.List;

/**
 * Receives the campaigns NativeAdCache serves, and their clicks.
 */
public interface AdCallback {

    /** True to be told on the main thread. */
    boolean isMainThread();

    void onAdLoaded(List<Campaign> campaigns, int template);

    void onAdClick(Campaign campaign);
}

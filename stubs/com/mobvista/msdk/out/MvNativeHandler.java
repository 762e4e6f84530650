/* Stand-in for the Mobvista ad SDK (com.mobvista.msdk), which no registry serves: the members the project calls. */
package com.mobvista.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the campaigns of one unit from the SDK and tracks clicks on the views registered for them.
 */
public class MvNativeHandler {

    /** A layout template the app can show: its id (the ad count it takes decides nothing here). */
    public static class Template {
        private final int id;

        public Template(int id, int adNum) {
            this.id = id;
        }
    }

    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String message);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);
    }

    public interface NativeTrackingListener {
        boolean onInterceptDefaultLoadingDialog();

        void onShowLoading(Campaign campaign);

        void onDismissLoading(Campaign campaign);

        void onStartRedirection(Campaign campaign, String url);

        void onFinishRedirection(Campaign campaign, String url);

        void onRedirectionFailed(Campaign campaign, String url);

        void onDownloadStart(Campaign campaign);

        void onDownloadFinish(Campaign campaign);

        void onDownloadProgress(int progress);
    }

    private final Map<String, Object> properties;
    private final List<Template> templates = new ArrayList<>();
    private NativeAdListener adListener;
    private NativeTrackingListener trackingListener;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("unit_id", unitId);
        return map;
    }

    public void addTemplate(Template template) {
        templates.add(template);
    }

    public void setAdListener(NativeAdListener listener) {
        adListener = listener;
    }

    public void setTrackingListener(NativeTrackingListener listener) {
        trackingListener = listener;
    }

    /**
     * Answers with at most ad_num campaigns of the unit, as template 2 (one ad each), or 3 when
     * that template was added and more than one came; with none, a load error.
     */
    public void load() {
        NativeAdListener listener = adListener;
        if (listener == null) {
            return;
        }
        List<Campaign> list = MobVistaSDKFactory.getMobVistaSDK().campaignsOf(String.valueOf(properties.get("unit_id")));
        Object num = properties.get("ad_num");
        int max = num instanceof Integer ? (Integer) num : 1;
        while (list.size() > max) {
            list.remove(list.size() - 1);
        }
        if (list.isEmpty()) {
            listener.onAdLoadError("no fill");
            return;
        }
        boolean multi = false;
        for (Template t : templates) {
            multi |= t.id == 3 && list.size() > 1;
        }
        listener.onAdLoaded(list, multi ? 3 : 2);
    }

    /** A click on the view counts for the campaign: the listener hears it, then the redirection. */
    public void registerView(View view, final Campaign campaign) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClick(campaign);
                }
                if (trackingListener != null) {
                    trackingListener.onStartRedirection(campaign, null);
                    trackingListener.onFinishRedirection(campaign, null);
                }
            }
        });
    }

    public void release() {
        adListener = null;
        trackingListener = null;
    }
}

package us.renbenix.advsdk.api;

import android.content.Context;

/**
 * 广告配置
 */
public interface AdConfig {

    void setEnabled(boolean enabled);

    /**
     * Returns how many ads to use for one place and ad source.
     */
    int getAdCount(Context context, String placeId, String adSource);
}

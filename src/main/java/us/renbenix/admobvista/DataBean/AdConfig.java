package us.renbenix.admobvista.DataBean;

import android.os.Handler;

/**
 * How one Mobvista unit is loaded and served.
 */
public class AdConfig {

    private final String unitId;
    private final int adNum;
    private final String facebookPlacementId;
    private final String admobUnitId;
    private final Handler mainHandler;
    private final Handler workHandler;
    private final boolean templateEnabled;
    private final int adsPerGroup;
    private final long cacheTimeMillis;

    public AdConfig(String unitId, int adNum, String facebookPlacementId, String admobUnitId, Handler mainHandler,
                    Handler workHandler, boolean templateEnabled, int adsPerGroup, long cacheTimeMillis) {
        this.unitId = unitId;
        this.adNum = adNum;
        this.facebookPlacementId = facebookPlacementId;
        this.admobUnitId = admobUnitId;
        this.mainHandler = mainHandler;
        this.workHandler = workHandler;
        this.templateEnabled = templateEnabled;
        this.adsPerGroup = adsPerGroup;
        this.cacheTimeMillis = cacheTimeMillis;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getAdNum() {
        return adNum;
    }

    public String getFacebookPlacementId() {
        return facebookPlacementId;
    }

    public String getAdmobUnitId() {
        return admobUnitId;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    public boolean isTemplateEnabled() {
        return templateEnabled;
    }

    /** How many times one batch is shown. */
    public int getAdsPerGroup() {
        return adsPerGroup;
    }

    /** How long a load stays usable. */
    public long getCacheTimeMillis() {
        return cacheTimeMillis;
    }
}

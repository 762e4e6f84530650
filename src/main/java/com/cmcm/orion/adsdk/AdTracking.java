package com.cmcm.orion.adsdk;

/**
 * What a report is about.
 */
public final class AdTracking {

    private AdTracking() {
    }

    /** The ad event a report belongs to. */
    public enum AdTrackingKey {
        REQUEST, LOAD, SHOW, CLICK, CLOSE
    }
}

package com.cmcm.newssdk.ui.ad;

/**
 * The card layouts of the feed; a list keeps one recycled view pool per type.
 */
public final class ViewType {
    public static final int RIGHT_ICON = 1;
    public static final int THREE_ICON = 2;
    public static final int BIG_ICON = 3;
    public static final int AD = 4;
    public static final int BIG_AD = 5;
    public static final int SMALL_AD = 6;
    public static final int THREE_IMAGES = 7;

    /** Number of view types, 0 included for a row that sets none. */
    public static final int COUNT = 8;

    private ViewType() {
    }
}

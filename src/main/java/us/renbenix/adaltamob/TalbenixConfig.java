/*
 * Constants for the banner: analytics event keys for show and click, an SDK version number, and
 * the app id put into loader configs.
 */
package us.renbenix.adaltamob;

public class TalbenixConfig {
    public static final String SHOW_EVENT_KEY = "home_banner_talbenix_show";
    public static final String CLICK_EVENT_KEY = "home_banner_talbenix_click";

    public static final int SDK_VERSION = 1;
    public static final String APP_ID = "YOUR_TALBENIX_APP_ID";
}

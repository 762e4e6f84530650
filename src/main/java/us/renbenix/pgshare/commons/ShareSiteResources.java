/*
 * Process-wide lookup of icon and label resource ids for each ShareSite. The static block fills
 * both maps for eight sites, and the setters replace or add an entry for every later lookup in the
 * process.
 */
package us.renbenix.pgshare.commons;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.share.core.ShareSite;

public class ShareSiteResources {

    /**
     * Static and package-visible, so every caller in the process, and any class in this package,
     * shares the same two maps.
     */
    static Map<ShareSite, Integer> iconResources = new HashMap<>();
    static Map<ShareSite, Integer> labelResources = new HashMap<>();

    static {
        iconResources.put(ShareSite.FACEBOOK, R.drawable.facebook);
        iconResources.put(ShareSite.INSTAGRAM, R.drawable.instagram);
        iconResources.put(ShareSite.QQ, R.drawable.qq);
        iconResources.put(ShareSite.QZONE, R.drawable.qzone);
        iconResources.put(ShareSite.SINAWEIBO, R.drawable.sinaweibo);
        iconResources.put(ShareSite.TWITTER, R.drawable.twitter);
        iconResources.put(ShareSite.WECHAT_FRIENDS, R.drawable.wechat_friends);
        iconResources.put(ShareSite.WECHAT_MOMENTS, R.drawable.wechat_moments);

        labelResources.put(ShareSite.FACEBOOK, R.string.facebook);
        labelResources.put(ShareSite.INSTAGRAM, R.string.instagram);
        labelResources.put(ShareSite.QQ, R.string.qq);
        labelResources.put(ShareSite.QZONE, R.string.qzone);
        labelResources.put(ShareSite.SINAWEIBO, R.string.sinaweibo);
        labelResources.put(ShareSite.TWITTER, R.string.twitter);
        labelResources.put(ShareSite.WECHAT_FRIENDS, R.string.wechat_friends);
        labelResources.put(ShareSite.WECHAT_MOMENTS, R.string.wechat_moments);
    }

    public static int getIconRes(ShareSite shareSite) {
        // The site must have an entry: a missing key makes get return null, and unboxing that null
        // to int throws NullPointerException.
        return iconResources.get(shareSite);
    }

    /**
     * Overwrites the built-in icon for a site, or adds one for a site without an entry, for all
     * later getIconRes calls.
     */
    public static void setIconRes(ShareSite shareSite, int drawableRes) {
        iconResources.put(shareSite, drawableRes);
    }

    public static int getLabelRes(ShareSite shareSite) {
        // Same rule as getIconRes: a site with no label entry throws on unboxing.
        return labelResources.get(shareSite);
    }

    public static void setLabelRes(ShareSite shareSite, int stringRes) {
        labelResources.put(shareSite, stringRes);
    }

}

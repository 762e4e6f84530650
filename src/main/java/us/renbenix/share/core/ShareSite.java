package us.renbenix.share.core;

/**
 * The sites a photo or text can be shared to; each is served by the app that share_release.json
 * names for it.
 */
public enum ShareSite {
    FACEBOOK, INSTAGRAM, QQ, QZONE, SINAWEIBO, TWITTER, WECHAT_FRIENDS, WECHAT_MOMENTS
}

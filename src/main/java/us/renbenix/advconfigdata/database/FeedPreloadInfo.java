package us.renbenix.advconfigdata.database;

/**
 * One entry of preloadV8.sdkFpFeed in the configuration: which SDK ads the feed preloads.
 */
public class FeedPreloadInfo {
    public static final String key_cachenum = "cachenum";
    public static final String key_admid = "admid";
    public static final String key_advtype = "advtype";
    public static final String key_fbid = "fbid";
    public static final String key_mvid = "mvid";

    public int sdkAdvNumLimit;
    public String admId;
    public String advType;
    public String fbId;
    public String mvId;
}

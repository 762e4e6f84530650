/*
 * Groups share-channel name strings and four integer type codes in the nested ShareChannel class,
 * beside static log and report entry points. report takes one int type and one channel string,
 * matching those two constant sets.
 */
package us.renbenix.matrix.model.support;

public class ShareStats {
    static void log(String log) {}

    // 分享渠道统计相关
    public static class ShareChannel {

        public final static String QQ = "qq";
        public final static String FRIEND = "friend";
        public final static String WEICHAT = "weichat";
        public final static String MIAOPAI = "miaopai";
        public final static String SINA_WEIBO = "sinawebo";
        public final static String FACEBOOK = "facebook";
        public final static String TWITTER = "twitter";
        public final static String QQ_ZONE = "qqzone";
        public final static String OTHER = "other";
        public final static String INSTAGRAM = "instagram";
        /**
         * Type codes run from 0 to 3.
         */
        public static final int TYPE_ZERO = 0x00;
        public static final int TYPE_ONE = 0x01;
        public static final int TYPE_TWO = 0x02;
        public static final int TYPE_THREE = 0x03;

        public static void report(int type, String channelId) {}
    }
}

package us.renbenix.common.network.common;

import us.renbenix.common.network.common.header.PGUserAgentHeader;

/**
 * Settings shared by all PG requests: the user agent, the charset, and whether requests are
 * signed (TSL) with which raw key, and whether replies must carry a valid signature.
 */
public class PGNetworkConfig {

    private static final PGNetworkConfig INSTANCE = new PGNetworkConfig();

    private PGUserAgentHeader userAgent;
    private String charset = "UTF-8";
    private boolean tslEnable;
    private String tslKey = "";
    private boolean verifyReply;

    public static PGNetworkConfig getInstance() {
        return INSTANCE;
    }

    public void init(PGUserAgentHeader userAgent, String charset) {
        this.userAgent = userAgent;
        this.charset = charset;
    }

    public void setTslEnable(boolean enable, String key, boolean verifyReply) {
        this.tslEnable = enable;
        this.tslKey = key == null ? "" : key;
        this.verifyReply = verifyReply;
    }

    public PGUserAgentHeader getUserAgent() {
        return userAgent;
    }

    public String getCharset() {
        return charset;
    }

    public boolean isTslEnable() {
        return tslEnable;
    }

    public String getTslKey() {
        return tslKey;
    }

    public boolean isVerifyReply() {
        return verifyReply;
    }
}

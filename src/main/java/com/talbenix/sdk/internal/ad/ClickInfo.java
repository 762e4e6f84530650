package com.talbenix.sdk.internal.ad;

import java.io.Serializable;

/**
 * One conversion offer of an ad, as parsed from the "offers" array of the ad server's response.
 */
public class ClickInfo implements Serializable {

    public int level;
    public String loopOid;
    public String offerId;
    public String payoutType;
    public String source;
    public String sourceId;
    public int statsValue;
    public boolean success;
}

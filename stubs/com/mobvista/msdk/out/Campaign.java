/* Stand-in for the Mobvista ad SDK (com.mobvista.msdk), which no registry serves: the members the project calls. */
package com.mobvista.msdk.out;

/** One ad of a load. */
public class Campaign {
    private final String appName;
    private final String appDesc;
    private final String imageUrl;
    private final String iconUrl;
    private final String adCall;
    private final int type;

    public Campaign(String appName, String appDesc, String imageUrl, String iconUrl, String adCall, int type) {
        this.appName = appName;
        this.appDesc = appDesc;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        this.adCall = adCall;
        this.type = type;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAdCall() {
        return adCall;
    }

    public int getType() {
        return type;
    }
}

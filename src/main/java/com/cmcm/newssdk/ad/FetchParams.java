/*
 * Carries the four values of one ad fetch request, a category, an AdSource channel, a DisplayType
 * source and a position. The constructor sets them and the getters return them, but the public,
 * non-final fields can also be changed directly.
 */
package com.cmcm.newssdk.ad;

public class FetchParams {
    public int category;
    public NewsAdEnums.AdSource channel;
    public NewsAdEnums.DisplayType source;
    public int position;

    public FetchParams(int category, NewsAdEnums.AdSource channel, NewsAdEnums.DisplayType source, int position) {
        this.category = category;
        this.channel = channel;
        this.source = source;
        this.position = position;
    }

    public int getCategory() {
        return category;
    }

    public NewsAdEnums.AdSource getChannel() {
        return channel;
    }

    public NewsAdEnums.DisplayType getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }

}

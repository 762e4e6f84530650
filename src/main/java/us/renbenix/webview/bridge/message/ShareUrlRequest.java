/*
 * Request parameters for sharing a link: title, description, link, image URL and channel, each
 * starting as an empty string. The fields are package-visible, so parsers in this package can fill
 * them.
 */
package us.renbenix.webview.bridge.message;

import us.renbenix.webview.bridge.ParamResult;

public class ShareUrlRequest implements ParamResult {
    String title = "";
    String desc = "";
    String link = "";
    String imgUrl = "";
    String channel = "";

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Prints all five fields on one line, with each value in quotes.
     */
    @Override
    public String toString() {
        return "ReqShareUrl{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", link='" + link + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}

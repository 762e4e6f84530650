package us.renbenix.advsdk.Bean;

import java.util.List;

/** One ad the ad server serves: shown itself (loadSDK 0) or through an ad network (loadSDK 1: Facebook). */
public class AdsItem extends BaseBean {
    public String title;
    public String desc;
    public Image image;
    public Button button;
    public String clickUrl;
    /** Where the outcome of following clickUrl is reported. */
    public String stat;
    public String offerId;
    public List<String> impression;
    public List<String> click;
    public int loadSDK;
    /** The ad network's placement when loadSDK is not 0. */
    public String placementId;

    public static class Image {
        public String url;
    }

    public static class Button {
        public String text;
    }
}

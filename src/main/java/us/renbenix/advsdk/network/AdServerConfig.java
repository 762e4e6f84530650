package us.renbenix.advsdk.network;

public class AdServerConfig {
    /**
     * Development and production hosts; both use plain HTTP.
     */
    public static final String DEV_BASE_URL = "http://ad-dev.photoads.example";
    public static final String BASE_URL = "http://ad.photoads.example";

    public static final String ADS_PATH = "/api/v1/getAds"; // 获取广告位

}

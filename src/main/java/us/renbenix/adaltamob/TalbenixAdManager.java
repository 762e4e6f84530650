/*
 * A process-wide singleton that decides whether these ads are on, reads cache time and tap count
 * from the ad control settings, and hands out banner loaders. init must succeed before getBanner
 * returns anything but null. Loaders are cached by placement id and retry count, so repeated calls
 * reuse one loader and its ad cache, while its SDK object is rebuilt on every call.
 */
package us.renbenix.adaltamob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Utils.AdvConstants;
import us.renbenix.advconfigdata.Utils.AdvSystemUtils;
import us.renbenix.advconfigdata.Utils.AdvUtils;
import us.renbenix.advconfigdata.loader.AdvLoadConfig;

public class TalbenixAdManager {

    private Context context;

    private boolean initialized = false;
    private static TalbenixAdManager instance;

    private boolean adEnabled = false;
    private int tapCount = 1;
    /**
     * In seconds: 300, or five minutes.
     */
    public final int minCacheTime = 5 * 60;
    /**
     * Holds seconds until readConfig multiplies it by 1000.
     */
    private int cacheTimeMillis = minCacheTime;

    /**
     * Bound to the main looper, so every loader callback is posted to the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, TalbenixAdLoader> bannerCache = new HashMap<>();

    private TalbenixAdManager() {
    }

    private String buildCacheKey(AdvLoadConfig config) {
        // Joins the two values with an underscore; a placement "P" with retry count 6 gives "P_6".
        return config.getPlacementId() + "_" + String.valueOf(config.getRetryCount());
    }

    public static synchronized TalbenixAdManager getInstance() {
        if (instance == null) {
            instance = new TalbenixAdManager();
        }
        return instance;
    }

    public TalbenixAdLoader getBanner(Context context, int editRequestCode) {
        TalbenixAdLoader ad = null;
        if (initialized) {
            // Only request code 1 produces a banner; any other code returns null.
            if (editRequestCode == 1) {
                AdvLoadConfig config = new AdvLoadConfig(6, cacheTimeMillis, tapCount, TalbenixConfig.APP_ID, null, handler, null, false);
                String cacheKey = buildCacheKey(config);
                ad = bannerCache.get(cacheKey);
                if (ad == null) {
                    ad = new TalbenixAdLoader(context, config);
                    bannerCache.put(cacheKey, ad);
                }
                // A cached loader also gets a new SDK object tied to the context passed in now.
                ad.recreateSdk(context);
            }
        }
        return ad;
    }


    public void init(Context context) {
        // When ads are disabled, initialized stays false, so a later init reads the config again.
        if (!initialized) {
            this.context = context;
            readConfig(context);
            if (adEnabled) {
                initialized = true;
                //初始化SDK
                com.talbenix.sdk.TalbenixSdk.getInstance().init(this.context).setLogEnabled(true);
            }
        }
    }


    public void readConfig(Context context) {

        // Ads are on when isGp is true or isMainLandUser is false.
        adEnabled = AdvUtils.isGp(context) || !AdvSystemUtils.isMainLandUser(context);

        if (adEnabled) {
            cacheTimeMillis = AdvConfigManager.getInstance().getAdvControlInt(AdvConstants.KEY_CACHE_TIME, minCacheTime);
            // The remote value is clamped to at least 300 s and then converted, so 120 becomes
            // 300000 ms and 600 becomes 600000 ms.
            if (cacheTimeMillis < minCacheTime) {
                cacheTimeMillis = minCacheTime;
            }
            cacheTimeMillis = cacheTimeMillis * 1000;     //ms

            tapCount = AdvConfigManager.getInstance().getAdvControlInt(AdvConstants.KEY_ADV_TAPCOUNT, 1);
            // A tap count below 1 is raised to 1.
            if (tapCount < 1) {
                tapCount = 1;
            }

        }
    }
}

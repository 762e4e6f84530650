package us.renbenix.admobvista;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.mobvista.msdk.out.MobVistaSDKFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.admobvista.DataBean.AdConfig;
import us.renbenix.admobvista.callback.AdStateListener;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Utils.AdvConstants;
import us.renbenix.advconfigdata.Utils.AdvSystemUtils;
import us.renbenix.advconfigdata.Utils.AdvUtils;
import us.renbenix.advconfigdata.database.AdvItem;

/**
 * The Mobvista ads of the app: one NativeAdCache per ad type, whose unit and ids come from the ad
 * configuration's item, and the app wall's preload (load state 2 once preloaded).
 */
public class MobvistaAdManager {

    /** Whether loads are timed (ElapsedTimer). */
    public static boolean RANDOM_GATE = false;

    /** The ad configuration guid of each ad type's item: 0 is the home top banner. */
    private static final String[] GUIDS = {"10b0f4d61c771f6c7611782883e3e12d"};

    private static MobvistaAdManager instance;

    private Context context;
    private boolean enabled;
    private int loadState = 0;
    private Handler mainHandler;
    private Handler workHandler;
    private final Map<Integer, NativeAdCache> caches = new HashMap<>();
    private final List<AdStateListener> listeners = new ArrayList<>();

    public static synchronized MobvistaAdManager getInstance() {
        if (instance == null) {
            instance = new MobvistaAdManager();
        }
        return instance;
    }

    /** Ads are on for Play builds and for users outside the mainland, as for Talbenix. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        enabled = AdvUtils.isGp(context) || !AdvSystemUtils.isMainLandUser(context);
        mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread thread = new HandlerThread("mobvista");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLoadState() {
        return loadState;
    }

    /** The cache of the ad type, made on first use; null before init or for an unknown type. */
    public synchronized NativeAdCache getAdCache(int adType) {
        NativeAdCache cache = caches.get(adType);
        if (cache == null && context != null && adType >= 0 && adType < GUIDS.length) {
            AdvItem item = AdvConfigManager.getInstance().getItemHightPrioritys(GUIDS[adType]);
            int cacheSeconds = Math.max(300, AdvConfigManager.getInstance().getAdvControlInt(AdvConstants.KEY_CACHE_TIME, 300));
            int tapCount = Math.max(1, AdvConfigManager.getInstance().getAdvControlInt(AdvConstants.KEY_ADV_TAPCOUNT, 1));
            AdConfig config = new AdConfig(item == null ? null : item.mvId, 1, item == null ? null : item.fbId,
                    item == null ? null : item.admId, mainHandler, workHandler, false, tapCount, cacheSeconds * 1000L);
            cache = new NativeAdCache(context, config);
            caches.put(adType, cache);
        }
        return cache;
    }

    /** Preloads the app wall of the unit; its listeners then hear that it is ready. */
    public void preload(int unitId) {
        if (!enabled) {
            for (AdStateListener l : new ArrayList<>(listeners)) {
                l.onAdFailed();
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("layout_type", 3);
        MobVistaSDKFactory.getMobVistaSDK().preload(params);
        loadState = 2;
        for (AdStateListener l : new ArrayList<>(listeners)) {
            l.onAdLoaded();
        }
    }

    /** A listener added after the preload hears at once that the wall is ready. */
    public void addListener(AdStateListener listener) {
        listeners.add(listener);
        if (loadState == 2) {
            listener.onAdLoaded();
        }
    }

    public void removeListener(AdStateListener listener) {
        listeners.remove(listener);
    }
}

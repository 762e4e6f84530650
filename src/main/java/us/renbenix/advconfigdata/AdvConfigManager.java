package us.renbenix.advconfigdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import us.renbenix.advconfigdata.DispatcherData.AdvDataManager;
import us.renbenix.advconfigdata.DispatcherData.AdvDataUpdater;
import us.renbenix.advconfigdata.DownLoadImage.AdvImageDownloader;
import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;
import us.renbenix.advconfigdata.Statictis.AdvStaticsticManager;
import us.renbenix.advconfigdata.Utils.AdvPrefUtil;
import us.renbenix.advconfigdata.database.AdvItem;

/**
 * The ad configuration: fetched from the ad server (AdvDataUpdater), cached and parsed by
 * AdvDataManager, and queried by ad position (guid). The application calls init once.
 */
public class AdvConfigManager {
    private static final String KEY_INIT_STAMP = "init_stamp";
    private static final String KEY_DISPLAY_COUNTS = "display_counts";
    private static final AdvConfigManager instance = new AdvConfigManager();

    private Context context;
    private AdvConfig advConfig;
    private AdvDataManager dataManager;
    private AdvDataUpdater updater;
    private AdvImageDownloader imageDownloader;
    private Handler handler;
    private final Map<String, Integer> displayCounts = new HashMap<String, Integer>();
    private final Runnable scheduledUpdate = new Runnable() {
        @Override
        public void run() {
            scheduleUpdate();
        }
    };
    private final Runnable savePrefs = new Runnable() {
        @Override
        public void run() {
            synchronized (displayCounts) {
                AdvPrefUtil.getInstance().putString(KEY_DISPLAY_COUNTS, new JSONObject(displayCounts).toString());
            }
        }
    };

    public static AdvConfigManager getInstance() {
        return instance;
    }

    public void init(Context context, AdvConfig config) {
        this.context = context.getApplicationContext();
        this.advConfig = config;
        AdvPrefUtil.getInstance().init(this.context);
        AdvStaticsticManager.GetInstance().init(this.context);
        if (TextUtils.isEmpty(AdvPrefUtil.getInstance().getString(KEY_INIT_STAMP))) {
            AdvPrefUtil.getInstance().putString(KEY_INIT_STAMP, String.valueOf(System.currentTimeMillis() / 1000));
        }
        loadDisplayCounts();
        handler = new Handler(Looper.getMainLooper());
        dataManager = new AdvDataManager(this.context);
        updater = new AdvDataUpdater(dataManager, config);
        imageDownloader = new AdvImageDownloader(this.context);
    }

    public AdvConfig getAdvConfig() {
        return advConfig;
    }

    /** Fetches the configuration when the cache is missing or older than its interval, and checks again after it. */
    public void scheduleUpdate() {
        if (updater.isUpdateDue()) {
            updater.update();
        }
        handler.removeCallbacks(scheduledUpdate);
        handler.postDelayed(scheduledUpdate, updater.getUpdateIntervalMillis());
    }

    /** Drops an unreadable cache and fetches the configuration again. */
    public void reloadConfig() {
        updater.dropCache();
        updater.update();
    }

    /** The ads of guid, highest priority first; the position's default list when it has no current ad. */
    public List<AdvItem> getItems(String guid) {
        List<AdvItem> items = dataManager.getAdvItems(guid, false);
        if (items.isEmpty()) {
            items = dataManager.getAdvItems(guid, true);
        }
        return items;
    }

    public AdvItem getItemHightPrioritys(String guid) {
        List<AdvItem> items = getItems(guid);
        return items.isEmpty() ? null : items.get(0);
    }

    public AdvItem getItem(String guid) {
        return getItemHightPrioritys(guid);
    }

    /** The first ad of guid if its image is downloaded (else the download starts and null is returned). */
    public AdvItem loadDownloadedImage(String guid) {
        return loadDownloadedImage(getItemHightPrioritys(guid));
    }

    public AdvItem loadDownloadedImage(AdvItem item) {
        if (item == null) {
            return null;
        }
        if (!TextUtils.isEmpty(item.iconUrl)) {
            String iconPath = getDownFilePath(item.iconUrl);
            if (new File(iconPath).exists()) {
                item.downloadedIconPath = iconPath;
            } else {
                loadImage(item.iconUrl, null);
            }
        }
        if (TextUtils.isEmpty(item.imageUrl)) {
            return item;
        }
        String path = getDownFilePath(item.imageUrl);
        if (new File(path).exists()) {
            item.downloadedFilePath = path;
            return item;
        }
        loadImage(item.imageUrl, null);
        return null;
    }

    public String getDownFilePath(String url) {
        return imageDownloader.getDownloadedImageCachePath(context, url);
    }

    public AdvImageDownloader getImageDownloader() {
        return imageDownloader;
    }

    public void loadImage(String url, AdvDownLoadLisenter listener) {
        String path = getDownFilePath(url);
        if (path != null && new File(path).exists()) {
            if (listener != null) {
                listener.onLoadSuccess(url, path);
            }
            return;
        }
        imageDownloader.download(url, path, listener);
    }

    public boolean GetOpenKey(String key, boolean defaultValue) {
        return dataManager.getDataBoolean(key, defaultValue);
    }

    public int getAdvControlInt(String key, int defaultValue) {
        return dataManager.getDataInt(key, defaultValue);
    }

    /** The scheme host of the app's own click routes (component://, downApk://, callApi://). */
    public String GetJumpKey() {
        return advConfig.getAppName();
    }

    public String GetAppName() {
        return advConfig.getAppName();
    }

    public String GetShowAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** When the app first ran, in epoch seconds. */
    public String getInitStamp() {
        return AdvPrefUtil.getInstance().getString(KEY_INIT_STAMP);
    }

    public void addGuidDisplayCount(String key, String guid) {
        synchronized (displayCounts) {
            displayCounts.put(key + "_" + guid, getGuidDisplayCount(key, guid) + 1);
        }
    }

    public void minusGuidDisplayCount(String key, String guid) {
        synchronized (displayCounts) {
            displayCounts.put(key + "_" + guid, Math.max(0, getGuidDisplayCount(key, guid) - 1));
        }
    }

    public int getGuidDisplayCount(String key, String guid) {
        synchronized (displayCounts) {
            Integer count = displayCounts.get(key + "_" + guid);
            return count == null ? 0 : count;
        }
    }

    public void postSavePrefs() {
        handler.removeCallbacks(savePrefs);
        handler.post(savePrefs);
    }

    private void loadDisplayCounts() {
        String json = AdvPrefUtil.getInstance().getString(KEY_DISPLAY_COUNTS);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject counts = new JSONObject(json);
            for (java.util.Iterator<String> keys = counts.keys(); keys.hasNext(); ) {
                String key = keys.next();
                displayCounts.put(key, counts.getInt(key));
            }
        } catch (Exception e) {
            displayCounts.clear();
        }
    }
}

package us.renbenix.advconfigdata.DispatcherData;

import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import us.renbenix.advconfigdata.AdvConfig;
import us.renbenix.advconfigdata.Utils.AdvLog;
import us.renbenix.advconfigdata.Utils.AdvPrefUtil;

/**
 * Fetches the configuration from the server that AdvConfig names and stores it in AdvDataManager's
 * cache file, at most once per update interval unless the cache is missing or unusable.
 */
public class AdvDataUpdater {
    private static final String KEY_LAST_UPDATE = "last_update_time";
    private final AdvDataManager dataManager;
    private final AdvConfig config;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final AtomicBoolean updating = new AtomicBoolean(false);

    public AdvDataUpdater(AdvDataManager dataManager, AdvConfig config) {
        this.dataManager = dataManager;
        this.config = config;
    }

    public long getUpdateIntervalMillis() {
        return dataManager.getUpdateInterval() * 1000;
    }

    public boolean isUpdateDue() {
        long last = AdvPrefUtil.getInstance().getLong(KEY_LAST_UPDATE, 0);
        return !dataManager.isCacheValid() || System.currentTimeMillis() - last >= getUpdateIntervalMillis();
    }

    /** Drops the cache file, so the next query reads nothing until a fetch has stored a new one. */
    public void dropCache() {
        dataManager.deleteCache();
    }

    /** Fetches in the background unless a fetch is running already. */
    public void update() {
        if (!updating.compareAndSet(false, true)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch();
                } finally {
                    updating.set(false);
                }
            }
        });
    }

    boolean fetch() {
        String server = config.getServerUrl();
        if (TextUtils.isEmpty(server)) {
            return false;
        }
        String url = Uri.parse(server).buildUpon()
                .appendQueryParameter("appName", config.getAppName())
                .appendQueryParameter("channel", config.getAppChannel())
                .appendQueryParameter("version", String.valueOf(dataManager.getVersion()))
                .appendQueryParameter("locale", Locale.getDefault().toString())
                .build().toString();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                AdvLog.Log("adv config: HTTP " + code);
                return false;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            byte[] body = out.toByteArray();
            // only a configuration object replaces the cache
            new JSONObject(new String(body, "UTF-8")).getJSONObject("data");
            if (!dataManager.saveData(body)) {
                return false;
            }
            AdvPrefUtil.getInstance().putLong(KEY_LAST_UPDATE, System.currentTimeMillis());
            return true;
        } catch (Exception e) {
            AdvLog.Log("adv config: fetch failed " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

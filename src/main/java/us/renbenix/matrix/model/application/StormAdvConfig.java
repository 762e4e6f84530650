package us.renbenix.matrix.model.application;

import android.content.Context;
import android.text.TextUtils;

import us.renbenix.advconfigdata.AdvConfig;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Interface.AdvStaticsticInterface;
import us.renbenix.advconfigdata.Statictis.AdvStaticsticManager;
import us.renbenix.advconfigdata.Utils.AdvPrefUtil;
import us.renbenix.matrix.R;

/**
 * The app's AdvConfig: its name and channel for the ad and API servers, the ad server's address
 * (string adv_server_url, or the ad preference "server_url" where set) and what happens when the
 * cached ad configuration is unusable.
 */
public class StormAdvConfig implements AdvConfig {
    public static final String KEY_SERVER_URL = "server_url";
    private static final String APP_NAME = "storm";
    private static final long DEFAULT_UPDATE_INTERVAL = 3600;
    private static final int MODE_RELEASE = 0;

    private boolean tslEnable = true;

    private final LifecycleListener lifecycleListener = new LifecycleListener() {
        @Override
        public void onReadAdvCacheFileError() {
            report("adv_cache_read_error");
            AdvConfigManager.getInstance().reloadConfig();
        }

        @Override
        public void onParseAdvError() {
            report("adv_cache_parse_error");
            AdvConfigManager.getInstance().reloadConfig();
        }
    };

    private static void report(String event) {
        AdvStaticsticInterface statics = AdvStaticsticManager.GetInstance().GetStaticInterface();
        if (statics != null) {
            statics.ReportU(event);
        }
    }

    @Override
    public String getAppName() {
        return APP_NAME;
    }

    @Override
    public String getAppChannel() {
        return MyApplication.getAppContext().getString(R.string.adv_app_channel);
    }

    @Override
    public long getDefaultUpdateInterval() {
        return DEFAULT_UPDATE_INTERVAL;
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public int getRequestMode() {
        return MODE_RELEASE;
    }

    @Override
    public String getServerUrl() {
        String url = AdvPrefUtil.getInstance().getString(KEY_SERVER_URL);
        if (TextUtils.isEmpty(url)) {
            Context context = MyApplication.getAppContext();
            url = context.getString(R.string.adv_server_url);
        }
        return url;
    }

    public boolean getTSLEnable() {
        return tslEnable;
    }

    public void setTSLEnable(boolean enable) {
        tslEnable = enable;
    }
}

package us.renbenix.bigdata;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import us.renbenix.bigdata.prefs.BDPrefs;
import us.renbenix.matrix.R;

/**
 * The app's identity for the analytics server (app key, device, channel, extra info) and the
 * server's init, type (policy) and upload URLs. The server is the setting pref_server_url in
 * BDPrefs, else the string bigdata_server_url.
 */
public class LocalInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String PREF_SERVER_URL = "pref_server_url";

    private String appKey = "";
    private String deviceId;
    private String channelId = "";
    private String appInfoKey;
    private String appInfoValue;
    private boolean allowLocal;
    private final String uid = "";
    private final LinkedHashMap<String, String> info = new LinkedHashMap<>();

    private String buildUrl(Context context, String path) {
        String server = BDPrefs.load(context).getProperty(PREF_SERVER_URL,
                context.getString(R.string.bigdata_server_url));
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        Uri.Builder builder = Uri.parse(server + path).buildUpon()
                .appendQueryParameter("appkey", appKey)
                .appendQueryParameter("uid", getDefaultUid(context))
                .appendQueryParameter("channel", channelId);
        for (Map.Entry<String, String> entry : info.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        if (!TextUtils.isEmpty(appInfoKey)) {
            builder.appendQueryParameter(appInfoKey, appInfoValue);
        }
        return builder.build().toString();
    }

    public String getInitUrl(Context context) {
        return buildUrl(context, "/init");
    }

    public String getTypeUrl(Context context) {
        return buildUrl(context, "/type");
    }

    public String getUploadUrl(Context context) {
        return buildUrl(context, "/upload");
    }

    /**
     * The device id given with setDeviceId, else the device's ANDROID_ID.
     */
    public String getDefaultUid(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAllowLocal() {
        return allowLocal;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setInfo(String key, String value) {
        info.put(key, value);
    }

    public void setAllowLocal(boolean allowLocal) {
        this.allowLocal = allowLocal;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppInfoKey(String appInfoKey) {
        this.appInfoKey = appInfoKey;
    }

    public void setAppInfoValue(String appInfoValue) {
        this.appInfoValue = appInfoValue;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}

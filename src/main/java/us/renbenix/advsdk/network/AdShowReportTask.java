package us.renbenix.advsdk.network;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

import us.renbenix.advsdk.api.AdInfo;

public class AdShowReportTask extends BaseTask {
    List<String> urls;
    AdInfo adInfo;

    public AdShowReportTask(Context contextRef, List<String> urls,
                            AdInfo adInfo) {
        super(contextRef);
        this.urls = urls;
        this.adInfo = adInfo;
    }

    @Override
    protected void doWork() {
        if (urls == null || urls.size() == 0) {
            return;
        }
        // Report type 0 sends every URL unchanged. Any other type sends only the first URL, with
        // the encrypted ad text appended.
        if (adInfo.getReportType() == 0) {
            for (int i = 0; i < urls.size(); i++) {
                AdsReporter.getInstance().post(urls.get(i), null);
            }
        } else {
            String url = urls.get(0);
            if (!TextUtils.isEmpty(url)) {
                String data = buildReportData();
                if (!TextUtils.isEmpty(data)) {
                    // Uses '&', so the URL must already have a query string.
                    url += ("&data=" + data);
                    AdsReporter.getInstance().post(url, null);
                }
            }
        }

    }

    private String buildReportData() {
        if (adInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        String ret = null;
        try {
            // Missing fields become empty strings so every key is always present.
            json.put("title", TextUtils.isEmpty(adInfo.getTitle()) ? "" : adInfo.getTitle());
            json.put("desc",
                    TextUtils.isEmpty(adInfo.getDesc()) ? "" : adInfo.getDesc());
            json.put("iconUrl",
                    TextUtils.isEmpty(adInfo.getIconUrl()) ? "" : adInfo.getIconUrl());
            json.put("imageUrl", TextUtils.isEmpty(adInfo.getImageUrl()) ? ""
                    : adInfo.getImageUrl());
            ret = json.toString();
            ret = new String(ret.getBytes(), "UTF-8");
            ret = encryptParam(ret);
        } catch (Exception e) {
        }
        // Null, not empty, so doWork skips the request when building or encryption failed.
        if (TextUtils.isEmpty(ret)) {
            return null;
        }
        return ret;
    }

}

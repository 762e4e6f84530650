/*
 * Loads SDK settings from a JSON asset and pushes each value into the NewsSdk and NewsUISdk
 * singletons. load reads the asset into one string and applies it. It falls back to the built-in
 * default JSON when the file is absent or empty, or fails to apply. applyConfigJson reads required
 * keys unconditionally and optional keys only when present. Pipe-separated hexadecimal type lists
 * become flag objects through three parallel helpers.
 */
package com.cmcm.newssdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.onews.flags.ActionFlags;
import com.cmcm.newssdk.onews.flags.ContentTypeFlags;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.flags.DisplayFlags;
import com.cmcm.newssdk.util.DeepLinkUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigLoader {


    private static final String CONFIG_DIR = "config";
    private static final String CONFIG_FILE_NAME = "news_sdk_config.json";
    /**
     * Split pattern for type lists such as "0x02|0x08"; the pipe is escaped because String.split
     * takes a regular expression.
     */
    private static final String PIPE_SEPARATOR_REGEX = "\\|";

    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_NR_LIST_PROMOTION = "enable_nr_list_promotion";
    private static final String KEY_NR_DETAIL_PROMOTION = "enable_nr_detail_promotion";
    private static final String KEY_SCENARIO_SETTING = "enable_scenario_setting";

    private static final String KEY_LANGUAGE = "language";

    private static final String KEY_ACTION_TYPE = "action_type";
    private static final String KEY_DISPLAY_TYPE = "display_type";
    private static final String KEY_CONTENT_TYPE = "content_type";
    private static final String KEY_HOST_TYPE = "host_type";
    private static final String KEY_NR_GP_URL = "nr_gp_url";
    private static final String KEY_NEWS_HOST = "news_host";
    private static final String KEY_REPORT_HOST = "report_host";
    private static final String KEY_LOG_LEVEL = "log_level";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_UPDATE_TYPE = "update_type";

    private static final String KEY_DETAIL_NATIVE_AD = "enable_detail_native_ad";
    private static final String KEY_LIST_NATIVE_AD = "enable_list_native_ad";

    /**
     * Used when the asset can't be read or applied. It holds every key applyConfigJson requires
     * but omits update_type, the list native ad switch, the host overrides, nr_gp_url and the web
     * view count, so those setters are not called.
     */
    private static final String DEFAULT_CONFIG_JSON = "{\n" +
            "  \"product_id\": \"1100\",\n" +
            "  \"enable_nr_list_promotion\": true,\n" +
            "  \"enable_nr_detail_promotion\": false,\n" +
            "  \"enable_detail_native_ad\" : true,\n" +
            "  \"enable_scenario_setting\": true,\n" +
            "  \"language\": \"en_US\",\n" +
            "  \"action_type\": \"0x02|0x08|0x10\",\n" +
            "  \"display_type\": \"0x02|0x04|0x08|0x80\",\n" +
            "  \"content_type\": \"0x01|0x02|0x40\",\n" +
            "  \"host_type\": 1,\n" +
            "  \"channel_id\": 0,\n" +
            "  \"log_level\": 1\n" +
            "}";

    private static final String KEY_WEBVIEW_MAX_COUNT = "native_webview_max_count";

    private Context context;

    private SdkConfigLoader(Context context) {
        this.context = context;
    }

    private static SdkConfigLoader instance;

    /**
     * Lazily created under a lock on DmcConfig.class; the Context from the first call is kept for
     * reading assets and for the host-type calls.
     */
    public static SdkConfigLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (DmcConfig.class) {
                if (instance == null) {
                    instance = new SdkConfigLoader(context);
                }
            }
        }
        return instance;
    }

    private void applyUpdateType(int updateType) {
        NewsSdk.INSTAMCE.setDmcUpdateType(updateType);
    }

    /**
     * Returns true only when the whole object was applied. Required keys use getString, getBoolean
     * or getInt, which throw JSONException when a key is missing or has the wrong type. The method
     * then logs and returns false, but settings applied before the failing key stay set. Empty or
     * null input returns false with nothing changed.
     */
    private boolean applyConfigJson(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {

                JSONObject jsonObject = new JSONObject(json);

                String productId = jsonObject.getString(KEY_PRODUCT_ID);
                NewsSdk.INSTANCE.setProductId(productId);

                boolean listPromotionConfig = jsonObject.getBoolean(KEY_NR_LIST_PROMOTION);
                NewsSdk.INSTANCE.setNRShownInList(listPromotionConfig);

                boolean detailPromotionConfig = jsonObject.getBoolean(KEY_NR_DETAIL_PROMOTION);
                NewsSdk.INSTANCE.setNRShownInDetail(detailPromotionConfig);

                String language = jsonObject.getString(KEY_LANGUAGE);
                NewsSdk.INSTANCE.setONewsLanguage(language);

                String actionTypes = jsonObject.getString(KEY_ACTION_TYPE);
                applyActionTypes(actionTypes);

                String displayTypes = jsonObject.getString(KEY_DISPLAY_TYPE);
                applyDisplayTypes(displayTypes);

                String contentTypes = jsonObject.getString(KEY_CONTENT_TYPE);
                applyContentTypes(contentTypes);


                // Optional key: when absent, setDmcUpdateType is not called at all.
                if (jsonObject.has(KEY_UPDATE_TYPE)) {
                    int updateType = jsonObject.getInt(KEY_UPDATE_TYPE);
                    applyUpdateType(updateType);
                }

                /**
                 * 个性化频道设置
                 */
                boolean scenarioSettingConfig = jsonObject.getBoolean(KEY_SCENARIO_SETTING);
                NewsUISdk.INSTAMCE.setScenarioSettingEnabled(scenarioSettingConfig);

                if (jsonObject.has(KEY_DETAIL_NATIVE_AD)) {
                    // 从Json配置中读取配置
                    boolean detailNativeAdConfig = jsonObject.getBoolean(KEY_DETAIL_NATIVE_AD);
                    NewsUISdk.INSTAMCE.setDetailNativeAdEnabled(detailNativeAdConfig);
                }

                if (jsonObject.has(KEY_LIST_NATIVE_AD)) {
                    // 从Json配置中读取配置
                    boolean listNativeAdConfig = jsonObject.getBoolean(KEY_LIST_NATIVE_AD);
                    NewsUISdk.INSTAMCE.setListNativeAdEnabled(listNativeAdConfig);
                }


                // host_type is required: 3 selects useDomestic, 2 selects useOverseasIN, and any
                // other number, such as the default file's 1, falls to useOverseas.
                int hostType = jsonObject.getInt(KEY_HOST_TYPE);
                switch (hostType) {
                    case 3:
                        // china
                        NewsSdk.INSTANCE.useDomestic(context);
                        break;
                    case 2:
                        // in
                        NewsSdk.INSTANCE.useOverseasIN(context);
                        break;
                    default:
                        // default
                        NewsSdk.INSTANCE.useOverseas(context);
                        break;

                }

                // A server of one's own instead of the host type's.
                if (jsonObject.has(KEY_NEWS_HOST)) {
                    // Set after the host-type call, so an explicit news_host or report_host is the
                    // last value handed to NewsSdk.
                    NewsSdk.INSTANCE.setNewsHost(jsonObject.getString(KEY_NEWS_HOST));
                }
                if (jsonObject.has(KEY_REPORT_HOST)) {
                    NewsSdk.INSTANCE.setNewsReportHost(jsonObject.getString(KEY_REPORT_HOST));
                }

                if (jsonObject.has(KEY_NR_GP_URL)) {
                    String nrGpUrl = jsonObject.getString(KEY_NR_GP_URL);
                    DeepLinkUtil.setNrGpUrl(nrGpUrl);
                }

                if (jsonObject.has(KEY_LOG_LEVEL)) {
                    int logLevel = jsonObject.getInt(KEY_LOG_LEVEL);
                    NewsSdk.INSTANCE.setLogLevel(logLevel);
                }

                if (jsonObject.has(KEY_CHANNEL_ID)){
                    int channelId = jsonObject.getInt(KEY_CHANNEL_ID);
                    NewsSdk.INSTANCE.setChannelId(channelId);
                }


                // WebViewPoolManager reads getNativeWebViewMaxCount once, when first created, and
                // treats zero or less as a request for its own default.
                if (jsonObject.has(KEY_WEBVIEW_MAX_COUNT)) {
                    int maxCount = jsonObject.getInt(KEY_WEBVIEW_MAX_COUNT);
                    NewsSdk.INSTANCE.setNativeWebViewMaxCount(maxCount);
                }

                return true;
            }
        } catch (JSONException e) {
            DebugLog.log("config", "error loading config file " + e.getMessage());
        }
        return false;
    }

    private String readConfigFile() {
        // Reads news_sdk_config.json from the assets root line by line and joins the lines without
        // separators, which JSON parsing does not depend on. Any failure, such as a missing asset,
        // yields an empty string, which sends load to the default JSON.
        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources()
                    .getAssets().open(CONFIG_FILE_NAME));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while (true) {
                line = bufReader.readLine();
                if (line != null)
                    result += line;
                else break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }


    private void applyDisplayTypes(String displayTypes) {
        if (!TextUtils.isEmpty(displayTypes)) {
            DisplayFlags flags = new DisplayFlags();
            // Each entry must carry a two-character prefix: "0x08" becomes "08" and parses in base
            // 16 to 8. Entries that are too short, padded with spaces or not hexadecimal are
            // skipped silently, and an empty string leaves the supported display types unchanged.
            for (String type : displayTypes.split(PIPE_SEPARATOR_REGEX)) {
                try {
                    int t = Integer.parseInt(type.substring(2), 16);
                    flags.addType(t);
                } catch (Exception ignore) {
                }
            }
            NewsSdk.INSTAMCE.setSupportedDisplay(flags);
        }
    }

    private void applyActionTypes(String actionTypes) {
        if (!TextUtils.isEmpty(actionTypes)) {
            ActionFlags actionFlags = new ActionFlags();
            // Same parsing as applyDisplayTypes: "0x02|0x08|0x10" yields 2, 8 and 16, each added
            // to a new ActionFlags passed to NewsSdk.
            for (String type : actionTypes.split(PIPE_SEPARATOR_REGEX)) {
                try {
                    int t = Integer.parseInt(type.substring(2), 16);
                    actionFlags.addType(t);
                } catch (Exception ignore) {
                }
            }
            NewsSdk.INSTAMCE.setSupportedAction(actionFlags);
        }
    }

    private void applyContentTypes(String contentTypes) {
        if (!TextUtils.isEmpty(contentTypes)) {
            ContentTypeFlags contentTypeFlags = new ContentTypeFlags();
            // Same parsing again: "0x01|0x02|0x40" gives 1, 2 and 64 for the supported content
            // types.
            for (String type : contentTypes.split(PIPE_SEPARATOR_REGEX)) {
                try {
                    int t = Integer.parseInt(type.substring(2), 16);
                    contentTypeFlags.addType(t);
                } catch (Exception ignore) {
                }
            }
            NewsSdk.INSTAMCE.setSupportedCType(contentTypeFlags);
        }
    }


    public void load() {
        String config = readConfigFile();
        boolean success = false;
        // An empty read skips the real config; a parse failure also falls through to the default,
        // which is applied over whatever the failed attempt had already set.
        if (!TextUtils.isEmpty(config)) {
            success = applyConfigJson(config);
            DebugLog.log("config", "load Real config result:" + success);
        }

        if (!success) {
            DebugLog.log("config", "load Default config");
            applyConfigJson(DEFAULT_CONFIG_JSON);
        }

    }
}

/*
 * Sends GET and POST requests through a shared HttpRequestQueue and turns JSON replies into bean
 * objects for a ResponseCallback. init creates the single instance, which starts the request
 * queue, loads the Android ID at once and loads the advertising ID on a background thread. Each
 * request merges common app and device parameters into the caller's map, appends the query and a
 * signature to the URL, and hands an HttpStringRequest to the queue. The reply's status and data
 * fields decide whether the callback gets onSuccess or onError.
 */
package us.renbenix.matrix.model.network;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import us.renbenix.advconfigdata.Utils.AdvSystemUtils;
import us.renbenix.advsdk.utils.AdvertisingIdHelper;
import us.renbenix.advsdk.utils.DeviceInfo;
import us.renbenix.common.network.HttpRequestQueue;
import us.renbenix.common.network.HttpStringRequest;
import us.renbenix.device.AppVersionUtils;
import us.renbenix.matrix.model.application.StormAdvConfig;
import us.renbenix.matrix.model.imaging.AppHelper;

public class NetworkClient {

    /**
     * Set in the constructor. advertisingId is filled later by a background thread and stays null
     * until that thread finishes, so early requests send emptyValue for it.
     */
    private String androidId;
    private String advertisingId;
    private String netLibName = "volley";
    private final String emptyValue = "";


    private StormAdvConfig appConfig;
    private Application application;
    /**
     * Null until init is called. getInstance() returns it as is, so callers that run before init
     * get null.
     */
    private static NetworkClient instance = null;

    public static void init(Application context) {
        // Only the first call creates the client; later calls keep the first Application and do
        // nothing else.
        if (null == instance) {
            instance = new NetworkClient(context);
        }
    }

    public String getEmptyValue() {
        return emptyValue;
    }

    /**
     * Starts the request queue before loading device IDs; sendRequest relies on
     * HttpRequestQueue.getInstance() being ready.
     */
    public NetworkClient(Application context) {
        application = context;
        HttpRequestQueue.initInApp(context, false);
        appConfig = new StormAdvConfig();
        loadDeviceIds(context);
    }

    public static NetworkClient getInstance() {
        return instance;
    }


    private void loadDeviceIds(final Context context) {
        androidId = DeviceInfo.getAndroidId(context);
        // 广告ID需在后台线程获取
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception from the lookup is printed and leaves advertisingId null, which
                // buildCommonParams then replaces with emptyValue.
                try {
                    AdvertisingIdHelper.AdInfo info = AdvertisingIdHelper.getAdvertisingIdInfo(context);
                    advertisingId = info.getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 0 and 1 are the GET and POST method codes given to HttpStringRequest, and both methods pass
     * netLibName as the tag. In both cases the parameters travel in the URL. params must be a
     * non-null, mutable map, because buildUrl adds the common params to it.
     */
    public void get(String url, Map<String, String> params, ResponseCallback callback) {
        sendRequest(0, url, params, netLibName, callback);
    }

    public void post(String url, Map<String, String> params, ResponseCallback callback) {
        sendRequest(1, url, params, netLibName, callback);
    }


    /**
     * Error codes sent to the callback are 101 for network errors, parse failures and thrown
     * exceptions, 102 when no URL could be built, and 104 when the reply's status is not 200.
     */
    private void sendRequest(int method, String url, Map<String, String> params, String tag, final ResponseCallback callback) {


        try {
            final String realUrl = buildUrl(url, params);

            // When a callback is present, a null or empty URL from buildUrl produces error 102
            // instead of a request. For example, null params make buildUrl return null.
            if (!TextUtils.isEmpty(realUrl) || callback == null) {
                HttpStringRequest httpStringRequest = new HttpStringRequest(method, realUrl) {
                    protected void parseResponse(String response) {
                        if (callback != null) {
                            try {
                                JSONObject object = new JSONObject(response);

                                // data is read before status is checked. A reply without a data
                                // object therefore throws and reports 101, even when its status is
                                // not 200.
                                JSONObject dataObj = object.getJSONObject("data");
                                int statusCode = object.getInt("status");

                                if (statusCode != 200) {
                                    // If message is missing, getString throws and the callback
                                    // gets 101 instead.
                                    callback.onError(104, object.getString("message"));
                                } else {

                                    Gson gson = new Gson();

                                    Class clazz = callback.getResponseClass();
                                    // Gson maps the data object onto the callback's response
                                    // class. The result reaches onSuccess without a type check, so
                                    // the callback's type argument has to match that class.
                                    Object obj = gson.fromJson(dataObj.toString(), clazz);

                                    callback.onSuccess(obj);
                                }
                            } catch (Exception e) {

                                callback.onError(101, "gson parse error");
                            }
                        }

                    }

                    @Override
                    protected void onErrorResponse(Exception e) {
                        if (callback != null) {
                            callback.onError(101, e.getMessage());
                        }
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        // No form parameters are supplied here; all parameters already travel in
                        // the URL built above.
                        return null;
                    }

                    @Override
                    protected void onResponse(Object response) {
                        // The queue's result is cast to String before parsing, so any other type
                        // fails at this cast.
                        parseResponse((String)response);

                    }
                };
                httpStringRequest.setTag(tag);
                HttpRequestQueue.getInstance().addRequest(httpStringRequest);
            } else {
                if (callback != null) {
                    callback.onError(102, "parmas error");
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(101, e.getMessage());
            }
        }


    }

    /**
     * Adds the common params into the caller's own map, so a caller key with the same name is
     * overwritten. It then signs the merged map and appends the signature right after the query
     * string built by AppHelper.appendQueryParams. Any exception, such as from a null or
     * unmodifiable map, makes it return null.
     */
    public String buildUrl(String url, Map<String, String> params) {
        try {
            params.putAll(buildCommonParams());
            String sign = signParams(params);
            String contacted = AppHelper.appendQueryParams(url, params);
            contacted = contacted + "" + sign;

            return contacted;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when AppHelper.signParams throws, after printing the stack trace.
     */
    public String signParams(Map<String, String> params) {
        String sign = null;
        try {
            sign = AppHelper.signParams(params, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;

    }

    public Map<String, String> buildCommonParams() {
        Map<String, String> commonParams = new HashMap<>();

        commonParams.put("appName", appConfig.getAppName());
        commonParams.put("appVersion", String.valueOf(AppVersionUtils.getVersionCode(application)));
        commonParams.put("appVersionCode", String.valueOf(AppVersionUtils.getVersionCode(application)));
        commonParams.put("systemVersion", String.valueOf(Build.VERSION.RELEASE));
        commonParams.put("platform", "android");
        // The model name loses its spaces, matching the user-agent rule in
        // ApiRequest.initNetworkConfig.
        String deviceVersion = Build.MODEL;
        if (!TextUtils.isEmpty(deviceVersion)) {

            deviceVersion = deviceVersion.replaceAll(" ", "");
        }
        commonParams.put("device", deviceVersion);
        String deviceId = AdvSystemUtils.getDeviceID(application);
        String mcc = AdvSystemUtils.getMCC(application);
        String mnc = AdvSystemUtils.getMNC(application);
        String aid = AdvSystemUtils.getAid(application);
        String imei = AdvSystemUtils.getIMEI(application);

        // Uses the aid value when no device ID is available.
        if (!TextUtils.isEmpty(deviceId)) {
            commonParams.put("deviceId", deviceId);
        } else {
            commonParams.put("deviceId", aid);
        }
        commonParams.put("locale", Locale.getDefault().toString());
        commonParams.put("language", Locale.getDefault().toString());
        commonParams.put("channel", appConfig.getAppChannel());
        commonParams.put("imei", imei);
        // Null or empty IDs are replaced by emptyValue, so both keys are always present in the
        // map.
        commonParams.put("android_id", TextUtils.isEmpty(androidId) ? emptyValue : androidId);
        commonParams.put("advertising_id", TextUtils.isEmpty(advertisingId) ? emptyValue : advertisingId);
        if (!TextUtils.isEmpty(mnc)) {
            commonParams.put("", mnc);
        }
        if (!TextUtils.isEmpty(mcc)) {
            commonParams.put("", mcc);
        }
        return commonParams;

    }

}

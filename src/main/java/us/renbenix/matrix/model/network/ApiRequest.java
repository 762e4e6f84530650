/*
 * Builds HTTP requests for the PGBaseRequest network layer and sets up that layer's shared
 * configuration. Builder collects the URL, method, tag, signing fields, custom headers and
 * parameters, and passes header settings to a PGTransHeader.Builder. build() moves the parameters
 * into the URL for method 0 and hands everything to the constructor. Request bodies are declared
 * form-encoded and use the params copied from the builder. initNetworkConfig fills a user-agent
 * header from app and device data, gives it to PGNetworkConfig, then sets TLS from the ad config;
 * it reads NetworkClient, so NetworkClient.init must come first.
 */
package us.renbenix.matrix.model.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.common.network.common.PGNetworkConfig;
import us.renbenix.common.network.common.header.PGTransHeader;
import us.renbenix.common.network.common.header.PGUserAgentHeader;
import us.renbenix.common.network.pgrequest.PGBaseRequest;
import us.renbenix.device.AppVersionUtils;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.application.StormAdvConfig;
import us.renbenix.matrix.model.imaging.AppHelper;
import us.renbenix.matrix.model.settings.PreferenceUtils;

public class ApiRequest<T> extends PGBaseRequest<T>{

    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    private static final String CONTENT_TYPE_PROTOBUF = "application/x-protobuf";

    /**
     * Null for method 0 requests, because build() clears the query params after putting them into
     * the URL.
     */
    private Map<String, String> params;

    ApiRequest(Builder builder) {
        // The transport header is built here. setKeyInclude, setEncryptAlg, setSigAlg and
        // setKeyAlg therefore only take effect if called before build(). The two 0.0f values and
        // the null are the same for every request.
        super(builder.method, builder.tag, builder.url, builder.headerBuilder.build(), builder.headers, builder.version,
                builder.appKey, builder.host, builder.sign, builder.apiPath, 0.0f, 0.0f, null, builder.responseClass);
        if (builder.queryParams != null) {
            // Copies the map, so later addParam calls on the same builder do not change this
            // request.
            params = new HashMap<>();
            params.putAll(builder.queryParams);
        }
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE_FORM;
    }

    @Override
    protected Map<String, String> getParams() {
        // Returns null for method 0 requests, whose parameters are already in the URL.
        return params;
    }

    /** The API server: the setting api_server_url where set, else the string api_server_url. */
    public static String getServerUrl(Context context) {
        return PreferenceUtils.getServerUrl(context, "api_server_url", R.string.api_server_url);
    }

    public static void initNetworkConfig() {
        PGUserAgentHeader.Builder headerBuilder = new PGUserAgentHeader.Builder();
        StormAdvConfig config = new StormAdvConfig();

        // Spaces are removed from the model name, so "Pixel 7 Pro" becomes "Pixel7Pro".
        // NetworkClient.buildCommonParams applies the same rule.
        String deviceVersion = Build.MODEL;
        if(!TextUtils.isEmpty(deviceVersion)){

            deviceVersion = deviceVersion.replaceAll(" ","");
        }

        // Index 1 of AppHelper.getScreenSize() is given as the height and index 0 as the width.
        // The array is fetched twice, once per field.
        headerBuilder.appName(config.getAppName()).appVersionName(AppVersionUtils.getVersionName(MyApplication.getAppContext()))
                .channelName(config.getAppChannel())
                .appVersionCode(AppVersionUtils.getVersionCode(MyApplication.getAppContext()))
                .platformName("android")
                .platformVersion(Build.VERSION.RELEASE)
                .deviceName(Build.BRAND)
                .deviceVersion(deviceVersion)
                .netLibName("volley")
                .netLibVersion("1.0.0")
                .screenHeight(AppHelper.getScreenSize()[1])
                .screenWidth( AppHelper.getScreenSize()[0])
                .deviceId(AppHelper.getDeviceUniqueId(MyApplication.getAppContext()))
                .language(Locale.getDefault().getLanguage())
                .country(Locale.getDefault().getCountry())
        ;
        String mnc = AppHelper.getDeviceOrMnc(MyApplication.getAppContext());

        // A missing mnc or mcc is sent as "-", so both header fields are always set.
        if(!TextUtils.isEmpty(mnc)){

            headerBuilder = headerBuilder.mnc(mnc);
        } else {
            headerBuilder = headerBuilder.mnc("-");
        }

        String mcc = AppHelper.getDeviceOrMcc(MyApplication.getAppContext());
        if(!TextUtils.isEmpty(mcc)) {
            headerBuilder = headerBuilder.mcc(mcc);

        } else {
            headerBuilder = headerBuilder.mcc("-");

        }

        PGNetworkConfig.getInstance().init(headerBuilder.build(), "UTF-8");

        //初始化https
        StormAdvConfig conf = (StormAdvConfig)AdvConfigManager.getInstance().getAdvConfig();
        // The cast above throws ClassCastException unless AdvConfigManager holds a StormAdvConfig.
        // NetworkClient.getInstance() is null until NetworkClient.init has run, which would throw
        // NullPointerException here.
        PGNetworkConfig.getInstance().setTslEnable(conf.getTSLEnable(), NetworkClient.getInstance().getEmptyValue(), true);

    }

    /**
     * Each setter returns the same builder so calls can be chained. build() treats method 0, the
     * default, as a GET whose parameters belong in the URL.
     */
    public static final class Builder<T> {

        private String url;
        /**
         * 0 is the default, so a builder without setMethod produces a request whose params are
         * moved into the URL.
         */
        private int method = 0;
        private String tag;
        private String appKey;
        private String host;
        private String sign;
        private String version;
        private String apiPath;

        private PGTransHeader.Builder headerBuilder;
        private Map<String, String> headers;
        private Map<String, String> queryParams;
        private Class responseClass;

        /**
         * cls becomes the response class passed to PGBaseRequest. The header builder is created
         * here so the header setters can be called in any order before build().
         */
        public Builder(Class cls) {
            this.responseClass = cls;
            headerBuilder = new PGTransHeader.Builder();
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The map is created on the first call even when the key is empty. An empty or null key is
         * skipped. A null value is stored as an empty string, and other values go through
         * String.valueOf, so 5 becomes "5". A repeated key overwrites the earlier value.
         */
        public Builder addHeader(String key, Object value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            if (!TextUtils.isEmpty(key)) {
                Object val = value != null ? value : "";
                headers.put(key, String.valueOf(val));
            }
            return this;
        }

        /**
         * Follows the same rules as addHeader. For method 0 these entries end up in the URL;
         * otherwise they become the form body.
         */
        public Builder addParam(String key, Object value) {
            if (queryParams == null) {
                queryParams = new HashMap<>();
            }
            if (!TextUtils.isEmpty(key)) {
                Object val = value != null ? value : "";
                queryParams.put(key, String.valueOf(val));
            }
            return this;
        }

        /**
         * 创建ApiRequest, GET请求时参数拼接到url
         */
        public ApiRequest<T> build() {
            if (this.method == 0) {
                this.url = appendQuery(this.url, queryParams, "UTF-8");
                queryParams = null;
            }
            return new ApiRequest<T>(this);
        }

        public Builder setKeyInclude(int keyInclude) {
            headerBuilder.keyInclude(keyInclude);
            return this;
        }
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        /**
         * 网络传输的加密算法
         */
        public Builder setEncryptAlg(String encryptAlg) {
            headerBuilder.encryptAlg(encryptAlg);
            return this;
        }

        /**
         * sign算法
         */
        public Builder setSigAlg(String sigAlg) {
            headerBuilder.sigAlg(sigAlg);
            return this;
        }

        /**
         * 密钥算法
         */
        public Builder setKeyAlg(String keyAlg) {
            headerBuilder.keyAlg(keyAlg);
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setApiPath(String apiPath) {
            this.apiPath = apiPath;
            return this;
        }

        /**
         * Encodes each key and value with URLEncoder in the given charset and joins the pairs with
         * & after a ?. Pairs follow HashMap iteration order, so parameter order is not fixed. Null
         * or empty params return the URL unchanged.
         */
        private static String appendQuery(String url, Map<String, String> params, String encoding) {

            if (params == null || params.isEmpty()) {
                return url;
            }
            final StringBuilder str = new StringBuilder(url);
            // A URL that already ends in ? does not get a second one.
            if (!url.endsWith("?")) {
                str.append("?");
            }
            try {
                final Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                while (it.hasNext()) {
                    final Map.Entry<String, String> entry = it.next();
                    str.append(URLEncoder.encode(entry.getKey(), encoding));                                                                    // key
                    str.append('=');
                    str.append(URLEncoder.encode(entry.getValue(), encoding));                                                                  // value
                    if (it.hasNext()) {
                        str.append('&');
                    }
                }
                return str.toString();
            } catch (UnsupportedEncodingException e) {
                // Rethrown unchecked. With the "UTF-8" passed by build() this cannot arise, since
                // every Java platform supports UTF-8.
                throw new RuntimeException("Encoding not supported: " + encoding, e);
            }
        }
    }
}

/*
 * Builds GET request URLs for the news service. Each request holds a host, a path and a map from
 * parameter name to an already URL-encoded "name=value" pair. The first construction fills a
 * shared static map with device and app parameters, and every instance copies that map into its
 * own. Parameters are then added through putParam. buildUrl joins the host, the path and all pairs
 * with "&", and buildPath gives a parameter-free form of the address.
 */
package com.cmcm.newssdk.onews.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求协议父类
 */
public class ApiRequest {

    /**
     * Sent as the "v" parameter of the common set, as the text "4".
     */
    public final static int PROTOCOL_VERSION = 4;
    protected String host = "";
    protected int port = 80;
    protected String path = "";
    /**
     * Keyed by the raw parameter name. Each value is the full encoded pair, e.g. "lan=en_US", so
     * buildUrl can join the values directly.
     */
    protected Map<String, String> params = new HashMap<>();

    public final static String CLIENT_FLAG = "0x0b";

    // device and app parameters, collected once and shared by all requests
    private static Map<String, String> COMMON_PARAMS = new HashMap<>();

    public ApiRequest() {

        // The map is filled only while it is empty, so the device lookups run on the first
        // construction and later instances reuse the same entries.
        if (COMMON_PARAMS.isEmpty()) {

            Context context = NewsSdk.INSTAMCE.getAppContext();

            putEncoded(COMMON_PARAMS, "pf", "android");
            putEncoded(COMMON_PARAMS, "aid", NewsSdk.INSTAMCE.OS().getAndroidId(context));
            putEncoded(COMMON_PARAMS, "brand", NewsSdk.INSTAMCE.OS().getBrand());
            putEncoded(COMMON_PARAMS, "model", NewsSdk.INSTAMCE.OS().getModel());
            putEncoded(COMMON_PARAMS, "osv", NewsSdk.INSTAMCE.OS().getOsVersion());
            putEncoded(COMMON_PARAMS, "appv", NewsSdk.INSTAMCE.OS().getAppVersion(context));
            putEncoded(COMMON_PARAMS, "v", String.valueOf(PROTOCOL_VERSION));

            putEncoded(COMMON_PARAMS, "pid", NewsSdk.INSTAMCE.getProductId());
            putEncoded(COMMON_PARAMS, "display", NewsSdk.INSTAMCE.getSupportedDisplay());
            putEncoded(COMMON_PARAMS, "action", NewsSdk.INSTAMCE.getSupportedActionAsString());
        }

        // The common parameters are copied last, so they replace any same-named entry already in
        // params. Later putParam calls on this instance can still replace them.
        Map<String, String> merged = new HashMap<>();
        merged.putAll(params);
        merged.putAll(COMMON_PARAMS);
        params = merged;
    }

    /**
     * Stores, under the raw key, the pair key + "=" + the UTF-8 form-encoded value; the key itself
     * is not encoded. Example: k "model" and v "Pixel 3" give the value "model=Pixel+3". A null
     * value becomes empty, giving "model=". Returns the same map for chaining.
     */
    public static Map<String, String> putEncoded(Map<String, String> aMap, String k, String v) {

        if (v == null) {
            v = "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(k);
        builder.append("=");
        try {
            builder.append(URLEncoder.encode(v, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // should not be
            e.printStackTrace();
        }
        aMap.put(k, builder.toString());
        return aMap;
    }

    public ApiRequest setPath(String path) {

        this.path = path;
        return this;
    }

    /**
     * Putting a name that already exists replaces its pair, so there is one pair per name and the
     * later call wins.
     */
    protected ApiRequest putParam(String k, String v) {

        if (v == null) {
            v = "";
        }
        putEncoded(this.params, k, v);
        return this;
    }

    /**
     * Each zero-argument put method adds its name with an empty value, producing pairs such as
     * "cid=".
     */
    protected void putCid() {

        putParam("cid", "");
    }

    /**
     * Values from other overwrite this request's values wherever the two share a key.
     */
    public void mergeFrom(ApiRequest other) {

        params.putAll(other.params);
    }

    /**
     * When this request already has otherKeepKey, that key is removed from other's map, which
     * changes other, so this request keeps its own value. Every other key is taken from other. If
     * this request lacks the key, other's value is copied as well.
     */
    public void mergeFromExcept(ApiRequest other, String otherKeepKey) {

        if (params.containsKey(otherKeepKey)) {
            other.params.remove(otherKeepKey);
        }
        params.putAll(other.params);
    }

    protected void putDv() {

        putParam("dv", "");
    }

    protected void putChannel(String lan) {

        putParam("ch", lan);
    }

    protected void putAtime() {

        putParam("atime", "");
    }

    public void setLanguage(String language) {

        putParam("lan", language);
    }

    protected void putCount() {

        putParam("count", "");
    }

    protected void putMcc(String mcc) {

        putParam("mcc", mcc);
    }

    protected void putOffset() {

        putParam("offset", "");
    }

    protected void putMnc(String mnc) {

        putParam("mnc", mnc);
    }

    protected void putPage() {

        putParam("page", "");
    }

    protected void putNetworkMcc(String mcc) {

        putParam("nmcc", mcc);
    }

    protected void putPos() {

        putParam("pos", "");
    }

    protected void putNetworkMnc(String mnc) {

        putParam("nmnc", mnc);
    }

    protected void putCcode() {

        putParam("ccode", "");
    }

    protected void putNet(String net) {

        putParam("net", net);
    }

    /**
     * Returns the encoded pair, e.g. "act=2", not the bare value, and null when the key is absent.
     */
    protected String getParam(String key) {

        return params.get(key);
    }

    protected void putLac() {

        putParam("lac", "");
    }

    protected void putCell() {

        putParam("cell", "");
    }

    public void setDeclaredLanguage(String koi) {

        putParam("declared_lan", koi);
    }

    protected void putLon() {

        putParam("lon", "");
    }

    @Deprecated
    public void noOp(String notest) {
        // a NO OPERATE interface
    }

    protected void putLat() {

        putParam("lat", "");
    }

    protected void putAlt() {

        putParam("alt", "");
    }

    protected void putMac() {

        putParam("mac", "");
    }

    public String buildUrl() {

        StringBuilder builder = new StringBuilder();
        // Trimming before the slash check keeps surrounding spaces from hiding a trailing "/". An
        // empty host gives an address that starts with "/".
        String host = this.host.trim();
        builder.append(host);
        if (!host.endsWith("/")) {
            builder.append("/");
        }
        builder.append(path);
        if (!params.isEmpty()) {
            builder.append(TextUtils.join("&", params.values()));
        }
        return builder.toString();
    }

    public String buildPath() {

        StringBuilder builder = new StringBuilder();
        String host = this.host.trim();
        builder.append(host);
        if (!host.endsWith("/")) {
            builder.append("/");
        }
        // Every "?" in the path becomes "/", so "list?" turns into "list/", giving an address
        // without a query part.
        builder.append(path.replaceAll("\\?", "/"));
        return builder.toString();
    }
}

/*
 * Returns the response body unchanged as a String, with convertData as the override point for any
 * transformation.
 */
package com.cmcm.newssdk.onews.net.request;

import com.android.volley.Response;

import java.util.Map;

public class StringRequest extends ParsedRequest<String> {

    public StringRequest(int method, String url, Map headers, Map params, String paramsEncoding, Boolean shouldCache, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, headers, params, paramsEncoding, shouldCache, listener, errorListener);
    }

    @Override
    protected String parseData(String data) {
        return convertData(data);
    }

    /**
     * 目前不需要转换，原样返回，有需要的话，重载此方法进行数据转换
     */
    protected String convertData(String data) {
        return data;
    }

    /**
     * Inside StringRequest this name hides java.lang.StringBuilder.
     */
    public static class StringBuilder extends ParsedBuilder<String, StringBuilder> {
        /*************************************
         * 执行构造
         *************************************/
        public StringRequest build() {
            // The query string is computed from the raw params before construction, and the same
            // params are also passed to the constructor, where getParams exposes them.
            String suffix = buildUrlSuffix(method, params, paramsEncoding);
            StringRequest request = new StringRequest(method, url + suffix, headers, params, paramsEncoding, shouldCache, listener, errorListener);
            request.setTag(tag);
            // Replaces the default the constructor installed; a null retryPolicy leaves a fresh
            // DefaultRetryPolicy in place.
            request.applyRetryPolicy(retryPolicy);
            return request;
        }
    }
}

/*
 * Fluent builder for one report: collects plain and list parameters, then asks the request for
 * host, method code and merged params, and hands them to the shared sender. Its three send
 * variants differ only in what happens after a successful response.
 */
package com.cmcm.newssdk.onews.report;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportBuilder {
    /**
     * The shared default request used when no request is given.
     */
    private static final ReportRequest defaultRequest = DefaultReportRequest
            .getInstance();

    private ReportRequest request;
    private Map<String, Object> params;
    private Map<String, List<JsonParam>> listParams;

    public ReportBuilder() {
        this(defaultRequest);
    }

    public ReportBuilder(@NonNull ReportRequest request) {
        this.setRequest(request);
        // The setters always create fresh maps, so getParams and getListParams never return null.
        this.setParams(null);
        this.setListParams(null);
    }

    private Map<String, Object> getParams() {
        return params;
    }

    private void setRequest(ReportRequest request) {
        this.request = request;
    }

    private void setParams(Map<String, Object> params) {
        // The caller's map is copied, so later put2 calls do not change it.
        this.params = new HashMap<String, Object>();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    private Map<String, List<JsonParam>> getListParams() {
        return listParams;
    }

    private void setListParams(Map<String, List<JsonParam>> listParams) {
        this.listParams = new HashMap<String, List<JsonParam>>();
        if (listParams != null) {
            this.listParams.putAll(listParams);
        }
    }

    public ReportBuilder put2(String key, Object value) {
        // A null or empty key is ignored without error; a null value is stored.
        if (!TextUtils.isEmpty(key)) {
            this.getParams().put(key, value);
        }
        return this;
    }

    public ReportBuilder putList(String key, JsonParam... param) {
        // Calls are additive: putList("a", x) then putList("a", y, z) gives a = [x, y, z]. Null
        // elements are kept here and skipped when the request builds the JSON.
        if (!TextUtils.isEmpty(key) && param != null && param.length > 0) {
            if (!this.getListParams().containsKey(key)) {
                this.getListParams().put(key, new ArrayList<JsonParam>());
            }
            this.getListParams().get(key).addAll(Arrays.asList(param));
        }
        return this;
    }

    /**
     * Params are not cleared, so the same builder can send again with the same data.
     */
    public void send(Context context) {
        ReportSender.getInstance(context).send(this.request.getDefaultHost(),
                this.request.getDefaultMethod().getCode(),
                request.buildParams(context, getParams(), getListParams()));
    }

    /**
     * Show counts for contentIds are incremented in storage only after a successful response.
     */
    public void sendAndStore(Context context, ONewsScenario scenario,
            List<String> contentIds) {
        ReportSender.getInstance(context).sendAndStore(
                this.request.getDefaultHost(),
                this.request.getDefaultMethod().getCode(),
                request.buildParams(context, getParams(), getListParams()),
                scenario, contentIds);
    }

    /**
     * On success, storage increments click counts for contentIds.
     */
    public void sendAndDelete(Context context, ONewsScenario scenario,
            List<String> contentIds) {
        ReportSender.getInstance(context).sendAndDelete(
                this.request.getDefaultHost(),
                this.request.getDefaultMethod().getCode(),
                request.buildParams(context, getParams(), getListParams()),
                scenario, contentIds);
    }
}

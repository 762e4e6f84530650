/*
 * Builds the request settings for reports: a single shared instance whose host comes from the SDK
 * and whose method is POST for both regions. Its parameter map starts from the common device and
 * app parameters, lets caller parameters override them, and turns each list parameter into a JSON
 * array.
 */
package com.cmcm.newssdk.onews.report;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cmcm.newssdk.NewsSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class DefaultReportRequest extends ReportRequest {

    /**
     * Both regions use POST, so choosing a region changes nothing about the method.
     */
    private static final Method2 domesticMethod = Method2.POST;
    private static final Method2 overseasMethod = Method2.POST;

    private DefaultReportRequest() {
    }

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation creates INSTANCE exactly once even when threads race.
     */
    private static class Holder {
        private static final DefaultReportRequest INSTANCE = new DefaultReportRequest();
    }

    public static DefaultReportRequest getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected String getHostFor(@NonNull Region region) {
        return NewsSdk.INSTAMCE.getNewsReportHost();
    }

    @Override
    protected Map<String, Object> buildParamsFor(@NonNull Region region, @NonNull Context context,
            Map<String, Object> params, Map<String, List<JsonParam>> listParams) {
        Map<String, Object> allParams = new HashMap<String, Object>();
        // getCommonParams returns the shared cached map, so it is copied into a new map first;
        // caller params put afterwards win on equal keys.
        allParams.putAll(getCommonParams(context));
        if (params != null) {allParams.putAll(params);
        }


        if (listParams != null) {
            for (Map.Entry<String, List<JsonParam>> entry : listParams.entrySet()) {
                JSONArray valueLsit = new JSONArray();
                for (JsonParam json : entry.getValue()) {
                    if (json != null) {
                        valueLsit.put(json.toJson());
                    }
                }
                // A key whose list is empty or holds only nulls still gets an empty JSONArray, and
                // it replaces any plain param with the same key.
                allParams.put(entry.getKey(), valueLsit);
            }
        }
        return allParams;
    }

    @Override
    protected Method2 getMethodFor(@NonNull Region region) {
        Method2 method = null;
        switch (region) {
            case DOMESTIC:
                method = domesticMethod;
                break;
            case OVERSEAS:
                method = overseasMethod;
                break;
            default:
                // Unreachable with the two current regions; it fails loudly if a region is added
                // without a method.
                throw new IllegalArgumentException("Unknow Mode!");
        }

        return method;
    }

}

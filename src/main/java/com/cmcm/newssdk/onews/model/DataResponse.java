/*
 * Parses a JSON reply by first reading the shared header. Only when the header's code is 0 does it
 * keep the raw "data" text and, if "data" is an object, its "t" timestamp.
 */
package com.cmcm.newssdk.onews.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class DataResponse implements ResponseHandler {
    /**
     * Private with no getter, so callers see a failed or unparsable reply only as null data and
     * timestamp.
     */
    private NewsResponseHeader header = new NewsResponseHeader();
    private String data;
    private String name;
    private Long timestamp;

    public String getName() {
        return this.name;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public String getData() {
        return this.data;
    }

    @Override
    public void handleResponse(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                this.header.fromJson(json);
                if (this.header.isSuccess()) {
                    // optString turns a nested object into its JSON text, so data holds the
                    // payload whether it is a string or an object.
                    this.data = json.optString("data");
                    JSONObject jsonData = json.optJSONObject("data");
                    if (jsonData != null) {
                        String t = jsonData.optString("t");
                        if (!TextUtils.isEmpty(t)) {
                            // A non-numeric "t" makes Long.valueOf throw; the catch then leaves
                            // timestamp null while data is already set.
                            this.timestamp = Long.valueOf(t);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

/*
 * Parses a video reply in which the shared header supplies the result code and message. Only when
 * that code is 0 and a "data" key is present are its content id, url and vpurl read. The string
 * getters return "" in place of null.
 */
package com.cmcm.newssdk.onews.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoResponse implements ResponseHandler {
    NewsResponseHeader header = new NewsResponseHeader();
    private String url;
    private String contentId;
    private String vpUrl;
    /**
     * Stays 0, the int default, if the reply is empty or not JSON. Otherwise it copies the
     * header's code, which stays -1 when the reply has no "msg".
     */
    private int resultCode;
    private String message;

    public String getUrl() {
        return this.url != null ? this.url : "";
    }

    public String getVpUrl() {
        return this.vpUrl != null ? this.vpUrl : "";
    }

    public String getMessage() {
        return this.message != null ? this.message : "";
    }

    public int getResultCode() {
        return this.resultCode;
    }

    @Override
    public void handleResponse(String result) {
        if (result != null && !TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                this.header.fromJson(json);
                this.resultCode = this.header.getCode();
                this.message = this.header.getMessage();
                if (this.header.isSuccess() && json.has("data")) {
                    // getJSONObject and getString throw when a key is missing or has the wrong
                    // type; the catch then leaves the fields read before it set and the rest null.
                    JSONObject object = json.getJSONObject("data");
                    this.contentId = object.getString("contentid");
                    this.url = object.getString("url");
                    this.vpUrl = object.getString("vpurl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getContentId() {
        return this.contentId != null ? this.contentId : "";
    }
}

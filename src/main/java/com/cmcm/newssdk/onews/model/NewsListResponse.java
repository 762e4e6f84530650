/*
 * Parses a news-list JSON reply into NewsItem objects stamped with the server time. handleResponse
 * fills the header, and only on success tags the header with the scenario, builds one NewsItem per
 * "data" element and may cancel the header's reset flag. setScenario, setKeepRaw and setKeepJson
 * take effect only if they are called before handleResponse. Results are read back through
 * getHeader, getItems and getRawData.
 */
package com.cmcm.newssdk.onews.model;

import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.flags.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListResponse implements ResponseHandler {

    ONewsScenario scenario = null;

    NewsResponseHeader header = new NewsResponseHeader();

    List<NewsItem> items = new ArrayList<NewsItem>();


    public ONewsScenario getScenario() {
        return scenario;
    }

    public void setScenario(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    public void handleResponse(String data) {


        if (!TextUtils.isEmpty(data)) {


            // Either flag keeps the whole reply text; with both off, rawData stays null unless
            // setRawData supplies it.
            if (keepRaw || keepJson)
                rawData = data;

            try {
                JSONObject json = new JSONObject(data);


                header.fromJson(json);

                if (header.isSuccess()) {

                    // The scenario is attached only to successful headers, so a failed reply
                    // leaves the header without it.
                    header.setScenario(scenario);


                    if (json.has("data")) {

                        JSONArray datas = json.getJSONArray("data");

                        for (int i = 0; i < datas.length(); i++) {
                            NewsItem item = new NewsItem();

                            JSONObject newsJson = datas.getJSONObject(i);
                            item.fillFromJson(newsJson);
                            // With keepJson set, each item also keeps its own source element from
                            // the "data" array.
                            if (keepJson) {
                                item.setExtraJson(newsJson);
                            }

                            // Every item in one reply gets the same server time from the header.
                            item.setStime(header.getServerTime());
                            items.add(item);
                        }

                    }


                    // Compares the item count with NewsSdk's limit and turns a reset off when
                    // fewer items arrived. With a limit of 10, 7 items set reset to "0" and 10
                    // items keep it. The count includes any items already in the list from an
                    // earlier call or from setItems.
                    if (header.isReset()) {
                        if (items.size() < NewsSdk.INSTAMCE.getLimitNewsNum()) {
                            header.withReset("0");
                        }

                    }

                }
            } catch (JSONException e) {
                // A malformed element aborts parsing here, so items added before it stay in the
                // list and the reset check above is skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the list; a later handleResponse appends to the list passed in here.
     */
    public void setItems(List<NewsItem> items) {
        this.items = items;
    }

    boolean keepJson = false;

    public void setKeepJson(boolean keepJson) {
        this.keepJson = keepJson;
    }



    public NewsResponseHeader getHeader() {
        return header;
    }


    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    private String rawData;

    private boolean keepRaw = false;

    public void setKeepRaw(boolean keepRaw) {
        this.keepRaw = keepRaw;
    }

    public List<NewsItem> getItems() {
        return items;
    }

    public String getRawData() {
        return rawData;
    }



    @Override
    public String toString() {

        StringBuilder body = new StringBuilder();
        body.append("[ONewsResponse]\n");

        StringBuilder content = new StringBuilder();
        content.append("* HEADER: " + header).append("\n");

        for (NewsItem item : items) {
            content.append(item.formatForDebug(0)).append("\n");
        }

        // Prints the header and then each item through formatForDebug, and passes the whole text
        // to DebugLog.format under a "[ONewsResponse]" title.
        body.append(DebugLog.format(null, content.toString(), 2));
        return body.toString();
    }




}

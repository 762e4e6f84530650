/*
 * Base holder for one load's outcome: the news items, the scenario they belong to, the response
 * header kept as config, a timestamp, and a changed flag that callers set directly.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;

public class LoadResult {
    public boolean changed = false;

    private long timestamp;
    /**
     * Starts as an empty list that MergedResult.merge appends to through getItems; setItems
     * replaces the reference rather than filling this list.
     */
    private List<NewsItem> items = new ArrayList<>();
    private ONewsScenario scenario;

    private NewsResponseHeader config;

    public List<NewsItem> getItems() {
        return items;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setScenario(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    public void setConfig(NewsResponseHeader config) {
        this.config = config;
    }

    void setItems(List<NewsItem> items) {
        this.items = items;
    }

    public ONewsScenario getScenario() {
        return scenario;
    }

    /**
     * Null-safe count, so a null list reports 0.
     */
    public int size() {
        return items != null ? items.size() : 0;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public NewsResponseHeader getConfig() {
        return config;
    }
}

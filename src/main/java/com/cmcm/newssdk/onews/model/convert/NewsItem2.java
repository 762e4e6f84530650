/*
 * Feed item that wraps a model news item together with the scenario it was loaded for; both are
 * fixed at construction and exposed through getters, with getNews and getNewsItem returning the
 * same reference.
 */
package com.cmcm.newssdk.onews.model.convert;

import com.cmcm.newssdk.onews.model.ONewsScenario;

public abstract class NewsItem2 extends com.cmcm.newssdk.onews.feed.item.FeedItem {
    private final ONewsScenario scenario2;
    private final com.cmcm.newssdk.onews.model.NewsItem newsItem2;

    public NewsItem2(com.cmcm.newssdk.onews.model.NewsItem item, ONewsScenario scenario) {
        this.newsItem2 = item;
        this.scenario2 = scenario;
    }

    public com.cmcm.newssdk.onews.model.NewsItem getNewsItem() {
        return newsItem2;
    }

    public com.cmcm.newssdk.onews.model.NewsItem getNews() {
        return newsItem2;
    }

    public ONewsScenario getScenario() {
        return scenario2;
    }
}

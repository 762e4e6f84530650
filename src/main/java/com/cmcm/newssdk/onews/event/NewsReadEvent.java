package com.cmcm.newssdk.onews.event;

import com.cmcm.newssdk.onews.model.NewsItem;

public class NewsReadEvent extends NewsEvent {
    private final NewsItem news;

    public NewsReadEvent(NewsItem news) {
        this.news = news;
    }

    public NewsItem getNews() {
        return news;
    }
}

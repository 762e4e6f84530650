package com.cmcm.newssdk.onews.event;

import com.cmcm.newssdk.onews.model.NewsItem;

public class NewsAdClickEvent extends NewsEvent {
    private final NewsItem news;

    public NewsAdClickEvent(NewsItem news) {
        this.news = news;
    }

    public NewsItem getNews() {
        return news;
    }
}

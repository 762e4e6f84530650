package com.cmcm.newssdk.onews.event;

import com.cmcm.newssdk.onews.model.NewsItem;

public class BookmarkRemoveEvent extends NewsEvent {
    private final NewsItem news;

    public BookmarkRemoveEvent(NewsItem news) {
        this.news = news;
    }

    public NewsItem getNews() {
        return news;
    }
}

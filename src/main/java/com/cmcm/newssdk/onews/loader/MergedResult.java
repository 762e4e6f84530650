/*
 * Combines local items with a network list into one result, placing at most one still-pinned
 * network item ahead of the local ones; callers set the more flag.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class MergedResult extends LoadResult {

    private boolean more = false;

    /**
     * The merged items are appended to the empty list that each new result starts with.
     */
    public static MergedResult merge(List<NewsItem> onews, List<NewsItem> network) {
        MergedResult result = new MergedResult();
        result.getItems().addAll(mergeItems(onews, network));
        return result;
    }

    private static boolean containsItem(List<NewsItem> items, NewsItem item) {
        for (NewsItem temp : items) {
            if (temp.getContentId().equals(item.getContentId())) return true;
        }
        return false;
    }

    /**
     * Walks network in order and stops at the first item whose stick TTL, in epoch seconds, has
     * not yet passed; that item goes first unless its content id is already in onews. Example at
     * now = 1000: network [A ttl 900, B ttl 1200] skips A and yields [B, onews...], or only onews
     * when B is already there. onews must not be null.
     */
    private static List<NewsItem> mergeItems(List<NewsItem> onews, List<NewsItem> network) {
        List<NewsItem> all = new ArrayList<>();
        if (network != null) {
            for (int i = 0; i < network.size(); i++) {
                NewsItem newsItem = network.get(i);
                if (containsItem(onews, newsItem)) {
                    // 在首刷数据中不插入
                    if(System.currentTimeMillis() / 1000 <= newsItem.getStickTtl())
                    break;
                }
                if(System.currentTimeMillis() / 1000 <= newsItem.getStickTtl())
                {
                    all.add(newsItem);
                    break;
                }
            }
        }
        all.addAll(onews);

        return all;
    }

    public void setMore(boolean isMore) {
        more = isMore;
    }

    public boolean isMore() {
        return more;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("", size()));
        return sb.toString();
    }
}

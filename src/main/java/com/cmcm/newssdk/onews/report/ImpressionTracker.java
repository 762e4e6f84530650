/*
 * Counts news impressions and clicks and hands the new ones to the scenario uploader and stats
 * reporter. trackShow and trackClick wrap a model item in a BaseNewsItem cached by content id,
 * then recordShow and recordClick raise the item's show or click count. An item is queued as
 * pending, keyed by headline, only if its count was zero before that call. flush or flushAndReport
 * sends both pending lists, clears them, and reports the reportQueue size for the scenario.
 */
package com.cmcm.newssdk.onews.report;

import android.view.LayoutInflater;
import android.view.View;

import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.convert.NewsItem;
import com.cmcm.newssdk.onews.model.convert.NewsItem2;
import com.cmcm.newssdk.onews.model.convert.ScenarioUploader;
import com.cmcm.newssdk.onews.model.convert.StatsReporter;
import com.cmcm.newssdk.ui.ad.BaseNewsItem;
import com.cmcm.newssdk.util.ActivityTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImpressionTracker {
    com.cmcm.newssdk.onews.model.NewsItem stats;
    ONewsScenario scenario;
    /**
     * Makes the scenario time report happen at most once per tracker, while counts are reported on
     * every non-empty flush.
     */
    boolean reported = false;
    /**
     * Keyed by content id, so repeated tracking of one item reuses the same wrapper, and show and
     * click share it.
     */
    private Map<String, NewsItem> items = new HashMap();
    /**
     * Keyed by headline; holds only items whose first show was recorded since the last flush.
     */
    private Map<String, BaseNewsItem> pendingShows = new HashMap();
    private Map<String, BaseNewsItem> pendingClicks = new HashMap();
    /**
     * Keeps the first item seen for each headline; later items with the same headline do not
     * replace it.
     */
    private Map<String, NewsItem> allItems = new HashMap();
    protected ActivityTracker reportQueue = new ActivityTracker();
    long lastReportTime = 0;

    public ImpressionTracker(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    /**
     * Stored in seconds (milliseconds / 1000) and later passed to reportScenarioTime.
     */
    public void markTime() {
        this.lastReportTime = System.currentTimeMillis() / 1000;
    }

    public void setStats(com.cmcm.newssdk.onews.model.NewsItem stats) {
        this.stats = stats;
    }

    // 将维护的有点击有展示的新闻上报
    public void flushAndReport() {
        // Pending items are dispatched on every flush, even when the count queue is empty.
        flushPending();

        if (reportQueue.size() > 0) {
            reportCounts(this.reportQueue.size(), this.lastReportTime);
            this.reportQueue.reset();
        }
    }

    public void clearQueue() {
        this.reportQueue.clear();
    }

    public void clearPending() {
        this.pendingShows.clear();
        this.pendingClicks.clear();
    }

    public void flush() {
        // The queue is stopped before its size is read and reported.
        this.reportQueue.stop();
        flushAndReport();
    }

    private boolean hasNoShows(NewsItem item) {
        // A count of zero or less means the item has not been shown yet. Callers check instanceof
        // first, and the && short-circuit means the cast only runs for a BaseNewsItem.
        return ((BaseNewsItem) item).getNewsItem().getStimes() <= 0;
    }

    private boolean hasNoClicks(NewsItem item) {
        return ((BaseNewsItem) item).getNewsItem().getCtimes() <= 0;
    }

    public void recordShow(NewsItem news) {
        if (news != null) {
            news.initTimestamp();
            if (!this.pendingShows.containsKey(news.getHeadline())) {
                // The check sees the count before this call's increment. On the first show, stimes
                // 0 is queued and becomes 1. On a second show, stimes 1 is not queued again, even
                // after a flush.
                if ((news instanceof BaseNewsItem) && hasNoShows(news)) {
                    this.pendingShows.put(news.getHeadline(), (BaseNewsItem) news);
                }
            }
            if (!this.allItems.containsKey(news.getHeadline())) {
                this.allItems.put(news.getHeadline(), news);
            }
            // This cast is unconditional, so news must be a BaseNewsItem or a ClassCastException
            // is thrown.
            com.cmcm.newssdk.onews.model.NewsItem newsItem = ((BaseNewsItem) news).getNewsItem();
            newsItem.setStimes(newsItem.getStimes() + 1);
        }
    }

    public void recordClick(NewsItem news) {
        if (news != null) {
            news.initTimestamp();
            if (!this.pendingClicks.containsKey(news.getHeadline())) {
                if ((news instanceof BaseNewsItem) && hasNoClicks(news)) {
                    this.pendingClicks.put(news.getHeadline(), (BaseNewsItem)news);
                }
            }
            com.cmcm.newssdk.onews.model.NewsItem newsItem = ((BaseNewsItem) news).getNewsItem();
            newsItem.setCtimes(newsItem.getCtimes() + 1);
        }
    }

    public void trackShow(com.cmcm.newssdk.onews.model.NewsItem newsItem) {
        if (newsItem != null) {
            NewsItem item = (NewsItem) this.items.get(newsItem.getContentId());
            if (item == null) {
                // getView returns null; the wrapper only carries the model and scenario into
                // recordShow.
                item = new BaseNewsItem(newsItem, this.scenario) {
                    @Override
                    public View getView(LayoutInflater inflater, View view, boolean coverContainer) {
                        return null;
                    }
                };
                this.items.put(newsItem.getContentId(), item);
            }
            recordShow(item);
        }
    }

    public void trackClick(com.cmcm.newssdk.onews.model.NewsItem newsItem) {
        if (newsItem != null) {
            NewsItem item = (NewsItem) this.items.get(newsItem.getContentId());
            if (item == null) {
                item = new BaseNewsItem(newsItem, this.scenario) {
                    @Override
                    public View getView(LayoutInflater inflater, View view, boolean coverContainer) {
                        return null;
                    }
                };
                this.items.put(newsItem.getContentId(), item);
            }
            // Uses the same items cache as trackShow, so a show and a click of one content id
            // update one wrapper.
            recordClick(item);
        }
    }

    @Deprecated
    private void reportCounts(int count, long time) {
        // With a null scenario nothing is reported, yet the caller still resets the queue.
        if (this.scenario != null) {
            if (!reported) {
                StatsReporter.reportScenarioTime(this.scenario, time);
                reported = true;
            }
            StatsReporter.reportScenarioCount(this.scenario, count);
        }
    }

    private void flushPending() {
        // Both lists are drained before the dispatch call, in the order shows and then clicks.
        ScenarioUploader.dispatchItemLists(this.scenario, drainPending(this.pendingShows), drainPending(this.pendingClicks));

        // drainPending nulls the values but keeps the keys. Without clearing, containsKey would
        // block those headlines from ever being queued again.
        pendingShows.clear();
        pendingClicks.clear();
    }

    private List<NewsItem2> drainPending(Map<String, BaseNewsItem> map) {
        List<NewsItem2> pending = new ArrayList<NewsItem2>();
        for (Map.Entry<String, BaseNewsItem> entry : map.entrySet()) {
            // instanceof is false for null, so entries already nulled are skipped.
            if (entry.getValue() instanceof BaseNewsItem) {
                pending.add((NewsItem2) entry.getValue());
                // Replacing a value through the entry is not a structural change, so the HashMap
                // iteration does not fail.
                entry.setValue(null);
            }
        }
        return pending;
    }
}

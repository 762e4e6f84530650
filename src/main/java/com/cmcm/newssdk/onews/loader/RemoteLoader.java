/*
 * Builds the news request for a scenario in one of three modes: initial (action 1), load more
 * (action 2) and new (action 3). Each load method replaces the request and asks for 10 items with
 * the current mode and ctype. The action is stored so that isInitial, isRefresh and isForceRefresh
 * can report the mode. configureCache records a cache window that only toString shows, and setText
 * writes the offset on the request built last.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.manager.NewsRequest;
import com.cmcm.newssdk.onews.model.ONewsScenario;

public class RemoteLoader extends BaseNewsTask {
    boolean loaded = false;
    boolean ready = false;

    NewsRequest entity = null;
    boolean enabled = true;
    boolean useCached = false;
    /**
     * start and limit keep these values until configureCache runs.
     */
    int start = Integer.MIN_VALUE;
    int limit = -1;
    /**
     * 請求模式
     */
    String mode = "1";
    @Deprecated
    private String action;

    public RemoteLoader(ONewsScenario scenario) {
        super(scenario);
    }

    /**
     * Maps the action code to a label for toString; a null or unknown action falls to the last
     * branch.
     */
    private String actionLabel() {
        return "3".equals(action) ? "" :
                "1".equals(action) ? "" :
                        "2".equals(action) ? "" :
                                "";
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * 是否使用缓存
     */
    public void configureCache(boolean cache, int start, int limit) {
        this.useCached = cache;
        this.start = start;
        this.limit = limit;
    }

    public NewsRequest getEntity() {
        return entity;
    }

    /**
     * Needs a prior load call, because entity is null before one.
     */
    public void setText(String text) {
        entity.setOffset(text);
    }

    /**
     * 首刷, initial
     */
    public RemoteLoader loadInitial() {
        setAction("1");
        entity = NewsRequest.newRefresh();
        entity.setAct("1");
        entity.setScenario(scenario.getTableId());
        entity.setCount(10);
        entity.setMode(mode);
        entity.setCtype(scenario.getCtype());
        return this;
    }

    /**
     * 加载更多, load more
     */
    public RemoteLoader loadMore() {
        setAction("2");
        entity = NewsRequest.newRefresh();
        entity.setAct("2");
        entity.setScenario(scenario.getTableId());
        entity.setCount(10);
        entity.setMode(mode);
        entity.setCtype(scenario.getCtype());
        return this;
    }

    /**
     * Unlike the other two modes, this method does not set act itself; markRefresh sets both
     * action and act to 3, so it has to run after the request exists.
     */
    public RemoteLoader loadNew() {
        entity = NewsRequest.newRefresh();
        entity.setScenario(scenario.getTableId());
        entity.setCount(10);
        entity.setMode(mode);
        entity.setCtype(scenario.getCtype());
        markRefresh();
        return this;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Throws when no request has been built; it also sets the inherited loadMore flag, which
     * toString prints as INSERT_AHEAD.
     */
    public RemoteLoader markRefresh() {
        if (entity == null) throw new RuntimeException("call LOAD_REMOTE.ACT_INIT() or LOAD_REMOTE.ACT_MORE() or LOAD_REMOTE.ACT_NEW() first!!");
        setAction("3");
        entity.setAct("3");
        loadMore = true;
        return this;
    }

    public boolean isInitial() {
        return "1".equals(action);
    }

    /** A first or new load, which the server may answer with a reset list; load more is not. */
    public boolean isRefresh() {
        // Also true before any load, while action is still null.
        return !"2".equals(action);
    }

    /** A new load (pull to refresh) goes to the server even while the cached list is fresh. */
    public boolean isForceRefresh() {
        return "3".equals(action);
    }

    public boolean isUseCached() {
        return useCached;
    }

    @Override
    public String toString() {
        // The URL is built from the current request, or left empty when there is none; the cache
        // window is printed only when caching is on.
        StringBuilder sb = new StringBuilder();
        sb.append("[LOAD_REMOTE]").append(scenario).append("\n");
        sb.append("    * URL         : ").append("\n").append(DebugLog.format(null, entity != null ? entity.buildUrl() : "", "", 2)).append("\n");
        sb.append("    * ACTION      : ").append(action).append(actionLabel()).append("\n");
        sb.append("    * MODE        : ").append(mode).append("\n");
        sb.append("    * INSERT_AHEAD: ").append(loadMore ? "" : "").append("\n");
        if (useCached) {
            sb.append("    * USE_CACHED  : ").append(useCached).append("\n");
            sb.append("        * START   : ").append(start).append("\n");
            sb.append("        * LIMIT   : ").append(limit).append("\n");

        }
        return sb.toString();
    }
}

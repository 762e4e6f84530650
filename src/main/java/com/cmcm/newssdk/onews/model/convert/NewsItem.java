/*
 * Abstract base for one news entry in a list: subclasses inflate or reuse a view in getView, fill
 * it in bindData, and answer content queries such as title, source, read and bookmark state. The
 * base class keeps list bookkeeping that every subclass shares: position, view type, exposure and
 * pinned flags, and a first-seen timestamp in seconds.
 */
package com.cmcm.newssdk.onews.model.convert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 新闻条目，具体绘制新闻的内容，由子类实现。
 *
 */
public abstract class NewsItem {

    protected boolean loaded2 = false;
    protected int position;

    private long timestamp = 0;
    private boolean exposed = false;
    private boolean pinned = false;
    public int viewType = 0;

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public abstract boolean isVideo();

    public abstract boolean isAd();

    public abstract boolean isRecommended();

    public abstract View getView(LayoutInflater inflater, View convertView, boolean isHeadline);

    public abstract boolean isFavorite();

    public abstract String getSource();

    public abstract String getTitle();

    public abstract String getDetailUrl();

    public abstract String getHeadline();

    public abstract boolean isRead();

    public abstract void setBookmarked(boolean isBookmarked);

    public abstract void setRead(boolean isRead);


    public abstract void bindData();

    /**
     * Calls setVisibility only when the value differs, so a recycled view already in the wanted
     * state is left alone; a null view is ignored.
     */
    protected void setViewVisibility(View view, int visibility) {
        if (view != null
                && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * A view without layout params gets a MATCH_PARENT by WRAP_CONTENT set before the height is
     * applied; bHas false collapses the view to height 0 rather than hiding it, e.g.
     * setViewHeight(v, false, 120) yields height 0.
     */
    protected void setViewHeight(View view, boolean bHas, int height) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (bHas) {
                layoutParams.height = height;
            } else {
                layoutParams.height = 0;
            }
            view.setLayoutParams(layoutParams);
        }
    }

    public abstract void onExpandChanged(boolean expand);

    /**
     * 判断当前View上是否缺少指定类型的缓存标志。
     */
    protected boolean needsTagRebind(View view, Class<?> cls) {
        // True when the tag is absent or of another type, so a convertView built for a different
        // holder class is not reused as is; view must not be null.
        Object tag = view.getTag();
        return tag == null || tag != null && !cls.isInstance(tag);
    }

    public int getPosition() {
        return position;
    }

    public boolean hasFooter() {
        return true;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void initTimestamp() {
        // Set only once: a timestamp already above 0 is kept, so repeated calls keep the first
        // value, in whole seconds since the epoch.
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis() / 1000;
        }
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isPinned() {
        return pinned;
    }
}

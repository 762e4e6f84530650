package com.cmcm.newssdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.cmcm.newssdk.onews.model.NewsItem;

/**
 * The web view of the one-page detail: it shows the asset template, holds the news item whose
 * article the template asks for through the "news" bridge, and reports touches and scrolls.
 */
public class DetailWebview extends WebView {

    /**
     * Touch and scroll reports; a listener overrides the ones it needs.
     */
    public interface TouchListener {
        default void onTouchStart() {
        }

        default void onTouchEnd() {
        }

        default void onLongPress() {
        }

        default void onScroll() {
        }

        default void onFling() {
        }

        default void onScrollUp() {
        }

        default void onScrollDown() {
        }

        default void onScrollTop() {
        }

        default void onScrollBottom() {
        }

        default void onScrollStop() {
        }

        default void onTouchDown() {
        }

        default void onTouchMove() {
        }

        default void onTouchUp() {
        }
    }

    /** When the detail this page waits for was requested (ms). */
    public long articleId;

    private NewsItem news;
    private boolean pageReady;
    private boolean needReSetTitle;
    private TouchListener touchListener;

    public DetailWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsItem getONews() {
        return news;
    }

    public void setONews(NewsItem news) {
        this.news = news;
    }

    /** The article's body, which the template draws. */
    public String getArticle() {
        return news == null || news.getBody() == null ? "" : news.getBody();
    }

    /** True when the item already carries its body, so no detail needs fetching. */
    public boolean isPlainArticle() {
        return news != null && !TextUtils.isEmpty(news.getBody());
    }

    public String getOrignalNewsUrl() {
        return news == null ? null : news.getOriginalUrl();
    }

    /** The page link to share: the item's url, else its original url. */
    public String getShareUrl() {
        if (news == null) {
            return null;
        }
        return TextUtils.isEmpty(news.getUrl()) ? news.getOriginalUrl() : news.getUrl();
    }

    public boolean isPageReady() {
        return pageReady;
    }

    public void setPageReady(boolean pageReady) {
        this.pageReady = pageReady;
    }

    public boolean isNeedReSetTitle() {
        return needReSetTitle;
    }

    public void setNeedReSetTitle(boolean needReSetTitle) {
        this.needReSetTitle = needReSetTitle;
    }

    /** How far the page has been read, 0 to 100. */
    public float getPercent() {
        float contentHeight = getContentHeight() * getScale();
        if (contentHeight <= 0) {
            return 0f;
        }
        return Math.min(100f, (getScrollY() + getHeight()) * 100f / contentHeight);
    }

    public void setOnDetailWebviewTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touchListener.onTouchStart();
                touchListener.onTouchDown();
            } else if (action == MotionEvent.ACTION_MOVE) {
                touchListener.onTouchMove();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchListener.onTouchEnd();
                touchListener.onTouchUp();
                touchListener.onScrollStop();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (touchListener == null) {
            return;
        }
        touchListener.onScroll();
        if (t > oldt) {
            touchListener.onScrollUp();
        } else if (t < oldt) {
            touchListener.onScrollDown();
        }
        if (t == 0) {
            touchListener.onScrollTop();
        } else if (getContentHeight() * getScale() - (t + getHeight()) <= 1) {
            touchListener.onScrollBottom();
        }
    }
}

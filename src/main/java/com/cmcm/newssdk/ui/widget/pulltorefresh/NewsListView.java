/*
 * ListView with a load-more footer. A lazily created FrameLayout footer holds the load-more view.
 * checkLoadMore, which scroll code calls, shows the view and fires LoadMoreListener near the end
 * of the list. finishLoadMore hides it again, optionally scrolling it away first. The view's GONE
 * visibility is the gate that allows only one load at a time.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NewsListView extends ListView
{

    private FrameLayout footerContainer = null;
    private View loadMoreView = null;
    private LoadMoreListener loadListener = null;
    private boolean canLoadMore = true;

    public NewsListView(Context context)
    {
        super(context);
        init();
    }

    public NewsListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
    }

    /**
     * Created once; setAdapter calls this first, so the footer is in place before any adapter is
     * attached.
     */
    private void ensureFooterContainer()
    {
        if (footerContainer == null) {
            footerContainer = new FrameLayout(getContext());
            addFooterView(footerContainer);
        }
    }

    private void hideLoadMoreView(boolean smoothly)
    {
        if (loadMoreView == null || loadMoreView.getVisibility() == GONE) {
            return;
        }

        if (smoothly) {
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            Rect childRect = new Rect();
            loadMoreView.getGlobalVisibleRect(childRect);
            // When the load-more view's top lies inside the list, the list scrolls back by the
            // visible overlap; for example, list bottom 1000 and child top 900 give
            // smoothScrollBy(-100, 300).
            if (childRect.top > 0 && childRect.top < rect.bottom) {
                smoothScrollBy(childRect.top - rect.bottom, 300);
            }
        }
        // The 350ms delay lets the 300ms scroll finish before the view collapses.
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                loadMoreView.setVisibility(GONE);
            }
        }, 350);
    }

    public void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

        // Triggers within the last three items; for example, first 10, visible 8, total 20 gives
        // 18 > 17.
        if (firstVisibleItem + visibleItemCount > totalItemCount - 3) {
            if (loadListener != null) {
                // A visible load-more view means a load is in progress, so onLoadMore fires only
                // once until finishLoadMore hides it.
                if (canLoadMore && loadMoreView != null && loadMoreView.getVisibility() == GONE) {
                    loadMoreView.setVisibility(VISIBLE);
                    loadListener.onLoadMore();
                }
            }
        }
    }

    public void addHeaderView2(View child)
    {
        if (child == null) {
            return;
        }
        // Headers get wrap-content AbsListView params, which ListView needs for its header and
        // footer children; null is ignored.
        child.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams
                                                                       .WRAP_CONTENT, AbsListView
                                                                   .LayoutParams
                                                                   .WRAP_CONTENT));
        addHeaderView(child);
    }

    public void finishLoadMore(final boolean smoothly)
    {
        hideLoadMoreView(smoothly);
        post(new Runnable()
        {
            @Override
            public void run()
            {
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        ensureFooterContainer();
        super.setAdapter(adapter);
    }

    public void setCanLoadMore(boolean canLoadMore)
    {
        this.canLoadMore = canLoadMore;
        if (!canLoadMore) {
            loadMoreView.setVisibility(GONE);
        }
    }

    /**
     * The view starts hidden, so checkLoadMore can reveal it.
     */
    public void setLoadMoreView(View loadMoreView)
    {
        ensureFooterContainer();
        this.loadMoreView = loadMoreView;
        footerContainer.addView(this.loadMoreView);
        loadMoreView.setVisibility(GONE);
    }

    public void setOnLoadListener(LoadMoreListener listener)
    {
        loadListener = listener;
    }
}

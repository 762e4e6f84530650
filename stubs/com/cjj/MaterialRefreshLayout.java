// Stand-in for the MaterialRefreshLayout library (com.cjj, not served by a registry): a frame around
// one scrolling child; pulling down at its top starts a refresh, pulling up at its end a load-more,
// h() ends both.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {

    private MaterialRefreshListener listener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public MaterialRefreshLayout(Context context) {
        super(context);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null || listener == null || refreshing || loadingMore) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && !child.canScrollVertically(-1)) {
                refreshing = true;
                listener.a(this);
                return true;
            }
            if (dy < -slop && !child.canScrollVertically(1)) {
                loadingMore = true;
                listener.b(this);
                return true;
            }
        }
        return false;
    }

    /** Ends a running refresh or load-more. */
    public void h() {
        boolean wasRunning = refreshing || loadingMore;
        refreshing = false;
        loadingMore = false;
        if (wasRunning && listener != null) {
            listener.a();
        }
    }
}

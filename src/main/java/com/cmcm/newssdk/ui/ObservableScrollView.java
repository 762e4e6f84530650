package com.cmcm.newssdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.cmcm.newssdk.ui.widget.scroll.ScrollCallbacks;
import com.cmcm.newssdk.ui.widget.scroll.ScrollState;

/**
 * ScrollView that reports each scroll, and the direction when a gesture ends, to its callbacks.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollCallbacks callbacks;
    private boolean firstScroll;
    private boolean dragging;
    private ScrollState scrollState = ScrollState.STOP;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t > oldt) {
            scrollState = ScrollState.UP;
        } else if (t < oldt) {
            scrollState = ScrollState.DOWN;
        }
        if (callbacks != null) {
            callbacks.onScrollChanged(l, t, oldl, oldt, firstScroll, dragging, scrollState);
        }
        firstScroll = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstScroll = true;
                dragging = true;
                scrollState = ScrollState.STOP;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (callbacks != null) {
                    callbacks.onScrollStateChanged(scrollState);
                    callbacks.onNativeViewChanged(scrollState);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}

package com.cmcm.newssdk.ui.widget.scroll;

/**
 * Scroll events of an ObservableScrollView. The detail fragment takes the end of a gesture as
 * onScrollStateChanged, the detail view as onNativeViewChanged; both are told.
 */
public interface ScrollCallbacks {

    void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY, boolean firstScroll,
                         boolean dragging, ScrollState scrollState);

    default void onScrollStateChanged(ScrollState scrollState) {
    }

    default void onNativeViewChanged(ScrollState scrollState) {
    }

    default void onViewReset() {
    }
}

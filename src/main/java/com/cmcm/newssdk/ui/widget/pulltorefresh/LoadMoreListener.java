/*
 * Callback that NewsListView calls when it reveals its load-more footer.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

public interface LoadMoreListener {
	void onLoadMore();
}

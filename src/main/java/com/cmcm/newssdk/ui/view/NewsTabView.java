/*
 * Hosts a tabbed news list: a tab strip bound to a NewsViewPager whose pages come from a
 * NewsListViewAdapter. The adapter exists only after configure or configureAndSelect runs
 * setupAdapter, so until then event dispatch and the refresh-timer calls do nothing. On each page
 * change, the refresh timer of the list being left is stopped and the new page's timer is started,
 * with currentPage recording which page owns it. News events from OnewsObserver are posted to the
 * UI thread only while the view is visible, then routed to night-mode or ad-ready handling. When
 * the window becomes visible and the server has flagged a scenario change, the tabs are rebuilt
 * and the pager returns to page 0.
 */
package com.cmcm.newssdk.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.event.AdPoolReadyEvent;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.NewsEventListener;
import com.cmcm.newssdk.onews.event.OnewsObserver;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.theme.DarkModeUtils;
import com.cmcm.newssdk.ui.NewsListViewAdapter;
import com.cmcm.newssdk.ui.NewsViewPager;
import com.cmcm.newssdk.ui.indicator.PagerSlidingTabStrip;
import com.cmcm.newssdk.ui.widget.CmViewAnimator;
import com.cmcm.newssdk.util.SdkPreferences;

public class NewsTabView extends CmViewAnimator implements View.OnClickListener,
        NewsEventListener {

	/**
	 * Called on every page selection with the new index and the adapter's page count at that
	 * moment, e.g. (2, 5) when the third of five tabs is chosen.
	 */
	public interface OnNewsTabChangedListener {
		public void onTabSelected(int tabPosition, int totalTabCount);
	}

	public static enum ListPosition {
		HEAD, UP, DOWN, END
	}

	private View rootView;
	private ImageView scenarioButton;
	private CmViewAnimator contentAnimator;
	private NewsViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private View headerView;
	private boolean useCache = true;
	private int listType;
	private NewsListViewAdapter pageAdapter;
	/**
	 * Index of the page whose list holds the running refresh timer; setupAdapter resets it to 0,
	 * and startCurrentRefresh, stopCurrentRefresh and handleAdReady act on this page.
	 */
	private int currentPage = 0;

	private OnNewsTabChangedListener tabChangeListener;
	private Context context;
	private TextView poweredTitleView;

	public NewsTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public NewsTabView(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}


	private void initViews(Context context) {
		rootView = inflate(context, R.layout.onews__fragment_news_tab_list,this);
		contentAnimator = (CmViewAnimator) rootView.findViewById(R.id.news);
		headerView = rootView.findViewById(R.id.rl_tabheader);

		tabStrip = (PagerSlidingTabStrip) headerView.findViewById(R.id.news_sdk_indicator);
		scenarioButton = (ImageView) headerView.findViewById(R.id.iv_change_scenario);
		// When the scenario setting is disabled, the button is GONE, so it takes no space in the
		// header and cannot be clicked.
		if (NewsUISdk.INSTAMCE.isScenarioSettingEnabled()) {
			scenarioButton.setOnClickListener(this);
			scenarioButton.setVisibility(View.VISIBLE);
		} else {
			scenarioButton.setVisibility(View.GONE);
		}

		viewPager = (NewsViewPager) rootView.findViewById(R.id.news_sdk_viewpager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageSelected(int position) {
						if (tabChangeListener != null) {
							// The count is read at selection time, so the listener sees the
							// current number of tabs even after a scenario reload.
							int tabNums = pageAdapter.getCount();
							tabChangeListener.onTabSelected(position, tabNums);
						}

						// Reselecting the same page leaves its timer running. For a move from page
						// 1 to page 3, page 1's timer ends, page 3's starts, and currentPage
						// becomes 3; getListView may return null for a page whose list is not
						// built yet.
						if (currentPage != position) {
							NewsPulltoRefreshListView currentList = pageAdapter
									.getListView(currentPage);
							if (currentList != null) {
								currentList.onTimerEnd();
							}

							currentList = pageAdapter.getListView(position);
							if (currentList != null) {
								currentList.onTimerStart();
							}
							currentPage = position;
						}
					}
				});

		poweredTitleView = (TextView) rootView.findViewById(R.id.powered_title);

		boolean isShow = NewsUISdk.INSTANCE.isShowNRInListTitle();
		poweredTitleView.setVisibility(isShow ? View.VISIBLE : View.GONE);

		// Registers for news events; onEvent filters them by visibility before they reach
		// dispatchEvent.
		OnewsObserver.getInstance().register(this);
	}

	/**
	 * Builds a new adapter from useCache and listType, so callers must set those fields first. The
	 * strip is bound after the pager has its adapter so it can read the pages. The server-scenario
	 * flag is cleared here so onWindowVisibilityChanged does not rebuild tabs that were just
	 * loaded.
	 */
	private void setupAdapter(Context context) {
		pageAdapter = new NewsListViewAdapter(context, useCache, listType);
		viewPager.setAdapter(pageAdapter);
		tabStrip.setViewPager(viewPager);

		pageAdapter.reloadScenarios();
		pageAdapter.refreshPages();
		tabStrip.refreshTabs();
		SdkPreferences.getInstance(context).setServerScenarioChanged(false);
		// A new adapter starts on its first page, so the timer owner is reset to match.
		currentPage = 0;
	}

	public void startCurrentRefresh() {
		if (pageAdapter != null) {
			NewsPulltoRefreshListView currentList = pageAdapter
					.getListView(currentPage);
			if (currentList != null) {
				currentList.onTimerStart();
			}
		}
	}

	/**
	 * Only the list on the current page receives the ad-pool event; other pages are not notified.
	 */
	protected void handleAdReady(AdPoolReadyEvent event) {
		DebugLog.i("onHandleEvent_EventAdReady coming");
		if (pageAdapter != null) {
			NewsPulltoRefreshListView currentList = pageAdapter
					.getListView(currentPage);
			if (currentList != null) {
				currentList.setAdReady(event);
			}
		}
	}

	/**
	 * Recolors the header and the powered-by title from the theme's current color, then refreshes
	 * the pages so list items redraw in the new mode.
	 */
	protected void onNightModeChanged(NightModeChangedEvent event) {
		poweredTitleView
				.setBackgroundColor(DarkModeUtils
						.getColorById(R.color.onews_sdk_background_normal_white));
		headerView.setBackgroundColor(DarkModeUtils.getColorById(R.color.onews_sdk_background_normal_white));
		if (pageAdapter != null) {
			pageAdapter.refreshPages();
		}
	}

	public void dispatchEvent(NewsEvent event) {
		// Events that arrive before configure has built the adapter are logged and dropped.
		if (pageAdapter == null) {
			DebugLog.i("_newsPageAdapter not initialized");
		} else {
			if (event instanceof NightModeChangedEvent) {
				onNightModeChanged((NightModeChangedEvent) event);
			} else if (event instanceof AdPoolReadyEvent) {
				handleAdReady((AdPoolReadyEvent) event);
			}
		}
	}

	public void configure(boolean useCache, int listType) {
		this.useCache = useCache;
		this.listType = listType;
		setupAdapter(context);
	}

	public void configureAndSelect(boolean useCache, int listType, int position) {
		this.useCache = useCache;
		this.listType = listType;
		setupAdapter(context);
		// An out-of-range position is ignored and the pager stays on page 0; for example, 5 with
		// five tabs (valid range 0 to 4) is ignored.
		if (pageAdapter != null && position >= 0
				&& position < pageAdapter.getCount()) {
			pageAdapter.setSelectedPosition(position);
			viewPager.setCurrentItem(position);
		}
	}

	public void stopCurrentRefresh() {
		if (pageAdapter != null) {
			NewsPulltoRefreshListView currentList = pageAdapter
					.getListView(currentPage);
			if (currentList != null) {
				currentList.onTimerEnd();
			}
		}
	}

	@Override
	public void onEvent(final NewsEvent event) {
		int visibility = getVisibility();
		// Events that arrive while this view is GONE or INVISIBLE are dropped rather than queued.
		if (GONE == visibility || INVISIBLE == visibility) {
			// do nothing
		} else {
			if (pageAdapter != null) {
				// post runs dispatchEvent from this view's message queue, so the handlers can
				// modify views whichever thread delivered the event.
				post(new Runnable() {
					@Override
					public void run() {
						dispatchEvent(event);
					}
				});
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_change_scenario) {
			if (NewsUISdk.INSTAMCE.getScenarioSettingClickListener() != null) {
				NewsUISdk.INSTAMCE.getScenarioSettingClickListener()
						.onScenarioSettingClicked();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// 可见时移动到第一页
		if (visibility == View.VISIBLE) {
			// The rebuild happens only when the server has changed scenarios since the tabs were
			// last loaded and an adapter already exists.
			if (SdkPreferences.getInstance(context)
					.isServerScenarioChanged() && pageAdapter != null) {
				pageAdapter.reloadScenarios();
				pageAdapter.refreshPages();
				tabStrip.refreshTabs();
				SdkPreferences.getInstance(context).setServerScenarioChanged(
						false);
				// After the tab set changes, the old page index may no longer exist, so the pager
				// goes back to the first tab.
				viewPager.setCurrentItem(0);
			}
		}
	}

	public void setOnNewsTabChangedListener(OnNewsTabChangedListener listener) {
		this.tabChangeListener = listener;
	}

}

/*
 * Builds a tabbed news screen: the inflated layout holds a tab header and a pager, a page adapter
 * fills the pager, and the tab strip is bound to it. NewsUISdk switches, read once per view
 * creation, decide whether the scenario button and the powered title show. On resume, a preference
 * flag marking a server-side scenario change triggers a reload of scenarios, pages and tabs and is
 * then cleared. The fragment is registered with OnewsObserver from onCreate to onDestroy, and
 * events it receives are handed to the UI thread.
 */
package com.cmcm.newssdk.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.NewsEventListener;
import com.cmcm.newssdk.onews.event.OnewsObserver;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.theme.DarkModeUtils;
import com.cmcm.newssdk.ui.NewsPageAdapter;
import com.cmcm.newssdk.ui.NewsViewPager;
import com.cmcm.newssdk.ui.indicator.PagerSlidingTabStrip;
import com.cmcm.newssdk.ui.widget.CmViewAnimator;
import com.cmcm.newssdk.util.SdkPreferences;

/**
 * News pages in a view pager with a sliding tab strip and an optional scenario setting button.
 */
public class NewsTabListFragment extends NewsBaseFragment implements View.OnClickListener, NewsEventListener {

    private View rootView;

    private CmViewAnimator contentAnimator;

    private boolean firstVisible = true;
    private NewsViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private View tabHeader;

    private NewsPageAdapter pageAdapter;
    private ImageView scenarioButton;
    private TextView poweredTitle;


    @Override
    protected void handleNightModeChanged(NightModeChangedEvent event) {
        // The base handling runs first; then both views are repainted with the current mode's
        // color, so they must already exist from onCreateView.
        super.handleNightModeChanged(event);
        poweredTitle.setBackgroundColor(DarkModeUtils.getColorById(R.color.onews_sdk_background_normal_white));
        tabHeader.setBackgroundColor(DarkModeUtils.getColorById(R.color.onews_sdk_background_normal_white));
    }

    @Override
    public void onEvent(final NewsEvent event) {
        // Events may arrive on another thread, so they are posted to the UI thread; while the
        // activity is null or finishing they are dropped.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onEventInUiThread(event);
                }
            });
        }
    }

    public void onClick(View v) {

        // The scenario button is the only view routed here; the click reaches the SDK listener if
        // one is set and is otherwise ignored.
        if (v.getId() == R.id.iv_change_scenario) { // change scenario
            if (NewsUISdk.INSTAMCE.getScenarioSettingClickListener() != null) {
                NewsUISdk.INSTAMCE.getScenarioSettingClickListener().onScenarioSettingClicked();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events stop once the fragment is gone.
        OnewsObserver.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DebugLog.enabled) DebugLog.info("onCreateView ");

        rootView = inflater.inflate(R.layout.onews__fragment_news_tab_list, container, false);

        contentAnimator = (CmViewAnimator) rootView.findViewById(R.id.news);

        tabHeader = rootView.findViewById(R.id.rl_tabheader);

        // The tab strip and the scenario button are looked up inside the header, not the root
        // view.
        tabStrip = (PagerSlidingTabStrip) tabHeader.findViewById(R.id.news_sdk_indicator);


        scenarioButton = (ImageView) tabHeader.findViewById(R.id.iv_change_scenario);
        // The click listener is attached only when the setting is enabled; otherwise the button
        // takes no layout space.
        if (NewsUISdk.INSTAMCE.isScenarioSettingEnabled()) {
            scenarioButton.setOnClickListener(this);
            scenarioButton.setVisibility(View.VISIBLE);
        } else {
            scenarioButton.setVisibility(View.GONE);
        }
        viewPager = (NewsViewPager) rootView.findViewById(R.id.news_sdk_viewpager);

        poweredTitle = (TextView) rootView.findViewById(R.id.powered_title);

        boolean showNRInListTitle = NewsUISdk.INSTANCE.isShowNRInListTitle();
        poweredTitle.setVisibility(showNRInListTitle ? View.VISIBLE : View.GONE);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager nests the page fragments in this one; an offscreen limit of 1
        // keeps one page on each side of the current page.
        pageAdapter = new NewsPageAdapter(NewsSdk.INSTAMCE.getAppContext(), getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        viewPager.setOffscreenPageLimit(1);
        // The strip is bound after setAdapter, so the pager it receives already has its adapter.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SdkPreferences.getInstance(getActivity()).isServerScenarioChanged()) {
            // The flag is cleared only when the adapter exists, so a resume before the view is
            // built leaves it set for a later resume.
            if (pageAdapter != null) {
                pageAdapter.reloadScenarios();
                pageAdapter.refreshPages();
                tabStrip.refreshTabs();
                SdkPreferences.getInstance(getActivity()).setServerScenarioChanged(false);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        OnewsObserver.getInstance().unregister(this);
        super.onDestroy();
    }
}

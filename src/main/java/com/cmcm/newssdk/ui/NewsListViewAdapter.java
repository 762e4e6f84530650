package com.cmcm.newssdk.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.view.NewsPulltoRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of NewsTabView: one news list view per scenario of the SDK, titled by its category. The
 * selected page's list starts loading when it is built.
 */
public class NewsListViewAdapter extends PagerAdapter {

    private final Context context;
    private final boolean useCache;
    private final int listType;
    private final List<ONewsScenario> scenarios = new ArrayList<>();
    private final Map<Integer, NewsPulltoRefreshListView> lists = new HashMap<>();
    private int selectedPosition = 0;

    public NewsListViewAdapter(Context context, boolean useCache, int listType) {
        this.context = context;
        this.useCache = useCache;
        this.listType = listType;
        reloadScenarios();
    }

    /** Takes the scenarios set on the SDK, else the supported ones. */
    public void reloadScenarios() {
        lists.clear();
        NewsPageAdapter.loadScenarios(scenarios);
    }

    public void refreshPages() {
        for (NewsPulltoRefreshListView list : lists.values()) {
            list.refresh();
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public NewsPulltoRefreshListView getListView(int position) {
        return lists.get(position);
    }

    @Override
    public int getCount() {
        return scenarios.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewsPulltoRefreshListView list = lists.get(position);
        if (list == null) {
            list = new NewsPulltoRefreshListView(context, scenarios.get(position), useCache, listType);
            lists.put(position, list);
        }
        container.addView(list);
        if (position == selectedPosition) {
            list.onTimerStart();
        }
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return NewsPageAdapter.pageTitle(context, scenarios.get(position));
    }
}

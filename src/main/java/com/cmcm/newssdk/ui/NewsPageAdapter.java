package com.cmcm.newssdk.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.detail.NewsListFragment;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.util.CategoryTitle;
import com.cmcm.newssdk.util.SdkPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the news tabs: one news list fragment per scenario of the SDK, titled by its category.
 */
public class NewsPageAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final List<ONewsScenario> scenarios = new ArrayList<>();

    public NewsPageAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        reloadScenarios();
    }

    /** Takes the scenarios set on the SDK, else the supported ones. */
    public void reloadScenarios() {
        loadScenarios(scenarios);
    }

    /** Fills scenarios anew with the ones set on the SDK, else the supported ones. */
    static void loadScenarios(List<ONewsScenario> scenarios) {
        scenarios.clear();
        List<ONewsScenario> list = NewsSdk.INSTANCE.getONewsScenarios();
        if (list == null || list.isEmpty()) {
            list = NewsSdk.INSTANCE.getSupportedScenario();
        }
        if (list != null) {
            scenarios.addAll(list);
        }
    }

    public void refreshPages() {
        notifyDataSetChanged();
    }

    public ONewsScenario getScenario(int position) {
        return scenarios.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return NewsListFragment.newInstance(scenarios.get(position));
    }

    @Override
    public int getCount() {
        return scenarios.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitle(context, scenarios.get(position));
    }

    /** The category title of a scenario, in the server's scenario naming. */
    static CharSequence pageTitle(Context context, ONewsScenario scenario) {
        return CategoryTitle.getCategoryTitle(SdkPreferences.getInstance(context).getServerScenario(),
                scenario);
    }
}

package com.cmcm.newssdk.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.newssdk.event.AdPoolReadyEvent;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.view.NewsPulltoRefreshListView;

/**
 * One page of the news tabs: the news list of its scenario (the ":scenario" argument).
 */
public class NewsListFragment extends NewsBaseFragment {

    private NewsPulltoRefreshListView listView;

    public static NewsListFragment newInstance(ONewsScenario scenario) {
        return (NewsListFragment) NewsBaseFragment.newInstance(new NewsListFragment(), scenario);
    }

    public NewsPulltoRefreshListView getListView() {
        return listView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new NewsPulltoRefreshListView(getActivity(), scenario, true, listType);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible || getUserVisibleHint()) {
            listView.onTimerStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        listView.onTimerEnd();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (listView != null) {
            if (isVisibleToUser) {
                listView.onTimerStart();
            } else {
                listView.onTimerEnd();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }

    @Override
    protected void handleNightModeChanged(NightModeChangedEvent event) {
        super.handleNightModeChanged(event);
        if (listView != null) {
            listView.refresh();
        }
    }

    @Override
    protected void handleAdReady(AdPoolReadyEvent event) {
        super.handleAdReady(event);
        if (listView != null) {
            listView.setAdReady(event);
        }
    }
}

/*
 * Base support-library Fragment for news pages. It reads its ONewsScenario from the arguments,
 * routes NewsEvent objects to overridable handlers by type and keeps an ActivityTracker in step
 * with lifecycle and visibility. onCreate records the creation time and the current language, and
 * onResume calls onLanguageChange once that language has changed. onResume resumes the tracker
 * only for a page marked user-visible, onPause always pauses it, and setUserVisibleHint resumes or
 * pauses it to match visibility. The handlers here only log, and only when DebugLog.DEBUG is set.
 */
package com.cmcm.newssdk.detail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cmcm.newssdk.constants.NewsConstants;
import com.cmcm.newssdk.event.AdPoolReadyEvent;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.event.ClearOfflineEvent;
import com.cmcm.newssdk.onews.event.ImageConfigEvent;
import com.cmcm.newssdk.onews.event.NewsAdClickEvent;
import com.cmcm.newssdk.onews.event.BookmarkRemoveEvent;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.NewsReadEvent;
import com.cmcm.newssdk.onews.event.OfflineEvent;
import com.cmcm.newssdk.onews.event.TranslateEvent;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.util.ActivityTracker;
import com.cmcm.newssdk.util.ChannelUtils;

import java.lang.reflect.Field;

public class NewsBaseFragment extends Fragment {
    /**
     * These keys repeat the NewsConstants key values, but only KEY_SCENARIO_ARG is written or read
     * in this class.
     */
    protected static final String KEY_FROM_ARG = ":from";
    protected static final String KEY_SCENARIO_ARG = ":scenario";
    protected static final String KEY_NEWS_ARG = ":news";
    protected static final String KEY_RELATED_CONTENT_ID_ARG = ":related_contentid";
    protected static final String KEY_RELATED_UPACK_ARG = ":related_upack";
    /**
     * Set from the arguments in onCreate or directly through setScenario.
     */
    protected ONewsScenario scenario;
    /**
     * Created along with the fragment, so it posts to the Looper of the thread that constructed
     * the fragment.
     */
    protected Handler handler = new Handler();
    /**
     * Checked against TYPE_SPECIAL (99) and MODE_4 (4). Nothing in this class assigns it, so it
     * stays 0, and both checks stay false, unless a subclass sets it.
     */
    protected int listType;
    protected NewsItem newsModel;
    protected String tabId;
    /**
     * Language at onCreate or at the last detected change. isLanguageChanged compares the current
     * language with it.
     */
    protected String lastLanguage;
    protected String pageTag = null;
    protected volatile boolean loading = false;
    /**
     * The volatile flags make a write on one thread visible to reads on others. paused and
     * userVisible are both reset in onDestroyView.
     */
    protected volatile boolean paused = false;
    protected volatile boolean userVisible = false;
    protected ActivityTracker viewTracker = new ActivityTracker();
    /**
     * Whole seconds since the epoch, truncated, so for example 12,345 ms gives 12.
     */
    protected long createTime = 0;

    /**
     * Puts the scenario in a new arguments Bundle on the given fragment and returns the same
     * instance. onCreate reads the scenario back from there, and setArguments replaces any
     * arguments the fragment already had.
     */
    public static NewsBaseFragment newInstance(NewsBaseFragment fragment, ONewsScenario scenario) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SCENARIO_ARG, scenario);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reports a change only when a non-empty stored language differs from
     * ChannelUtils.getLanguage(). A null or empty stored value never counts. The current value
     * goes through equals, so a null current language with a stored one counts as a change.
     */
    private boolean isLanguageChanged() {
        if (lastLanguage != null && !TextUtils.isEmpty(lastLanguage) &&
                !lastLanguage.equals(ChannelUtils.getLanguage())) {
            return true;
        }
        return false;
    }

    protected void handleAdReady(AdPoolReadyEvent event) {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventAdReady ");
        }

    }

    protected void handleNightModeChanged(NightModeChangedEvent event) {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventNightModeChanged ");
        }
    }


    /**
     * The instanceof checks run in order, so an event goes only to the first handler it matches,
     * and unlisted types are ignored. Nothing is handled once isActivityFinishing reports true.
     */
    public void onEventInUiThread(NewsEvent newsEvent) {
        if (DebugLog.DEBUG) {
           DebugLog.i("onEventInUiThread ");
        }
        if (!isActivityFinishing()) {
            if (newsEvent instanceof ImageConfigEvent) {
                handleImageConfig();
            } else if (newsEvent instanceof ClearOfflineEvent) {
                handleClearOffline();
            } else if (newsEvent instanceof NewsReadEvent) {
                handleNewsRead((NewsReadEvent)newsEvent);
            } else if (newsEvent instanceof OfflineEvent) {
                handleOffline((OfflineEvent)newsEvent);
            } else if (newsEvent instanceof BookmarkRemoveEvent) {
                handleBookmarkRemove((BookmarkRemoveEvent)newsEvent);
            } else if (newsEvent instanceof NewsAdClickEvent) {
                handleNewsAdClick((NewsAdClickEvent)newsEvent);
            } else if (newsEvent instanceof TranslateEvent) {
                handleTranslate((TranslateEvent)newsEvent);
            } else if (newsEvent instanceof NightModeChangedEvent) {
                handleNightModeChanged((NightModeChangedEvent) newsEvent);
            } else if (newsEvent instanceof AdPoolReadyEvent) {
                handleAdReady((AdPoolReadyEvent)newsEvent);
            }
        }
    }



    protected void handleNewsAdClick(NewsAdClickEvent event) {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventNewsAdClick ");
        }
    }

    protected void handleBookmarkRemove(BookmarkRemoveEvent event) {
        if (DebugLog.DEBUG) {
            // Logging reads event.getNews(), so with DEBUG on, a remove event must carry a news
            // item or this throws.
            DebugLog.i( "onHandleEvent_EventBookmarkRemove " +
                    " category : " + event.getNews().getCategories());
        }
    }

    protected void handleNewsRead(NewsReadEvent event) {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventNewsRead ");
        }

    }

    protected void handleOffline(OfflineEvent event) {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventOffline ");
        }

    }

    protected void handleTranslate(TranslateEvent event) {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventTranslate ");
        }

    }

    /** The page's data changed; a page that shows data redraws it. */
    public void onDataChanged() {
    }

    public void setScenario(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    /**
     * A detached fragment has no activity, so it counts as finishing and event dispatch stops
     * after detach.
     */
    protected boolean isActivityFinishing() {
        Activity activity = getActivity();
        if (activity == null) {
            return true;
        }
        return activity.isFinishing();
    }

    protected void handleClearOffline() {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventClearOffline ");
        }

    }

    protected void handleImageConfig() {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventImageConfig ");
        }
    }

    public void onLanguageChange() {
        if (DebugLog.DEBUG) {
            DebugLog.i("onLanguageChange ");
        }

    }

    protected boolean isSpecialType() {
        return listType == NewsConstants.TYPE_SPECIAL;
    }

    public boolean isCardType() {
        return listType == NewsConstants.MODE_4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist, their scenario value, or null if the key is missing, overwrites
        // any value from an earlier setScenario. Without arguments, the earlier value stays.
        Bundle bundle = getArguments();
        if (bundle != null) {
            scenario = bundle.getParcelable(KEY_SCENARIO_ARG);
        }
        createTime = System.currentTimeMillis() / 1000;
        // This is the starting point for the language check in onResume.
        lastLanguage = ChannelUtils.getLanguage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugLog.DEBUG) {
            DebugLog.i("NewsListFragment onDestroy");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (DebugLog.DEBUG) {
            DebugLog.i("NewsBaseFragment onDestroyView");
        }
        // With these reset, a recreated view starts neither paused nor visible until
        // setUserVisibleHint says otherwise.
        paused = false;
        userVisible = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (DebugLog.DEBUG) {
            DebugLog.i("NewsListFragment onDetach");
        }
        // Reflection sets the support Fragment's private mChildFragmentManager field to null. Any
        // failure, such as the field not existing, is caught and only printed, so onDetach still
        // completes.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (DebugLog.DEBUG) {
            DebugLog.i("NewsListFragment onPause");
        }
        // The tracker is paused whether or not the page was visible.
        viewTracker.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DebugLog.DEBUG) {
            DebugLog.i("NewsListFragment onResume");
        }
        // A page that is not marked visible keeps its tracker paused when it resumes.
        if (userVisible) {
            viewTracker.resume();
        }
        if (isLanguageChanged()) {
            // The stored language is updated before the callback runs, so overrides see the new
            // value and each switch triggers only one call.
            lastLanguage = ChannelUtils.getLanguage();
            onLanguageChange();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (DebugLog.DEBUG) {
            DebugLog.i("setUserVisibleHint " + isVisibleToUser);
        }
        // The tracker follows the hint immediately, whatever the lifecycle state, so a hint
        // arriving while paused still resumes it.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            viewTracker.resume();
        } else {
            viewTracker.pause();
        }
    }
}

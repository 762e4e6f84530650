/*
 * Base class for native news detail pages: a FrameLayout that records the scenario, the language
 * code and the start time, and routes NewsEvent types to overridable hooks that by default only
 * log. setScenario must run before onStart, onStop or onExit, because those methods use the
 * ActivityTracker that setScenario creates. onStart restarts the tracker and calls
 * onLanguageChange when the app language no longer matches the code recorded in setScenario. The
 * attach and detach callbacks maintain a detached flag, and onEventInUiThread ignores every event
 * while the flag is set.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.onews.event.BookmarkRemoveEvent;
import com.cmcm.newssdk.onews.event.ClearOfflineEvent;
import com.cmcm.newssdk.onews.event.ImageConfigEvent;
import com.cmcm.newssdk.onews.event.NewsAdClickEvent;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.NewsReadEvent;
import com.cmcm.newssdk.onews.event.OfflineEvent;
import com.cmcm.newssdk.onews.event.TranslateEvent;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.util.ActivityTracker;
import com.cmcm.newssdk.util.ChannelUtils;

public abstract class NewsDetailNativeBaseView extends FrameLayout {
    protected String pageTitle = null;
    protected volatile boolean isDataLoaded = false;   //标示数据是否加载完毕
    protected volatile boolean isShowing = false;      //标示页面是否显示在屏幕上
    protected volatile boolean isInForeground = false; //标示当前viewpager是否在前台
    protected NewsItem newsInfo;
    protected ONewsScenario scenario;
    protected int viewType;
    protected String languageCode;
    //页面耗时
    protected long startTime = 0;
    protected ActivityTracker stayTimer;
    private boolean detached = false;
    protected Context context;
    protected RelativeLayout actionBar;

    /**
     * This layout-inflation path builds the views at once through openBrowser; only the scenario
     * constructor assigns the context field.
     */
    public NewsDetailNativeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        openBrowser(context);
    }

    /**
     * Builds no views and does not store the scenario argument; a subclass calls setScenario and
     * builds its own views.
     */
    public NewsDetailNativeBaseView(Context context, ONewsScenario scenario) {
        super(context);
        this.context = context;

    }

    // True when the app language differs from the one recorded last time
    private boolean isLanguageChanged() {

        // Returns true only when a code was recorded and differs from the current one; a null or
        // empty recorded code counts as unchanged. For example, recorded "en" with current "hi"
        // returns true.
        if (languageCode != null && !TextUtils.isEmpty(languageCode) && !languageCode.equals(ChannelUtils.getLanguageCode())) {
            return true;
        } else {
            return false;
        }
    }

    public void onCreate() {
        DebugLog.log("NativeBaseView", "onCreate parent view =================");
    }

    /** Builds the page's views; a page builds them in init, the web page here. */
    protected void openBrowser(Context context) {
        init(context);
    }

    protected void init(Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    protected void onThemeChanged(NightModeChangedEvent event) {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventNightModeChanged ");
        }
    }

    public void onEventInUiThread(NewsEvent event) {
        if (DebugLog.DEBUG) {
            DebugLog.i("onEventInUiThread ");
        }
        if (isDetached()) {
            return;
        }

        // Events are matched by instanceof in a fixed order and the first match wins; event types
        // not listed here are ignored.
        if (event instanceof ImageConfigEvent) {
            onImageConfigChanged();
        } else if (event instanceof ClearOfflineEvent) {
            onClearOffline();
        } else if (event instanceof NewsReadEvent) {
            onNewsRead((NewsReadEvent) event);
        } else if (event instanceof OfflineEvent) {
            onOffline((OfflineEvent) event);
        } else if (event instanceof BookmarkRemoveEvent) {
            onBookmarkRemove((BookmarkRemoveEvent) event);
        } else if (event instanceof NewsAdClickEvent) {
            onNewsAdClick((NewsAdClickEvent) event);
        } else if (event instanceof TranslateEvent) {
            onTranslate((TranslateEvent) event);
        } else if (event instanceof NightModeChangedEvent) {
            onThemeChanged((NightModeChangedEvent) event);
        }
    }

    protected void onNewsAdClick(NewsAdClickEvent event) {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventNewsAdClick ");
        }
    }

    protected void onBookmarkRemove(BookmarkRemoveEvent event) {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventBookmarkRemove  category : " + event.getNews().getCategories());
        }
    }

    protected void onNewsRead(NewsReadEvent event) {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventNewsRead ");
        }
    }

    protected void onOffline(OfflineEvent event) {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventOffline ");
        }
    }

    protected void onTranslate(TranslateEvent event) {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventTranslate ");
        }
    }


    /**
     * Records the scenario and starts the page clock: startTime is in whole seconds since the
     * epoch, and the language code stored here is what isLanguageChanged later compares against.
     */
    protected void setScenario(ONewsScenario scenario) {
        this.scenario = scenario;
        startTime = System.currentTimeMillis() / 1000;
        stayTimer = new ActivityTracker();
        languageCode = ChannelUtils.getLanguageCode();
    }


    public void onStop() {
        DebugLog.log("NativeBaseView", "onDestroy parent view =================");
        stayTimer.stop();
    }

    public void onStart() {
        DebugLog.log("NativeBaseView", "onResume parent view =================");
        // The tracker is stopped and then started on every onStart, whether or not onStop ran in
        // between.
        stayTimer.stop();
        stayTimer.start();
        if (isLanguageChanged()) {
            // The new code is stored before the hook runs, so the next onStart does not report the
            // same change again.
            languageCode = ChannelUtils.getLanguageCode();
            onLanguageChange();
        }

    }

    public void onExit() {
        DebugLog.log("NativeBaseView", "onPause parent view =================");
        stayTimer.pause();
    }

    protected boolean isDetached() {
        return detached;
    }

    protected void onClearOffline() {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventClearOffline ");
        }
    }

    protected void onImageConfigChanged() {
        if (DebugLog.DEBUG) {
            DebugLog.i("onHandleEvent_EventImageConfig ");
        }
    }

    public void onLanguageChange() {
        if (DebugLog.DEBUG) {
            DebugLog.i("onLanguageChange ");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears isShowing together with setting the flag, because a detached page cannot be on
        // screen.
        detached = true;
        isShowing = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void setActionBar(RelativeLayout actionBar) {
        this.actionBar = actionBar;
        // A translation of 0 returns the bar to its laid-out position, undoing any vertical offset
        // applied earlier.
        com.nineoldandroids.view.ViewHelper.setTranslationY(this.actionBar, 0f);
    }
}

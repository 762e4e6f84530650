package com.cmcm.newssdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.NewsEventListener;
import com.cmcm.newssdk.onews.event.OnewsObserver;
import com.cmcm.newssdk.util.ActivityTracker;

/**
 * Base of the news detail screens: receives the news events on the UI thread while it lives,
 * measures the time the page is shown, and shows a short tip at the bottom.
 */
public class NewsBaseActivity extends FragmentActivity implements NewsEventListener {

    /** When set, a hidden detail page keeps its views as they are. */
    public static boolean keepViewsOnHide = false;

    protected ActivityTracker activityTracker = new ActivityTracker();
    protected RelativeLayout topTipLayout;
    protected TextView topTipText;
    protected ObjectAnimator topTipAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnewsObserver.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageChanged(1);
    }

    @Override
    protected void onPause() {
        onPageChanged(2);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        OnewsObserver.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(final NewsEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onReceiveMessage(event);
                }
            }
        });
    }

    /** A news event, on the UI thread. */
    protected void onReceiveMessage(NewsEvent event) {
    }

    /** 1: the page is shown, the read time runs; 2: it is left, the read time stops. */
    protected void onPageChanged(int state) {
        if (state == 1) {
            activityTracker.resume();
        } else if (state == 2) {
            activityTracker.pause();
        }
    }

    public void goBack() {
        finish();
    }

    /** Shows the text in the bottom tip, which fades out after a while. */
    protected void showBottomTip(String text) {
        if (topTipLayout == null || topTipText == null) {
            return;
        }
        topTipText.setText(text);
        topTipLayout.setAlpha(1f);
        topTipLayout.setVisibility(View.VISIBLE);
        if (topTipAnimator != null) {
            topTipAnimator.cancel();
            topTipAnimator.removeAllListeners();
            topTipAnimator.setDuration(2000);
            topTipAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    topTipLayout.setVisibility(View.GONE);
                }
            });
            topTipAnimator.start();
        }
    }
}

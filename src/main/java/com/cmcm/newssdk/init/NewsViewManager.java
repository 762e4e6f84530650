/*
 * Shows news detail pages in a full-screen overlay window and keeps them as a stack.
 * attachContainer adds a container view to the WindowManager and finds its content area. pushView
 * and popView then add, hide, show and remove NewsDetailNativeBaseView pages inside it, driving
 * their onCreate, onStart, onExit and onStop hooks. detachContainer clears the stack, removes the
 * window and notifies the ViewCallback once nothing is left, while onLocked and onUnlocked touch
 * only the top page.
 */
package com.cmcm.newssdk.init;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.ui.view.NewsDetailNativeContainerView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsDetailNativeBaseView;

import java.util.Stack;

public class NewsViewManager {

    /**
     * Told by notifyViewsEmptied, which detachContainer always calls, when the stack holds no
     * views.
     */
    public interface ViewCallback {
        void onViewsEmpty();
    }

    private static NewsViewManager instance;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private Context context;
    private ViewGroup containerView;
    private ViewGroup contentContainer;
    /**
     * The top of the stack is the visible page; every entry is cast to NewsDetailNativeBaseView,
     * so only such views may be pushed.
     */
    private Stack<View> viewStack = new Stack<View>();
    private ViewCallback callback;
    private WindowManager windowManager;

    public static NewsViewManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsViewManager.class) {
                if (instance == null) {
                    instance = new NewsViewManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only drops the static reference; an attached window is not removed, and the next getInstance
     * builds a fresh manager.
     */
    public static void reset() {
        instance = null;
    }

    private void notifyViewsEmptied() {
        if (viewStack != null && viewStack.empty() && callback != null) {
            callback.onViewsEmpty();
        }
    }

    public void pushView(View view) {
        // Needs an attached container: with no contentContainer the current page is not hidden and
        // the new view is not pushed either.
        if (getViewCount() > 0 && contentContainer != null) {
            NewsDetailNativeBaseView oView = (NewsDetailNativeBaseView)peekView();
            oView.onExit();
            oView.setVisibility(View.GONE);
        }
        if (view != null && contentContainer != null) {
            viewStack.push(view);
            contentContainer.addView(view);
            NewsDetailNativeBaseView newContentView = (NewsDetailNativeBaseView)view;
            newContentView.onCreate();
            newContentView.setVisibility(View.VISIBLE);
            newContentView.onStart();
        }
    }

    private NewsViewManager(Context context) {
        this.context = context;
        if (context != null) {
            int detailViewShowType = NewsUISdk.INSTANCE.getDetailViewShowType();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Builds a full-screen, translucent overlay whose window type comes from
            // NewsUISdk.getDetailViewShowType(). FLAG_NOT_FOCUSABLE keeps the window from taking
            // key focus, so keys reach the container through onKeyDown instead. With a null
            // context, windowManager stays null and attachContainer does nothing.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
                    , detailViewShowType, WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            layoutParams.windowAnimations = R.style.AnimLeftRight;
        }
    }

    public void attachContainer(ViewGroup containerView) {
        if (containerView != null && windowManager != null) {
            try {
                // On Android 6.0 and later, without the draw-over-apps permission the system
                // settings screen is opened and nothing is attached; the caller has to call again
                // once the permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(context)) {
                        Intent overlay = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                        context.startActivity(overlay);
                    } else {
                        this.containerView = containerView;
                        // The container must be a NewsDetailNativeContainerView holding a
                        // ViewGroup with id content_fragment, which becomes the parent of every
                        // pushed page.
                        contentContainer = (ViewGroup)((NewsDetailNativeContainerView)containerView).findViewById(R.id
                                .content_fragment);
                        windowManager.addView(containerView, layoutParams);
                        containerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.containerView = containerView;
                    contentContainer = (ViewGroup)((NewsDetailNativeContainerView)containerView).findViewById(R.id
                            .content_fragment);
                    windowManager.addView(containerView, layoutParams);
                    containerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (containerView != null) {
            result = containerView.onKeyDown(keyCode, event);
        } else {
            // Without a container, a back press drops the singleton and the key is reported as not
            // handled.
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                reset();
                result = false;
            }
        }

        return result;
    }

    public void detachContainer() {
        if (windowManager != null && contentContainer != null) {
            try {
                clearViews();
                windowManager.removeView(containerView);
                contentContainer =  null;
                containerView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when nothing was attached, so the callback fires whenever the stack is empty
        // after this call.
        notifyViewsEmptied();
    }

    public void popView() {
        // The bottom page is never popped: with a single view nothing is removed, and that view
        // only gets onStart again and is shown.
        if (1 < getViewCount()) {
            NewsDetailNativeBaseView oView = (NewsDetailNativeBaseView)viewStack.pop();
            oView.onExit();
            oView.setVisibility(View.GONE);
            oView.onStop();
            contentContainer.removeView(oView);
        }
        if (getViewCount() > 0) {
            NewsDetailNativeBaseView newTopContentView = (NewsDetailNativeBaseView)peekView();
            newTopContentView.onStart();
            newTopContentView.setVisibility(View.VISIBLE);
        }
    }

    public void clearViews(){
        int viewCount = getViewCount();
        if (viewCount > 0){
            // Pops exactly the count taken at the start; each page gets onExit, removal and
            // onStop, and an exception from one page is printed so the rest are still cleared.
            // Without a content container, pages are popped with no hook calls.
            while (viewCount > 0){
                NewsDetailNativeBaseView view =  (NewsDetailNativeBaseView)viewStack.pop();
                if(view != null && contentContainer != null){
                    try {
                        view.onExit();
                        contentContainer.removeView(view);
                        view.onStop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                viewCount--;
            }
        }
    }


    public View peekView() {
        return getViewCount() > 0 ? viewStack.peek() : null;
    }

    public int getViewCount() {
        return viewStack.size();
    }

    public void onLocked() {
        DebugLog.log("NewsViewManager", " handleLocked ");
        if (containerView != null && contentContainer != null && viewStack != null) {
            if (getViewCount() > 0) {
                NewsDetailNativeBaseView oView = (NewsDetailNativeBaseView)peekView();
                // Visibility and stack order are left as they are; onUnlocked restarts this same
                // page.
                oView.onExit();
            }
        }
    }

    public void onUnlocked() {
        DebugLog.log("NewsViewManager", " handleUnLocked ");
        if (containerView != null && contentContainer != null && viewStack != null) {
            if (getViewCount() > 0) {
                NewsDetailNativeBaseView oView = (NewsDetailNativeBaseView)peekView();
                oView.onStart();
            }
        }
    }
}

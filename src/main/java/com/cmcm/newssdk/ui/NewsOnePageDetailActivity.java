/*
 * Shows one news article inside a single detail screen. The static helpers build intents that
 * carry the article, the scenario, a ":from" origin code and optional related-news keys. onCreate
 * reads these extras and closes the page if the article or scenario is missing; otherwise it runs
 * initViews, loadContentOrError, initToast and initTheme in that order. loadContentOrError either
 * inserts a detail fragment or shows the error view. Bus events arriving in onReceiveMessage are
 * handled here (action bar slide, browser, share report, content-id error, flag, night mode) or
 * passed on to the fragment. The origin fields decide which ScenarioUploader report runs on share
 * and on pause, and where back navigation leads.
 */
package com.cmcm.newssdk.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.callback.LifecycleCallback;
import com.cmcm.newssdk.detail.NewsDetailFragment;
import com.cmcm.newssdk.detail.NewsWebViewFluxDetailFragment;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.detailpage.NewsDetailPageStyle;
import com.cmcm.newssdk.onews.event.ShareEvent;
import com.cmcm.newssdk.onews.event.ContentIdErrorEvent;
import com.cmcm.newssdk.onews.event.FlagEvent;
import com.cmcm.newssdk.onews.event.IgnoredEvent;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.OpenBrowserEvent;
import com.cmcm.newssdk.onews.network.NetworkUtil;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.convert.ScenarioUploader;
import com.cmcm.newssdk.theme.DarkModeUtils;
import com.cmcm.newssdk.ui.image.GalleryActivity;
import com.cmcm.newssdk.ui.widget.FontChooseDialog;
import com.cmcm.newssdk.ui.widget.NewsDetailActivityErrView;
import com.cmcm.newssdk.ui.widget.popup.MoreMenuPopup;
import com.cmcm.newssdk.util.DensityUtil;
import com.cmcm.newssdk.util.SpPreferences;

import java.util.ArrayList;

/**
 * Relies on inherited members (activityTracker, the top tip fields, showBottomTip, goBack,
 * onPageChanged), so the base class must set them up before this class uses them in onCreate and
 * onPause.
 */
public class NewsOnePageDetailActivity extends NewsBaseActivity {
    /**
     * Compared with newsItem.getAction(). A match selects the web-view flux fragment, and it also
     * means a cached body does not count as content that can be shown offline.
     */
    public static final String SPECIAL_TYPE_CODE = "0x08";

    /**
     * Matched in animateActionBar against the direction that an IgnoredEvent carries, after it is
     * cast to byte; this value slides the bar away.
     */
    public static final byte ACTION_SCROLL_UP = 1;

    /**
     * Slides the action bar back into view; the shadow reappears only after this animation ends or
     * is cancelled.
     */
    public static final byte ACTION_SCROLL_DOWN = 2;

    /**
     * Passed as the mode to MoreMenuPopup, and stored as the "night_mode" preference value when
     * define mode is switched on (0 is stored otherwise).
     */
    public static final int DEFAULT_MODE = 1;

    private FragmentManager fragmentManager;

    private NewsDetailFragment detailFragment;

    private ONewsScenario scenario;

    private NewsItem newsItem;

    private ImageView shadowView;

    private RelativeLayout moreLayout;

    private FrameLayout contentFragmentContainer;

    private NewsDetailActivityErrView errorView;

    private RelativeLayout actionBarLayout;

    /**
     * Static, so one flag covers every instance of this page. It is set on a share click and
     * cleared in onResume.
     */
    public static boolean isSharing = false;// 防止分享时点击多次弹出多个分享界面
    /**
     * Set to true when a slide animation starts and back to false when it ends or is cancelled.
     */
    private boolean isAnimating = false;

    /**
     * Tracks whether the bar is currently shown, so that repeated scroll events in the same
     * direction do nothing instead of restarting the animation.
     */
    private boolean actionBarVisible = true;

    /**
     * Read from the ":related_contentid" extra. Together with relatedUpack, two non-empty values
     * select the keyed report variants.
     */
    private String relatedContentId;

    private String relatedUpack;

    /**
     * Origin code from the ":from" extra, default 50. The helpers send 50 (openDetail), 56
     * (openRelatedDetail) and 55 (openRelatedNews); 4 marks a push entry and triggers push
     * reporting.
     */
    public int fromType2 = 1;

    /**
     * Origin of the first page in a chain of related articles. openRelatedNews forwards it so that
     * later pages still know where the chain began.
     */
    public int relatedFrom = 0;

    private Context appContext;

    /**
     * Sum of the stay times reported in onPause across every pause of this page.
     */
    private int readDuration = 0;

    /**
     * Only filled through setPushId; onCreate reads ":pushid" into a local variable for
     * reportPushBehavior instead.
     */
    private String pushId;

    /**
     * Rebuilt on every tap of the more button, and set back to null after either menu callback
     * dismisses it.
     */
    private MoreMenuPopup moreMenuPopup;

    // 页面状态 0：fragment还未加入；2：已加入；3：已经关闭
    private int pageState = 0;

    /**
     * Overwritten by the share-button click (1) and by ShareEvent, then read by the share reports
     * through getShareType.
     */
    private int shareType = 0;// 标识分享类型 0 没有分享 1 主栏分享

    /**
     * 打开新闻详情页
     */
    public static void openDetail(Activity activity, NewsItem item,
                                  ONewsScenario scenario) {
        // Invalid arguments are only logged, so the call does nothing.
        if (activity == null || item == null || scenario == null) {
            DebugLog.debug("从首页新闻列表页进来 崩溃了 有空指针异常");
        } else {
            Intent newsIntent = new Intent(activity,
                    NewsOnePageDetailActivity.class);
            newsIntent.putExtra(":news", item);
            newsIntent.putExtra(":scenario", scenario);
            // Origin 50 skips the back-to redirect in handleBackClick and makes goBack notify the
            // detail listener's onActivityStop.
            newsIntent.putExtra(":from", 50);
            activity.startActivity(newsIntent);
        }
    }

    public static void openDetailAtPosition(Activity activity,
                                            NewsItem item, ONewsScenario scenario,
                                            int onewsDetailId, int position, int fromSceneType) {
        // Unlike openDetail, the caller supplies the origin code through fromSceneType.
        if (activity != null && item != null && scenario != null) {
            Intent newsIntent = new Intent(activity,
                    NewsOnePageDetailActivity.class);
            newsIntent.putExtra(":news", item);
            newsIntent.putExtra(":scenario", scenario);
            newsIntent.putExtra(":position", position);
            newsIntent.putExtra(":from", fromSceneType);
            activity.startActivity(newsIntent);
        } else {
            DebugLog.debug("从DEBUG设置页面进来 崩溃了 有空指针异常");
        }
    }

    public static void openRelatedDetail(Activity activity, NewsItem item,
                                         ONewsScenario scenario, String relatedContentId) {
        if (activity == null || item == null || scenario == null) {
            DebugLog.debug("从首页新闻列表页进来 崩溃了 有空指针异常");
        } else {
            Intent newsIntent = new Intent(activity,
                    NewsOnePageDetailActivity.class);
            newsIntent.putExtra(":news", item);
            newsIntent.putExtra(":scenario", scenario);
            // Origin 56 selects uploadScenarioData in reportDetailBehavior, and it skips the
            // back-to redirect.
            newsIntent.putExtra(":from", 56);
            newsIntent.putExtra(":related_contentid",
                    relatedContentId);
            activity.startActivity(newsIntent);
        }
    }

    public static void openGallery(Context context, NewsItem newsItem,
                                   int defaultSelection, boolean ignoreBody) {
        // With ignoreBody false, a non-empty body image list is required. With ignoreBody true,
        // only the head image is shown, so the gallery gets a list of one path.
        if (context == null
                || newsItem == null
                || (!ignoreBody && (newsItem.getBodyImageList() == null ||
                newsItem.getBodyImageList().size() == 0))) {
            return;
        }

        Intent logicIntent = new Intent(context, GalleryActivity.class);
        ArrayList<String> list;
        if (ignoreBody) {
            list = new ArrayList<String>();
            list.add(0, newsItem.getHeadImage());
        } else {
            list = newsItem.getBodyImageList();
        }
        logicIntent.putExtra("paths", list);
        logicIntent.putExtra("default_selection",
                defaultSelection);
        // NEW_TASK is always set because the given Context may not be an Activity.
        logicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(logicIntent);
    }

    /**
     * 从任意Context打开详情页
     **/
    public static void openDetailFromContext(Context activity, NewsItem item,
                                             ONewsScenario scenario, int from, int flags) {
        if (activity == null || item == null || scenario == null) {
            if (DebugLog.enabled) {
                DebugLog.debug("从首页新闻列表页进来 崩溃了 有空指针异常");
            }
        } else {
            Intent newsIntent = new Intent(activity,
                    NewsOnePageDetailActivity.class);
            newsIntent.putExtra(":news", item);
            newsIntent.putExtra(":scenario", scenario);
            newsIntent.putExtra(":from", from);
            // Starting an activity from a non-Activity context requires NEW_TASK; the caller's own
            // flags are added after it.
            if (!(activity instanceof Activity)) {
                newsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            newsIntent.addFlags(flags);
            activity.startActivity(newsIntent);
            // A transition can only be overridden on an Activity, so a plain Context opens with
            // the default animation.
            if (activity instanceof Activity) {
                ((Activity) activity).overridePendingTransition(R.anim.in_to_right, R.anim.activity_stay);
            }
            // The host's detail listener gets the same intent after the page has been started.
            NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().startActivity(newsIntent);
        }
    }

    /**
     * Recolours the action bar through DarkModeUtils, picks the white icon set when define mode is
     * on and the default set otherwise, then reapplies the error view theme.
     */
    private void applyActionBarTheme(NightModeChangedEvent event) {
        if (actionBarLayout != null) {
            actionBarLayout.setBackgroundColor(DarkModeUtils.getColorById(R.color.onews_sdk_action_bar_no_img_color));
            if (NewsUISdk.INSTAMCE.isEnableDefineMode()) {
                applyNightActionBarIcons();
            } else {
                applyDefaultActionBarIcons();
            }
        }


        if (errorView != null) {
            errorView.applyTheme();
        }
    }

    /**
     * 判断当前文章的内容是否是空，给出加载提示或重新加载
     *
     * @param hasLoading 是否显示loading
     */
    private void loadContentOrError(boolean hasLoading) {
        // Content is shown when the network is up, or when offline but the article is not the
        // special type and already has a body. Example: offline, a normal action and a non-empty
        // body adds the fragment; offline with an empty body goes to the error branch.
        if (NetworkUtil.isNetworkAvailable(NewsOnePageDetailActivity.this) ||
                (!SPECIAL_TYPE_CODE.equals(newsItem.getAction())
                        && !TextUtils.isEmpty(newsItem.getBody()))) {
            contentFragmentContainer.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            errorView.setNoNetLayoutDisplay(false);
            addDetailFragment();
        } else {
            // The refresh button passes true: a loading state shows for 500 ms, then
            // hideLoadingAndContent switches to the network error. A retry without network
            // therefore always ends in that error.
            if (hasLoading) {
                showErrorLoading();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingAndContent();
                    }
                }, 500L);
            } else {
                // The first load from onCreate passes false and shows the no-network layout
                // straight away, with no loading step.
                errorView.setVisibility(View.VISIBLE);
                errorView.setNoNetLayoutDisplay(true);

                contentFragmentContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Exceptions are caught so that a failed report cannot stop the page from opening.
     */
    private void reportPushBehavior(String pushId, String contentId) {
        try {
            NewsSdk.INSTAMCE.reportPushMessageBehavior(2, pushId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An external back listener that returns true only cancels the back-to redirect; goBack still
     * calls the base goBack afterwards. The redirect runs for any origin other than 50, 99 and 56
     * when relatedFrom is not 56. Example: a push entry (4) starts the getDetailsBackTo intent.
     */
    private void handleBackClick(boolean fromBackOrHome) {
        // 外部返回监听已处理时不再跳转
        if (fromBackOrHome
                && NewsUISdk.INSTAMCE.getOnBackClickListener() != null &&
                NewsUISdk.INSTAMCE
                        .getOnBackClickListener().onBackClick(
                        NewsOnePageDetailActivity.this)) {
            return;
        }

        if (50 != fromType2
                && 99 != fromType2
                && 56 != fromType2
                && 56 != this.relatedFrom
                && NewsSdk.INSTAMCE.getDetailsBackTo() != null) {
            try {
                startActivity(NewsSdk.INSTAMCE.getDetailsBackTo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化Activity中的视图
     */
    private void initViews() {
        // Must be set before loadContentOrError, because addDetailFragment uses it for its
        // transaction.
        fragmentManager = getSupportFragmentManager();
        shadowView = (ImageView) findViewById(R.id.shadow);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        contentFragmentContainer = (FrameLayout) findViewById(R.id.content_fragment);
        errorView = (NewsDetailActivityErrView) findViewById(R.id.detail_err_view);
        actionBarLayout = (RelativeLayout) findViewById(R.id.rl_actionbar);

        if (NewsUISdk.INSTAMCE.getONewsDetailsPageStyle()!= null) {
            NewsDetailPageStyle oNewsDetailsPageStyle = NewsUISdk.INSTAMCE.getONewsDetailsPageStyle();
            // A background resource id above 0 wins over a colour; a colour of 0 counts as not
            // set.
            if (oNewsDetailsPageStyle.getActionBarBackgroundRes() > 0) {
                actionBarLayout.setBackgroundResource(oNewsDetailsPageStyle.getActionBarBackgroundRes());
            } else if (oNewsDetailsPageStyle.getActionBarBackgroundColor() != 0) {
                actionBarLayout.setBackgroundColor(oNewsDetailsPageStyle.getActionBarBackgroundColor());
            }

            if (oNewsDetailsPageStyle.getShareIconRes() > 0) {
                ImageView shareIcon = (ImageView) findViewById(R.id.rl_share_img);
                shareIcon.setBackgroundResource(oNewsDetailsPageStyle.getShareIconRes());
            }

            if (oNewsDetailsPageStyle.getBackIconRes() > 0) {
                ImageView backIcon = (ImageView) findViewById(R.id.rl_back_img);
                backIcon.setBackgroundResource(oNewsDetailsPageStyle.getBackIconRes());
            }

            if (oNewsDetailsPageStyle.getFontIconRes() > 0) {
                ImageView fontIcon = (ImageView) findViewById(R.id.rl_font_img);
                fontIcon.setBackgroundResource(oNewsDetailsPageStyle.getFontIconRes());
            }
        }
        // Needs appContext, which onCreate sets before calling initViews, and the actionBarLayout
        // found above.
        applyStatusBarLayout();


        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //控制返回按钮
                NewsOnePageDetailActivity.this.goBack();
            }
        });

        // Bit flags: 2 shows the more button and 1 shows the share button. Example: 3 shows both,
        // 1 shows only share.
        int showType = NewsUISdk.INSTANCE.getDetailActionBarShowType();
        if ((showType & 2) != 0) {
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new popup is built on each tap, so its size follows the current screen
                    // dimensions.
                    moreMenuPopup = null;
                    moreMenuPopup = new MoreMenuPopup(
                            appContext, DensityUtil.getScreenWidth(),
                            DensityUtil.getScreenHeight(),
                            DEFAULT_MODE);
                    moreMenuPopup.setListener(moreMenuListener);
                    moreMenuPopup.showAt(moreLayout);
                }
            });
        } else {
            moreLayout.setVisibility(View.GONE);
        }
        if ((showType & 1) != 0) {
            findViewById(R.id.rl_share).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // shareType is set and the share report sent on every click; only the system
                    // share sheet is held back while isSharing is true.
                    shareType = 1;
                    if (!isSharing && newsItem != null) {
                        isSharing = true;
                        String url = newsItem.getUrl();
                        String title = getResources().getString(R.string.onews_sdk_share_title);
                        shareText(url, title);
                    }
                    reportDetailBehavior();
                }
            });
        } else {
            findViewById(R.id.rl_share).setVisibility(View.GONE);
        }
        // Back from the content-id error layout follows the same path as the toolbar back button.
        errorView.setContentIdErrBackBtnListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //控制返回按钮
                        NewsOnePageDetailActivity.this.goBack();
                    }
                });
        // Retrying passes true so the user sees loading feedback before the result.
        errorView.setNewsRefreshBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载
                loadContentOrError(true);
            }
        });
    }

    /**
     * Chooses the share report in this order: a push entry (4) sends the push id; origin 55, or
     * both related keys present, sends the keyed report; origin 56 sends relatedContentId only;
     * anything else sends the plain scenario report.
     */
    private void reportDetailBehavior() {
        if (fromType2 == 4) {
            ScenarioUploader.reportScenarioWithData(newsItem, scenario, pushId);// 上报push进入的分享行为
        } else if (fromType2 == 55
                || (!TextUtils.isEmpty(relatedContentId) && !TextUtils
                .isEmpty(relatedUpack))) { // 上报关联新闻的行为
            ScenarioUploader.sendScenarioWithDataAndKey(
                    newsItem, scenario, relatedUpack, relatedContentId);
        } else {
            if (fromType2 == 56) {
                ScenarioUploader
                        .uploadScenarioData(newsItem, scenario,
                                relatedContentId);
            } else {
                ScenarioUploader.reportScenario(newsItem, scenario);
            }
        }
    }

    /**
     * Default icon set, used when define mode is off.
     */
    private void applyDefaultActionBarIcons() {
        ((ImageView) actionBarLayout.findViewById(R.id.rl_back_img))
                .setImageResource(R.drawable.onews_sdk_title_back);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_share_img))
                .setImageResource(R.drawable.onews_sdk_icon_share);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_font_img))
                .setImageResource(R.drawable.onews_sdk_more);
    }

    private void showErrorLoading() {
        errorView.showLoading();
    }

    /**
     * Called 500 ms after a retry with no content available; it leaves the network error visible
     * and hides the fragment area.
     */
    private void hideLoadingAndContent() {
        errorView.showNetError();
        contentFragmentContainer.setVisibility(View.GONE);
    }

    /**
     * The five alpha keyframes keep the tip fully visible for the first four steps and only fade
     * it in the last step.
     */
    private void initToast() {
        topTipLayout = (RelativeLayout) findViewById(R.id.news_toast_bottom);
        topTipText = (TextView) findViewById(R.id.news_bottom_toast_text);
        topTipAnimator = ObjectAnimator.ofFloat(topTipLayout, "alpha", 1f, 1f, 1f, 1.f, 0f);
    }

    /*
     * 上报阅读时长
     */
    private void reportReadBehavior() {

        if (fromType2 == 4) {
            ScenarioUploader.reportWithId(newsItem,
                    activityTracker.getStayTime(), pushId);
        } else if (!TextUtils.isEmpty(relatedContentId) &&
                !TextUtils.isEmpty(relatedUpack)) {
            ScenarioUploader.reportScenarioWithKeys(newsItem,
                    scenario,
                    activityTracker.getStayTime(),
                    relatedContentId, relatedUpack);
        } else {
            if (fromType2 == 56) {
                ScenarioUploader.reportScenarioWithKey(newsItem,
                        scenario,
                        activityTracker.getStayTime(),
                        relatedContentId);
            } else {
                ScenarioUploader.reportScenarioWithId(newsItem,
                        scenario,
                        activityTracker.getStayTime());
            }
        }
    }

    /**
     * Runs last in onCreate, after the views have been found and any fragment has been added.
     */
    private void initTheme() {
        applyActionBarTheme(null);
        findViewById(R.id.root).setBackgroundColor(DarkModeUtils.getColorById(R.color.onews_sdk_background_normal_white));
    }

    /**
     * 状态栏隐藏时调整标题栏的布局
     */
    private void applyStatusBarLayout() {
        // Only applies when the host hides the status bar. It then replaces the action bar height
        // and the button widths with fixed dimension resources.
        if (!NewsUISdk.INSTAMCE.isStatusBarHidden()) {
            return;
        }
        boolean rtl = DensityUtil.isRtl();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) appContext.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_height));
        actionBarLayout.setLayoutParams(lp);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) appContext.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_back_width), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        actionBarLayout.findViewById(R.id.rl_back).setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(
                (int) appContext.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_more_share_width),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.LayoutParams.MATCH_PARENT);
        // From API 17, START and END rules mirror by themselves under right-to-left layouts; older
        // versions choose LEFT or RIGHT from DensityUtil.isRtl().
        if (Build.VERSION.SDK_INT >= 17) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else {
            params.addRule(rtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        actionBarLayout.findViewById(R.id.rl_more).setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(
                (int)appContext.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_more_share_width),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.LayoutParams.MATCH_PARENT);
        int showType = NewsUISdk.INSTANCE.getDetailActionBarShowType();
        // The share button sits next to the more button when that button is enabled, and at the
        // end edge otherwise. This uses the same bit-2 check as initViews.
        if ((showType & 2) != 0) {
            if (Build.VERSION.SDK_INT >= 17) {
                params.addRule(RelativeLayout.START_OF, R.id
                        .rl_more);
            } else {
                params.addRule(rtl ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, R.id
                        .rl_more);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 17) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
            } else {
                params.addRule(rtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }
        actionBarLayout.findViewById(R.id.rl_share).setLayoutParams(params);
    }

    /**
     * The redirect in handleBackClick starts before the base goBack runs. The detail listener
     * hears onActivityStop only for pages opened with origin 50.
     */
    @Override
    public void goBack() {
        handleBackClick(true);
        super.goBack();
        if (fromType2 == 50) {
            //通知外部，新闻详情页已经关闭
            NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().onActivityStop(this);
        }
    }

    /**
     * Hiding animates translationY from 0 to minus the bar height; showing runs the reverse.
     * Example: a 120 px bar goes 0 to -120 over 300 ms. The shadow hides at once when the bar
     * hides, but reappears only after the show animation finishes.
     */
    public void animateActionBar(View view, final byte action) {
        if (view == null || actionBarLayout == null) {
            return;
        }
        float[] values = new float[2];
        View animView = actionBarLayout;
        DebugLog.debug("mIsAnim ---->" + isAnimating);
        switch (action) {
            case ACTION_SCROLL_UP:
                if (actionBarVisible) {
                    values[0] = 0;
                    values[1] = -actionBarLayout.getHeight();
                    shadowView.setVisibility(View.GONE);
                    actionBarVisible = false;
                    DebugLog.debug("onScrollUp ---->3");
                } else {
                    // The bar is already hidden, so the state and shadow stay as they are.
                    return;
                }
                break;
            case ACTION_SCROLL_DOWN:
                if (!actionBarVisible) {
                    values[0] = -actionBarLayout.getHeight();
                    values[1] = 0;
                    actionBarVisible = true;
                    DebugLog.debug("onScrollDown ---->3");
                } else {
                    return;
                }
                break;
            default:
                isAnimating = true;
                return;
        }
        isAnimating = true;
        ObjectAnimator animActionBar = ObjectAnimator.ofFloat(animView, "translationY", values);
        animActionBar.setInterpolator(new AccelerateDecelerateInterpolator());
        animActionBar.setDuration(300);
        animActionBar.start();
        animActionBar.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                if (action == ACTION_SCROLL_DOWN) {
                    shadowView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (action == ACTION_SCROLL_DOWN) {
                    shadowView.setVisibility(View.VISIBLE);
                }
                isAnimating = false;
            }
        });
    }

    /**
     * The popup reports its items through these three lifecycle methods: onStart opens the font
     * dialog, onStop toggles define (night) mode, and onDestroy leaves the page. The first two
     * dismiss and drop the popup afterwards.
     */
    private LifecycleCallback moreMenuListener = new LifecycleCallback() {
        @Override
        public void onStart() {
            FontChooseDialog fontChooseDialog = new FontChooseDialog.FontChooseDialogBuilder
                    (NewsOnePageDetailActivity.this).build();
            fontChooseDialog.setCanceledOnTouchOutside(true);
            fontChooseDialog.setCancelable(true);
            fontChooseDialog.show();

            if (moreMenuPopup != null) {
                moreMenuPopup.dismiss();
                moreMenuPopup = null;
            }
        }

        @Override
        public void onStop() {
            // Flips the mode, persists 1 or 0 so the choice survives restarts, then tells the host
            // listener the new state.
            NewsUISdk.INSTANCE.setEnableDefineMode(!NewsUISdk.INSTANCE.isEnableDefineMode());
            SpPreferences.getInstance().putInt("night_mode", NewsUISdk.INSTANCE.isEnableDefineMode() ? DEFAULT_MODE : 0);
            if (NewsUISdk.INSTANCE.getDetailActionListener() != null) {
                NewsUISdk.INSTANCE.getDetailActionListener().onNightModeChanged(NewsUISdk.INSTANCE.isEnableDefineMode());
            }
            if (moreMenuPopup != null) {
                moreMenuPopup.dismiss();
                moreMenuPopup = null;
            }
        }

        @Override
        public void onDestroy() {
            NewsOnePageDetailActivity.this.goBack();
        }
    };

    /**
     * Events are ignored once the page is finishing. The else-if chain means a
     * NightModeChangedEvent that arrives while the error view is hidden goes on to the fragment
     * instead of being handled here.
     */
    @Override
    protected void onReceiveMessage(NewsEvent event) {
        super.onReceiveMessage(event);
        if (isFinishing()) {
            return;
        }

        if (event instanceof IgnoredEvent) {
            if (detailFragment != null) {
                // Takes the first fragment in the manager, so the detail fragment is expected to
                // be the only or first one added.
                NewsDetailFragment detailFrag = (NewsDetailFragment) fragmentManager
                        .getFragments().get(0);
                View scroll = detailFrag.getScrollView();
                animateActionBar(scroll, (byte) ((IgnoredEvent) event).getDirection());
            }
        } else if (event instanceof OpenBrowserEvent) {
            String localUrl = ((OpenBrowserEvent) event).getUrl();
            if (!TextUtils.isEmpty(localUrl)) {
                openUrl(localUrl);
            }
        } else if (event instanceof ShareEvent) {
            shareType = ((ShareEvent) event).getShareType();
            reportDetailBehavior();
        } else if (event instanceof ContentIdErrorEvent) {
            // Acts only while pageState is 2 (fragment added and resumed), so a paused page (3)
            // ignores it. With network the content-id error layout is shown; without it the
            // no-network layout is shown.
            if (2 == pageState) {
                errorView.setVisibility(View.VISIBLE);
                if (NetworkUtil.isNetworkAvailable(NewsOnePageDetailActivity.this)) {
                    errorView.setContentIdErrLayoutDisplay(true);
                } else {
                    errorView.setNoNetLayoutDisplay(true);
                }
                contentFragmentContainer.setVisibility(View.GONE);
                DebugLog.debug("注意：收到一个错误Contentid");
            }
        } else if (event instanceof FlagEvent) {
            boolean mShowFavoriateFlag = ((FlagEvent) event).isShowFlag();
            int showType = NewsUISdk.INSTANCE.getDetailActionBarShowType();
            // The more button is hidden when the event's flag is set or when the show-type bit 2
            // is off.
            if (mShowFavoriateFlag || (showType & 2) == 0) {
                moreLayout.setVisibility(View.GONE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
            }
        } else if (event instanceof NightModeChangedEvent
                && errorView.getVisibility() == View.VISIBLE) {
            applyActionBarTheme(
                    (NightModeChangedEvent) event);
        } else if (detailFragment != null) {
            detailFragment
                    .onEventInUiThread(event);
        }

    }

    /**
     * Needs a non-empty contentId, while upack may be empty. The transition is overridden only
     * when both style animations are at least 0.
     */
    public void openRelatedNews(NewsItem newItem, ONewsScenario scenario,
                                String contentId, String upack) {
        if (newItem == null || scenario == null
                || TextUtils.isEmpty(contentId)) {
            return;
        }

        if (NewsUISdk.INSTAMCE.getONewsDetailsPageStyle() != null &&
                NewsUISdk.INSTAMCE.getONewsDetailsPageStyle().getEnterAnim() >= 0 &&
                NewsUISdk.INSTAMCE.getONewsDetailsPageStyle().getExitAnim() >= 0) {
            this.overridePendingTransition(NewsUISdk.INSTAMCE.getONewsDetailsPageStyle().getEnterAnim(),
                    NewsUISdk.INSTAMCE.getONewsDetailsPageStyle().getExitAnim());
        }

        try {
            Intent intent = new Intent(NewsSdk.INSTAMCE
                    .getAppContext(),
                    NewsOnePageDetailActivity.class);
            intent.putExtra(":news", newItem);
            intent.putExtra(":scenario", scenario);
            intent.putExtra(":related_contentid",
                    contentId);
            intent.putExtra(":related_upack", upack);
            // 从 关联新闻中打开
            intent.putExtra(":from", 55);
            // A non-zero custom flag copies this page's own intent flags plus the custom flag onto
            // the new intent.
            if (NewsUISdk.INSTAMCE.getCustomIntentFlag() != 0) {
                intent.addFlags(getIntent().getFlags());
                intent.addFlags(NewsUISdk.INSTAMCE.getCustomIntentFlag());
            }
            // 记录最初进入详情页的来源
            if (relatedFrom != 0) {
                intent.putExtra(":related_from",
                        relatedFrom);
            } else {
                intent.putExtra(":related_from",
                        fromType2);
            }
            startActivity(intent);
            DebugLog.logInfo("打开一个关联新闻");
        } catch (Exception e) {
            DebugLog.logInfo("打开关联新闻出错了");
            e.printStackTrace();
        }
    }

    /**
     * Sends the url as plain text through a chooser titled with the subject.
     * ActivityNotFoundException is swallowed, so a device with no share target does nothing.
     */
    public void shareText(String url, String subject) {
        Intent localIntent = new Intent("android.intent.action.SEND");
        localIntent.setType("text/plain");
        localIntent.putExtra("android.intent.extra.SUBJECT", subject);
        localIntent.putExtra("android.intent.extra.TEXT", url);
        if (Build.VERSION.SDK_INT < 23) {
            localIntent.setFlags(1073741824);
        }
        try {
            startActivity(Intent.createChooser(localIntent, subject));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void openUrl(String url) {
        // An empty url shows a tip instead of opening anything.
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.onews_sdk_list_empty_r1));
            return;
        }
        // The host gets the first chance through openBrowser; only when it returns false is a
        // system ACTION_VIEW intent started.
        if (!NewsUISdk.INSTAMCE.openBrowser(url)) {
            try {
                // 用系统的浏览器打开
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showToast(final String toastMsg) {
        // Posting to the UI thread lets event handlers on other threads call this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBottomTip(toastMsg);
            }
        });
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setNewsExtra(String extra) {
        // Has no effect before onCreate has loaded the item.
        if (newsItem != null) {
            newsItem.setCtype(extra);
        }
    }

    /**
     * pageState becomes 2 before the commit. Both fragment types use NewsDetailFragment's simple
     * name as their tag. commitAllowingStateLoss lets the transaction go through even after the
     * state has been saved. The fragment gets the action bar so it can work with it as it scrolls.
     */
    void addDetailFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (SPECIAL_TYPE_CODE.equals(newsItem.getAction())) {
            detailFragment = NewsWebViewFluxDetailFragment.newInstance(
                    newsItem, scenario, fromType2, relatedContentId,
                    relatedUpack);
        } else {
            detailFragment = NewsDetailFragment
                    .newInstance(newsItem, scenario,
                            fromType2, relatedContentId,
                            relatedUpack);
        }
        //标记Fragment已加入。
        pageState = 2;
        transaction.replace(R.id.content_fragment, detailFragment,
                NewsDetailFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
        detailFragment.setActionBarLayout(actionBarLayout);
    }

    /**
     * White icon set, chosen by applyActionBarTheme when define mode is on.
     */
    protected void applyNightActionBarIcons() {
        ((ImageView) actionBarLayout.findViewById(R.id.rl_back_img))
                .setImageResource(R.drawable.onews_sdk_title_back_white);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_share_img))
                .setImageResource(R.drawable.onews_sdk_icon_share_white);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_font_img))
                .setImageResource(R.drawable.onews_sdk_more_white);
    }

    public int getShareType() {
        return shareType;
    }

    /**
     * Total of the stay times added in onPause, not only the last visit.
     */
    public int getReadDuration() {
        return readDuration;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, as the fullscreen flag is too.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (NewsUISdk.INSTAMCE.isStatusBarHidden()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);
        }
        setContentView(R.layout.onews__activity_onepage_detail);

        // From API 23 this asks for dark status bar icons and lets the layout extend under the
        // status bar.
        if ((Build.VERSION.SDK_INT >= 23)) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View
                            .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        appContext = getApplicationContext();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        // 校验Intent附加数据能否读取，异常则关闭页面
        try {
            // Reading any extra unparcels the whole bundle, so a bundle that cannot be read throws
            // here and the page closes.
            getIntent().getStringExtra("SecurityCheck");
        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
            return;
        }

        // Read failures are only logged; the null check after this block decides whether the page
        // continues.
        try {
            scenario = intent.getParcelableExtra(":scenario");
            newsItem = (NewsItem) intent
                    .getSerializableExtra(":news");
            fromType2 = intent.getIntExtra(":from", 50);
            relatedContentId = intent
                    .getStringExtra(":related_contentid");
            relatedUpack = intent
                    .getStringExtra(":related_upack");
            relatedFrom = intent.getIntExtra(":related_from",
                    0);

            // Push entries (origin 4) report the push behaviour once, at creation.
            if (fromType2 == 4) {
                String pushId = intent
                        .getStringExtra(":pushid");
                reportPushBehavior(pushId, newsItem.getContentId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newsItem == null || scenario == null) {
            this.finish();
            return;
        }

        // initViews must come first, because loadContentOrError and initTheme use the views it
        // finds.
        initViews();
        loadContentOrError(false);
        initToast();
        initTheme();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.logInfo("come in 9");
        // State 3 makes ContentIdErrorEvent a no-op until onResume sets 2 again.
        pageState = 3;
        if (fromType2 != 99 && detailFragment != null && detailFragment.isLanguageChanged()) {
            onPageChanged(2);
            if ((activityTracker != null)
                    && (newsItem != null)
                    && (scenario != null)) {
                if (NewsSdk.INSTANCE.getDependence() != null) {
                    NewsSdk.INSTANCE
                            .getDependence()
                            .reportActionDetail(
                                    scenario.getCategoryValue(),
                                    activityTracker.getStayTime(),
                                    newsItem.getContentId(),
                                    NetworkUtil.getNetworkType(NewsSdk.INSTAMCE
                                            .getAppContext()),
                                    newsItem.getTitle());
                }
                // The tracker is reset after each report, so every pause reports only the time
                // since the last one. Example: 30 s and then 20 s give readDuration 50.
                readDuration += activityTracker.getStayTime();
                reportReadBehavior();
                activityTracker.reset();
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // Request 100 counts as denied when there are no results, when the first result is
                // denied, or when a second result exists and is denied.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED
                        || (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "Permission is denied.", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.logInfo("come in 8");
        // Marks the fragment as active again so content-id errors can be shown.
        pageState = 2;
        // Clearing the flag lets the user share again after coming back from the chooser.
        isSharing = false;//点击分享按钮从activity再此回来的时候设置成false
        // The host listener hears onActivityStart on every resume, not only on first creation.
        NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().onActivityStart(this);
        DebugLog.log(getClass().getSimpleName(), " onResume ================== ");
    }
}

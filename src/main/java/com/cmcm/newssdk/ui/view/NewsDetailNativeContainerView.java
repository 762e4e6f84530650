/*
 * Hosts the news detail screen as a single shared RelativeLayout, built from one news item and the
 * scenario it was opened in. Opening a news item parses its hex action type to pick a native, web
 * or flux detail view. That view is pushed onto the NewsViewManager stack, and the back button,
 * the back key and the error view pop that stack. The view registers with OnewsObserver and
 * re-posts every incoming event to the UI thread. There, browser requests open a web view,
 * content-id errors show an error layout, and other events go to the current detail view. Time
 * spent visible is tracked per attach and added to a static total when the view detaches.
 */
package com.cmcm.newssdk.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.callback.ScenarioCallback;
import com.cmcm.newssdk.init.NewsViewManager;
import com.cmcm.newssdk.detailpage.NewsDetailPageStyle;
import com.cmcm.newssdk.onews.event.ContentIdErrorEvent;
import com.cmcm.newssdk.onews.event.FlagEvent;
import com.cmcm.newssdk.onews.event.IgnoredEvent;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.NewsEventListener;
import com.cmcm.newssdk.onews.event.OnewsObserver;
import com.cmcm.newssdk.onews.event.OpenBrowserEvent;
import com.cmcm.newssdk.onews.network.NetworkUtil;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.theme.DarkModeUtils;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsDetailNativeBaseView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsDetailWebView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsOnePageDetailView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsOnePageDetailsWebView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsOnePageFluxDetailView;
import com.cmcm.newssdk.ui.widget.NewsDetailActivityErrView;
import com.cmcm.newssdk.util.ActivityTracker;

public class NewsDetailNativeContainerView extends RelativeLayout implements NewsEventListener {

	private static final String TAG = "ContainerView";
	/**
	 * Total stay time across every instance so far; each detach adds that instance's tracked time,
	 * and nothing here resets it.
	 */
	private static int sAccumulatedTime = 0;

	public static int getAccumulatedTime() { return sAccumulatedTime; }

	private static NewsDetailNativeContainerView sInstance;


	/**
	 * Returns the existing instance if there is one and ignores all arguments, so the arguments
	 * only matter for the first call after onDetachedFromWindow has cleared sInstance.
	 */
	public static NewsDetailNativeContainerView getInstance(Context context,NewsItem news, ONewsScenario c,int detail_mode,String contentID, String dstUrl,int position){
		if(sInstance == null)
		{
			synchronized(NewsDetailNativeContainerView.class)
			{
				if(sInstance == null)
					sInstance = new NewsDetailNativeContainerView(context,news,c,detail_mode,contentID,dstUrl,position);
			}
		}
		return sInstance;
	}

	/**
	 * Three outcomes. With a network, the content frame is shown and the no-net layout hidden. On
	 * a reconnect attempt without a network, loading shows for 500 ms and then hideLoading
	 * replaces it with the net error. Otherwise the no-net layout is shown and the content hidden.
	 */
	private void updateNetworkState(final Context context, boolean isReconnetState){
		if(NetworkUtil.isNetworkAvailable(context)){
			mContentFragment.setVisibility(View.VISIBLE);
			mErrView.setNoNetLayoutDisplay(false);
		}else if(isReconnetState){
			showLoading();
      // new Handler() binds to the calling thread's looper; this method is reached from a click
      // listener, so the delayed hide runs on the UI thread.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          hideLoading();
        }
      }, 500);
		}else{
			mErrView.setNoNetLayoutDisplay(true);
			mContentFragment.setVisibility(View.GONE);
		}
	}
	
	public NewsDetailNativeContainerView(Context context,NewsItem news, ONewsScenario c,int detail_mode,String contentID, String dstUrl,int position) {
		super(context);
		mContext=context;
		// initData runs first so the fields are set before the layout is inflated.
		initData(news, c,detail_mode,contentID, dstUrl,position);
		initView(context);
	}

	/**
	 * sOpenMode is static, so the latest instance's mode is the one every instance sees.
	 * Registering here means this view receives NewsEvents from construction until it detaches.
	 */
	private void initData(NewsItem news, ONewsScenario c,int detail_mode,String contentID, String dstUrl,int position) {
		mNewsData = news;
		mScenario = c;
		mNewsId = contentID;
		mSourceUrl = dstUrl;
		sOpenMode = detail_mode;
		mPosition = position;
		if(sOpenMode == 1) {
		}
		mStayTimer = new ActivityTracker();
		OnewsObserver.getInstance().register(this);
	}

	/**
	 * Called through mNativeViewListener when a detail view opens a related item. It needs a
	 * non-null item and scenario and a non-empty content id. mNewsId is then taken from the item
	 * itself rather than the contentid argument, and mScenario stays unchanged.
	 */
	private void openRelatedNews(NewsItem newsItem, ONewsScenario scenario, String contentid, String dstUrl) {
		if (newsItem == null || scenario == null
				|| TextUtils.isEmpty(contentid)) {
			return;
		}
		mNewsData = newsItem;
		mNewsId = newsItem.getContentId();
		mSourceUrl = dstUrl;
		
		openDetailView(newsItem);
		DebugLog.logInfo("打开一个关联新闻");
	}

	// The detail type is a hex string, optionally prefixed with "0x".
	private int parseDetailType(NewsItem item) {
		int detailType = 0;
		// For example "0x1A" parses to 26 and "8" to 8. A null action or a non-hex string throws
		// instead of returning.
		if (item.getAction().startsWith("0x")) {
			detailType = Integer.parseInt(item.getAction().substring(2), 16);
		} else {
			detailType = Integer.parseInt(item.getAction(), 16);
		}
		return detailType;
	}

	private void showLoading() {
		mErrView.showLoading();
	}

	private void hideLoading() {
		// Ending the loading state always shows the network error and hides the content, because
		// it is only reached when no network was found.
		mErrView.showNetError();
		mContentFragment.setVisibility(View.GONE);
	}

	/**
	 * With more than one view stacked, pops the top and tracks the new top. Otherwise it clears
	 * the stack and detaches the container, leaving no current detail view.
	 */
	private void goBack() {
		if (1 < NewsViewManager.getInstance(mContext).getViewCount()) {
			NewsViewManager.getInstance(mContext).popView();
      mDetailView = (NewsDetailNativeBaseView) NewsViewManager.getInstance(mContext).peekView();
		} else {
			NewsViewManager.getInstance(mContext).clearViews();
			NewsViewManager.getInstance(mContext).detachContainer();
      mDetailView = null;
		}
	}

  /**
   * Background comes from the dark-mode colour; icons are white when the SDK's define mode is on
   * and the default set otherwise.
   */
  private void applyTheme() {
    setActionBarBackground();
    if (NewsUISdk.INSTAMCE.isEnableDefineMode()) {
      setWhiteActionBarIcons();
    } else {
      setDefaultActionBarIcons();
    }
    if (mErrView != null) {
      mErrView.applyTheme();
    }
  }

  private void setActionBarBackground() {
    if (mActionBar != null) {
      mActionBar.setBackgroundColor(DarkModeUtils.getColorById(R.color.onews_sdk_action_bar_no_img_color));
    }
  }

  private void setDefaultActionBarIcons() {
    if (mActionBar != null) {
      ((ImageView) mActionBar.findViewById(R.id.rl_back_img)).setImageResource(R.drawable.onews_sdk_title_back);
      ((ImageView) mActionBar.findViewById(R.id.rl_share_img)).setImageResource(R.drawable.onews_sdk_icon_share);
      ((ImageView) mActionBar.findViewById(R.id.rl_font_img)).setImageResource(R.drawable.onews_sdk_more);
    }
  }

	protected void initView(final Context context) {
		// Inflated with this as the root, so the layout's children become children of this
		// container.
		mContentView = View.inflate(context, R.layout.onews__activity_onepage_detail,this);
    mShadowView = (ImageView)mContentView.findViewById(R.id.shadow);
		mActionBar = (RelativeLayout) mContentView.findViewById(R.id.rl_actionbar);
		if (NewsUISdk.INSTAMCE.getONewsDetailsPageStyle() != null) {
			NewsDetailPageStyle style = NewsUISdk.INSTAMCE.getONewsDetailsPageStyle();

			// A style background resource wins over a colour; a colour of 0 counts as unset and
			// keeps the layout's own background.
			if (style.getActionBarBackgroundRes() > 0) {
				mActionBar.setBackgroundResource(style
						.getActionBarBackgroundRes());
			} else if (style.getActionBarBackgroundColor() != 0) {
				mActionBar.setBackgroundColor(style.getActionBarBackgroundColor());
			}

			if (style.getBackIconRes() > 0) {
				((ImageView) findViewById(R.id.rl_back_img))
						.setBackgroundResource(style.getBackIconRes());

			}

		}
		// FrameLayout params are used here, so the action bar's height comes from the dimension
		// resource whatever its XML height says.
		FrameLayout.LayoutParams params  = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				mContext.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_height));

		mActionBar.setLayoutParams(params);
		LayoutParams backBtnParams = new LayoutParams(
				mContext.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_back_width),
				LayoutParams.MATCH_PARENT);
		backBtnParams.addRule(CENTER_VERTICAL);
		mActionBar.findViewById(R.id.rl_back).setLayoutParams(backBtnParams);
		
		mMoreLayout = (RelativeLayout)mContentView.findViewById(R.id.rl_more);
		mContentFragment = (FrameLayout)mContentView.findViewById(R.id.content_fragment);
    	mErrView = (NewsDetailActivityErrView)mContentView.findViewById(R.id.detail_err_view);
    	
    	findViewById(R.id.rl_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goBack();
					}
				});
    	
        // The more and share buttons are hidden for every detail page opened in this container.
        mMoreLayout.setVisibility(View.GONE);
        mContentView.findViewById(R.id.rl_share).setVisibility(View.GONE);
    	mErrView.setContentIdErrBackBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
    	
    	mErrView.setNewsRefreshBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The refresh button passes true, so without a network the user sees the short
				// loading state rather than the no-net layout directly.
				updateNetworkState(context, true);
				
			}
		});
	}

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    mStayTimer.start();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The stay time is added before reset, or the time would be lost. Unregistering stops further
    // events, and clearing sInstance lets the next getInstance build a fresh container.
    sAccumulatedTime += mStayTimer.getStayTime();
    mStayTimer.reset();
    OnewsObserver.getInstance().unregister(this);
    mDetailView = null;
    sInstance = null;
  }

  @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returns true only when the stack had views, so the caller handles back itself when
			// it is empty. Unlike goBack, this path also calls NewsViewManager.reset() after
			// clearing the last view or when the stack is already empty.
			if (0 < NewsViewManager.getInstance(mContext).getViewCount()) {
				if (1 < NewsViewManager.getInstance(mContext).getViewCount()) {
					NewsViewManager.getInstance(mContext).popView();
					mDetailView = (NewsDetailNativeBaseView) NewsViewManager
                            .getInstance(mContext).peekView();
				} else {
					NewsViewManager.getInstance(mContext).clearViews();
					NewsViewManager.getInstance(mContext).detachContainer();
					mDetailView = null;
					NewsViewManager.reset();
				}
				result = true;
			}else{
				NewsViewManager.reset();
			}
			break;

		default:
			break;
		}

		return result;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// The stay timer resumes only on VISIBLE and pauses on both INVISIBLE and GONE, so time
		// behind other windows is not counted.
		if(View.VISIBLE == visibility ){
			DebugLog.log(TAG, " NewsDetailNativeContainerView, onWindowVisibilityChanged enter, View.VISIBLE == visibility");
			mStayTimer.resume();
		}else if(View.INVISIBLE == visibility){
			DebugLog.log(TAG, " NewsDetailNativeContainerView, onWindowVisibilityChanged enter, View.INVISIBLE == visibility");
			mStayTimer.pause();
		}else if(View.GONE == visibility){
			DebugLog.log(TAG, " NewsDetailNativeContainerView, onWindowVisibilityChanged enter, View.GONE == visibility");
			mStayTimer.pause();
		}
	}

	/**
	 * Type 2 builds a native view, 1 a web view and 8 a flux view; any other type pushes nothing
	 * and leaves mDetailView as it was. The views are built from the mNewsData, mNewsId and
	 * mSourceUrl fields, while the argument only supplies the type. Types 2 and 8 also receive the
	 * listener that routes related-news clicks back here.
	 */
	public void openDetailView(NewsItem newsitem){
		int detailType = parseDetailType(newsitem);
		
        if (2 == detailType) {
            mDetailView = new NewsOnePageDetailView(mContext, mNewsData, mScenario, sOpenMode, mNewsId, mSourceUrl);
            applyTheme();
            mDetailView.setActionBar(mActionBar);
            ((NewsOnePageDetailView)mDetailView).setNativeViewListener(mNativeViewListener);
            NewsViewManager.getInstance(mContext).pushView(
                    (View) mDetailView);
        }
        else if (1 == detailType) {
			mDetailView = new NewsOnePageDetailsWebView(mContext, mNewsData,
					mScenario, sOpenMode, mNewsId, mSourceUrl);
            applyTheme();
			mDetailView.setActionBar(mActionBar);
			NewsViewManager.getInstance(mContext).pushView(
					(View) mDetailView);
		}
		else if( 8 == detailType){
			mDetailView = new NewsOnePageFluxDetailView(mContext, mNewsData, mScenario, sOpenMode, mNewsId, mSourceUrl);
            applyTheme();
			mDetailView.setActionBar(mActionBar);
			((NewsOnePageDetailView)mDetailView).setNativeViewListener(mNativeViewListener);
			NewsViewManager.getInstance(mContext).pushView(
					(View) mDetailView);
		}

	}

	public void openBrowser(String url){
    // A null or empty url opens nothing.
    if (TextUtils.isEmpty(url)) {
	    return;
    }
		DebugLog.log(TAG, "openBrowser, Url = " + url);
		// The browser view is pushed on the same stack but not stored in mDetailView, so forwarded
		// events still reach the detail view beneath it.
		NewsDetailWebView mWebView = new NewsDetailWebView(mContext, mScenario,url);
		mWebView.setActionBar(mActionBar);
		NewsViewManager.getInstance(mContext).pushView((View) mWebView);
		mWebView.loadUrl();
	}
	
	protected void setWhiteActionBarIcons(){
		if(mActionBar != null){
			((ImageView) mActionBar.findViewById(R.id.rl_back_img))
			.setImageResource(R.drawable.onews_sdk_title_back_white);
			((ImageView) mActionBar.findViewById(R.id.rl_share_img))
			.setImageResource(R.drawable.onews_sdk_icon_share_white);
			((ImageView) mActionBar.findViewById(R.id.rl_font_img))
			.setImageResource(R.drawable.onews_sdk_more_white);
		}
	}

	@Override
	public void onEvent(final NewsEvent event) {
		// Events may arrive on any thread; posting defers dispatch to the UI thread, where views
		// can be touched.
		post(new Runnable() {

			@Override
			public void run() {
				dispatchEvent(event);
			}
		});
	}
	protected void dispatchEvent(NewsEvent event) {
		if(DebugLog.DEBUG) {
			DebugLog.logEvent("    * RECV : " + event );
		}
		
		// While the container is not VISIBLE, every event is dropped rather than queued.
		if((View.VISIBLE!=getVisibility()) || (event instanceof IgnoredEvent) ){
			return;
		}
		
		if (event instanceof OpenBrowserEvent) {
			DebugLog.logEvent("    * RECV : " + event
					+ ", to open internal browser view ++++++++++++++++++");
            String targetUrl = ((OpenBrowserEvent) event).getUrl();
			openBrowser(targetUrl);
		}else if (event instanceof ContentIdErrorEvent) {
            
			// The same content-id error shows a different layout depending on whether a network is
			// available at that moment.
			if (NetworkUtil.isNetworkAvailable(mContext)) {
				mErrView.setContentIdErrLayoutDisplay(true);
			} else {
				mErrView.setNoNetLayoutDisplay(true);
			}
			mContentFragment.setVisibility(View.GONE);
			DebugLog.logWarning("注意：收到一个错误Contentid");
        }else if (event instanceof FlagEvent) {
			FlagEvent e = (FlagEvent) event;
			if (e.isShowFlag()) {
			}
		} else {
			// The type comes from mNewsData, which openRelatedNews updates. Only native (2) and
			// flux (8) views take forwarded events; web views (1) get none.
			int detailType = parseDetailType(mNewsData);
            if ((2 == detailType || 8 == detailType) && mDetailView != null) {
                mDetailView.onEventInUiThread(event);
            }
		}
		
	}

    /**
     * The detail view currently on top of the stack, as far as this container knows; it is null
     * after the stack is cleared or the view detaches.
     */
    private NewsDetailNativeBaseView mDetailView;

    private Context mContext;
    private FrameLayout mContentFragment;
    private NewsDetailActivityErrView mErrView;
    private RelativeLayout mActionBar;
    private RelativeLayout mMoreLayout;
    /**
     * Shared by all instances and overwritten by every initData, so each new container changes the
     * mode that later detail views receive.
     */
    public static int sOpenMode = 1;

    private ONewsScenario mScenario;
    private String mNewsId;

    private String mSourceUrl;

    public int mPosition = 0;
    // Tracks how long this view stays visible
    protected ActivityTracker mStayTimer;

    private NewsItem mNewsData;
    private View mContentView;
    private ImageView mShadowView;


    /**
     * Lets native and flux detail views ask this container to open a related item in place,
     * through openRelatedNews.
     */
    ScenarioCallback mNativeViewListener = new ScenarioCallback() {
        @Override
        public void onScenarioEvent(NewsItem item, ONewsScenario scenario, String contentId, String targetUrl) {
            openRelatedNews(item, scenario, contentId, targetUrl);
        }
    };
    
    
    private int mLoadCount = 0;
}

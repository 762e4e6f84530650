/*
 * Full-screen error overlay for the detail page, with two panels. The no-network panel switches
 * between a loading spinner and a retry message, and the content error panel holds a back button
 * and an image. Callers switch panels with the display setters, which also show or hide this view
 * itself. They drive the no-network panel with showLoading and showNetError and supply the click
 * listeners.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

/**
 * 详情页错误页View
 */
public class NewsDetailActivityErrView extends RelativeLayout{
	
	//新闻无网络页面
	private RelativeLayout noNetRoot;
	private LinearLayout loadingLayout;
	private LinearLayout noNetLayout;
	private ImageView noNetImage;
	private MareriaProgressBar progressBar;
	private RelativeLayout contentErrorLayout;

	//新闻刷新按钮
	private NewsItemRootLayout refreshButton;
	//返回按钮
	private NewsItemRootLayout backButton;
	//无网络提示
	private TextView noNetText;
	private TextView noNetHint;
	private TextView noContentText;
	//无内容View
	private ImageView contentErrorImage;


	private Context context;



	/**
	 * Inflates into this view and caches the children; the layout must contain every id looked up
	 * here, or later calls hit a null reference.
	 */
	public NewsDetailActivityErrView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.onews__detail_page_err_layout, this, true);

		noNetRoot = (RelativeLayout) findViewById(R.id.rl_no_net_root);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		noNetLayout = (LinearLayout) findViewById(R.id.ll_no_net);
		noNetImage = (ImageView) findViewById(R.id.iv_no_net);
		progressBar = (MareriaProgressBar) findViewById(R.id.progress);
		contentErrorLayout = (RelativeLayout) findViewById(R.id.rl_contentid_error);

		refreshButton = (NewsItemRootLayout) findViewById(R.id.news_button_refresh);
		backButton = (NewsItemRootLayout) findViewById(R.id.news_button_back);
		noNetText = (TextView) findViewById(R.id.tv_no_net);
		noNetHint = (TextView) findViewById(R.id.tv_no_net1);
		noContentText = (TextView) findViewById(R.id.tv_no_content);

		contentErrorImage = (ImageView) contentErrorLayout.findViewById(R.id.content_error_img);
	}




	/**
	 * The message panel is set INVISIBLE rather than GONE, so it keeps its space while loading
	 * shows, and the refresh button gets the try_disable background.
	 */
	public void showLoading() {
		refreshButton.setBackgroundResource(R.drawable.onews_sdk_btn_try_disable);
		noNetRoot.setVisibility(VISIBLE);
		noNetLayout.setVisibility(INVISIBLE);
		noNetImage.setVisibility(GONE);
		loadingLayout.setVisibility(VISIBLE);
		progressBar.startAnimation();
	}

	/**
	 * Reverses showLoading but leaves noNetRoot untouched, so the panel must already be shown
	 * through setNoNetLayoutDisplay.
	 */
	public void showNetError() {
		noNetLayout.setVisibility(VISIBLE);
		noNetImage.setVisibility(VISIBLE);
		progressBar.stopAnimation();
		loadingLayout.setVisibility(GONE);
		refreshButton.setBackgroundResource(R.color.onews_sdk_font_done_color);
	}
	
	/**
     * 切换主题
     */
	public void applyTheme(){
		setBackgroundColor(context.getResources().getColor(R.color.onews_sdk_background_normal_white));
        noNetText.setTextColor(context.getResources().getColor(R.color.onews_sdk_font_err_black));
        noNetHint.setTextColor(context.getResources().getColor(R.color.onews_sdk_font_err_black));
        noContentText.setTextColor(context.getResources().getColor(R.color.onews_sdk_font_err_black));
	}

	/**
	 * 设置contentid错误时布局back点击事件
	 */
	public void setContentIdErrBackBtnListener(View.OnClickListener listener){
		// A null listener is ignored, so whatever listener was set before stays in place.
		if(listener == null)
			return;

		this.backButton.setOnClickListener(listener);
	}

	/**
	 * 设置contentid错误布局是否显示
	 */
	public void setContentIdErrLayoutDisplay(boolean isDisplay){
		this.setVisibility(isDisplay?VISIBLE:GONE);
		this.contentErrorLayout.setVisibility(isDisplay?VISIBLE:GONE);
		if(isDisplay){
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// inSampleSize 2 decodes at half width and half height, a quarter of the pixels;
				// on OutOfMemoryError the image view keeps its previous content and visibility.
				opts.inSampleSize = 2;
				final Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.onews_sdk_content_confirm, opts);
				if (bitmap != null) {
                    this.contentErrorImage.setImageBitmap(bitmap);
                    this.contentErrorImage.setVisibility(VISIBLE);
                }
			} catch (OutOfMemoryError e) {
				DebugLog.logStackTrace(e.getStackTrace());
			}

		}

	}

	/**
	 * 网络错误布局刷新按钮监听
	 */
	public void setNewsRefreshBtnListener(View.OnClickListener listener){
		if(listener == null)
			return;

		this.refreshButton.setOnClickListener(listener);
	}

	/**
	 * 网络错误布局是否显示
	 */
	public void setNoNetLayoutDisplay(boolean isDisplay){
		// Toggles only the no-network root and this view; the content error panel keeps its own
		// visibility.
		this.setVisibility(isDisplay?VISIBLE:GONE);
		this.noNetRoot.setVisibility(isDisplay?VISIBLE:GONE);

	}
}

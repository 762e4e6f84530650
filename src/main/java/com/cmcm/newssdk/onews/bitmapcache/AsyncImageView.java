/*
 * Shows an image fetched over the network through the shared Volley image loader held by
 * VolleyImageManager. That manager must be set up before loadUrl is called.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class AsyncImageView extends NetworkImageView {

	public AsyncImageView(Context context) {
		this(context, null);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * getImageLoader throws IllegalStateException when no loader has been built yet.
	 */
	public void loadUrl(String url) {
		setImageUrl(url, VolleyImageManager.getInstance().getImageLoader());
	}
}

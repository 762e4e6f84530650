/*
 * An LRU bitmap cache for Volley's ImageLoader whose capacity counts bytes rather than entries,
 * because each bitmap's size is its row bytes times its height.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	/**
	 * For example, a bitmap 50 pixels high with 400 row bytes costs 20000 of the budget.
	 */
	protected int bitmapByteCount(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	public Bitmap getBitmap(String key) {
		return get(key);
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		put(key, bitmap);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return bitmapByteCount(key, value);
	}

}

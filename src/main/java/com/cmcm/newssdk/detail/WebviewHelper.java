/*
 * Drives the script functions of a news detail page shown in a DetailWebview: each public method
 * builds a "javascript:" URL that calls a page function, first passing text through escapeHtml
 * and/or escapeJs. Images are fetched through Volley's ImageLoader, either at once, after a 100 ms
 * post on the given Handler, or only when the URL is already in the request queue's cache. Each
 * bitmap goes to ConvertImgTask, which Base64-encodes it off the main thread and then calls
 * setDomImg. pendingLoads tracks in-flight requests so cancelImageLoads can stop them.
 * clearContentFor and setTemplateTitle share the view's need-reset-title flag, so a cleared page
 * gets its header repainted.
 */
package com.cmcm.newssdk.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.bitmapcache.VolleyImageManager;
import com.cmcm.newssdk.onews.network.NetworkUtil;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.NewsFlags;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.util.CommonUtil;
import com.cmcm.newssdk.util.HashUtil;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

public class WebviewHelper {

	private static String logTag = "WebviewHelper";
	private DetailWebview webView;
	/**
	 * Keyed by image URL and filled only by loadImageNow and loadImageDelayed; each listener
	 * removes its own entry once a bitmap arrives. A second load of the same URL replaces the
	 * earlier container in the map.
	 */
	HashMap<String, ImageLoader.ImageContainer> pendingLoads = new HashMap<String, ImageLoader.ImageContainer>();
	private Context context;
	private Handler handler;
	private ImageLoader imageLoader;
	/**
	 * Stays false until setImageMode is called; setRelatedNews2 reads it to force the no-image
	 * layout.
	 */
	private boolean showImages = false;
	/**
	 * Declared final with constant initializers, so they are compile-time constants and can serve
	 * as case labels in setFontStyle2.
	 */
	private final int fontLargeId = 3;
	private final int fontXLargeId = 4;
	private final int fontMaxId = 5;
	private String imgTitleId = "imgTitle_img";

	public WebviewHelper(Context context, DetailWebview detailWebView, Handler handler) {
		this.webView = detailWebView;
		this.handler = handler;
		this.context = context;
		// Taken once here; every load method fetches it again if it is null.
		imageLoader = VolleyImageManager.getInstance().getImageLoader();
	}

	/**
	 * Cancels every container still held in pendingLoads; requests that already delivered a bitmap
	 * have removed their own entries.
	 */
	public void cancelImageLoads() {
		Iterator<Map.Entry<String, ImageLoader.ImageContainer>> it = pendingLoads.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ImageLoader.ImageContainer> pairs = it.next();
			pairs.getValue().cancelRequest();
		}
	}

	/**
	 * Acts only when the displayed item has the given content id. Raising the need-reset-title
	 * flag makes the next setTemplateTitle repaint the header that cleanContent removed. Any
	 * exception, such as no item being set, is printed and swallowed.
	 */
	public void clearContentFor(String contentId) {
		try {
			if (webView.getONews().getContentId().equals(contentId)) {
				webView.setNeedReSetTitle(true);
				webView.loadUrl("javascript:cleanContent()");
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The conversion runs on an AsyncTask, so the PNG encoding stays off the calling thread; the
	 * task keeps its own reference to the webView and the id.
	 */
	private void convertAndSetImage(final String imageId, final Bitmap bitmap) {
		new ConvertImgTask(this.webView, imageId).execute(bitmap);
	}

	/**
	 * Null or empty input becomes "", so htmlEncode always gets a string; for example "a<b"
	 * becomes "a&lt;b".
	 */
	private String escapeHtml(String encode) {
		if (TextUtils.isEmpty(encode)) {
			encode = "";
		}
		return TextUtils.htmlEncode(encode);
	}

	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Uses only images already in the request queue's cache, so a URL that is not cached causes no
	 * fetch at all. On success it sets the image and asks the page to drop the download handler
	 * for imgId. These requests are not added to pendingLoads.
	 */
	public void loadDownloadImage(String imgUrl, final String imgId) {

		if (imageLoader == null)
			imageLoader = VolleyImageManager.getInstance().getImageLoader();

		if (imgUrl != null && "" != imgUrl
				&& VolleyImageManager.getInstance().getRequestQueue().getCache().get(imgUrl) != null) {
			imageLoader.get(imgUrl, new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					if (DebugLog.DEBUG) DebugLog.log("Image Load Error: " + arg0.getMessage());
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {

					// ImageLoader can report an immediate response that has no bitmap yet; only a
					// response that carries a bitmap is used.
					if (response.getBitmap() != null) {
						try {
							convertAndSetImage(imgId, response.getBitmap());
							webView.loadUrl("javascript:removeDownloadEvent('"
									+ escapeJs(imgId) + "')");
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

			});
		}

	}

	/**
	 * Returns the first entry of a JSON array string; for ["a.jpg","b.jpg"] it returns "a.jpg".
	 * Malformed JSON, an empty array or a non-string first element is caught and yields "".
	 */
	private String parseFirstJsonElement(String ojbToParse) {
		String firstPicture = "";
		JSONArray arrimagesUrl;
		try {
			arrimagesUrl = new JSONArray(ojbToParse);
			firstPicture = (String) arrimagesUrl.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return firstPicture;
	}

	/**
	 * The boolean reaches the page as the string 'true' or 'false'.
	 */
	public void setOnewDivVisible(boolean isVisible) {
		webView.loadUrl("javascript:displayONewDiv('" + String.valueOf(isVisible) + "')");
	}

	private void hideReadSource2() {
		try {
			DebugLog.log("[hideReadSource]");
			webView.loadUrl("javascript:hideReadSource()");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends setDefineMode when isOpenMode is true and setDisableDefineMode when it is false; does
	 * nothing if webView is null.
	 */
	public void setDefineMode2(boolean isOpenMode) {
		try {
			if(webView != null){
				if (isOpenMode) {
					webView.loadUrl("javascript:setDefineMode()");
				} else {
					webView.loadUrl("javascript:setDisableDefineMode()");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addImageClickListener2() {
		webView.loadUrl("javascript:addImageClickListener()");
	}

	private void showReadSource2() {
		DebugLog.log("[showReadSource]");
		try {
			webView.loadUrl("javascript:showReadSource()");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty time gives ""; otherwise the time is formatted relative to the current clock and
	 * then passed to toDisplayString.
	 */
	protected String formatSource(String simpleTime) {
		return TextUtils.isEmpty(simpleTime) ? "" : HashUtil.toDisplayString(
				CommonUtil.formatTime(simpleTime, System.currentTimeMillis()));
	}

	/**
	 * Runs only while the need-reset-title flag is set, and clears it first. A missing title,
	 * source or publish time sets it again, so a later call retries while the fields that exist
	 * are still painted now. Title and source are HTML-escaped and then JS-escaped; the time and
	 * the read-source label are only JS-escaped.
	 */
	public void setTemplateTitle() {
		try {
			if (true == webView.isNeedReSetTitle()) {
				webView.setNeedReSetTitle(false);
				NewsItem oNews = webView.getONews();
				DebugLog.debug("[setTemplateTitle]");
				// 标题
				String title = oNews.getTitle();
				if (TextUtils.isEmpty(title)) {
					title = "";
					webView.setNeedReSetTitle(true);
				}
				title = escapeHtml(title);

				// 来源
				String source = oNews.getSource();
				if (TextUtils.isEmpty(source)) {
					source = "";
					webView.setNeedReSetTitle(true);
				}
				source = escapeHtml(source);

				// 时间
				String pubtime = oNews.getPubTime();
				if (TextUtils.isEmpty(pubtime)) {
					pubtime = "";
					webView.setNeedReSetTitle(true);
				} else {
					// Only a non-empty time is formatted; an empty one stays "" so formatSource is
					// not called on it.
					pubtime = formatSource(pubtime);
				}

				// 阅读来源
				String readSource = context.getResources().getString(
						R.string.onews_web_title_link);

				webView.loadUrl("javascript:setTitleDiv('" + escapeJs(title) + "', '"
						+ escapeJs(source) + "', '" + escapeJs(pubtime) + "','" + escapeJs(readSource) + "')");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the request to the handler with a 100 ms delay. The container enters pendingLoads only
	 * when the runnable runs, so cancelImageLoads called before then does not see it.
	 */
	public void loadImageDelayed(String imgUrl, final String imgId) {

		if (imageLoader == null)
			imageLoader = VolleyImageManager.getInstance().getImageLoader();

		if (imgUrl != null && "" != imgUrl) {
			handler.postDelayed(new Runnable() {
				public void run() {
					ImageLoader.ImageContainer container = imageLoader.get(imgUrl, new ImageLoader.ImageListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							if(DebugLog.DEBUG)DebugLog.log( "Image Load Error: " + arg0.getMessage());
						}

						@Override
						public void onResponse(ImageLoader.ImageContainer response,
								boolean arg1) {
							if (response.getBitmap() != null) {
								convertAndSetImage(imgId, response.getBitmap());
								pendingLoads.remove(imgUrl);
							}
						}

					});
					// Recorded so cancelImageLoads can cancel the request; the listener removes it
					// once a bitmap arrives.
					pendingLoads.put(imgUrl, container);
				}
			}, 100);
		}

	}

	/**
	 * Index 1 to 4 map to small, normal, large and xlarge; any other index, fontMaxId included,
	 * sends nothing.
	 */
	public void setFontStyle2(int index) {
		DebugLog.log("[setFontStyle]" + index);
		switch (index) {
		case 1:
			webView.loadUrl("javascript:setFontStyle('small')");
			break;
		case 2:
			webView.loadUrl("javascript:setFontStyle('normal')");
			break;
		case fontLargeId:
			webView.loadUrl("javascript:setFontStyle('large')");
			break;
		case fontXLargeId:
			webView.loadUrl("javascript:setFontStyle('xlarge')");
			break;
		}
	}

	/**
	 * Picks the layout from the item's display code compared against formatHex of 1, 2, 4 and 8.
	 * Code 1 and any unmatched code give no_image; 2, 4 and 8 give has_image with the first image
	 * from getImages. When showImages is false the layout is forced back to no_image with no
	 * image. Any exception is logged and swallowed.
	 */
	public void setRelatedNews2(NewsItem mRelateNews) {

		String type = "no_image";
		String img = "";
		String title = "";
		String source = "";
		try {
			if(NewsFlags.formatHex(1).equals(mRelateNews.getDisplay())){
				type = "no_image";
			}else if(NewsFlags.formatHex(2).equals(mRelateNews.getDisplay())){
				type = "has_image";
				img = parseFirstJsonElement(mRelateNews.getImages());
			}else if(NewsFlags.formatHex(4).equals(mRelateNews.getDisplay())){
				type = "has_image";
				img = parseFirstJsonElement(mRelateNews.getImages());
			}else if(NewsFlags.formatHex(8).equals(mRelateNews.getDisplay())){
				type = "has_image";
				img = parseFirstJsonElement(mRelateNews.getImages());
			}

			if(!showImages){
				type = "no_image";
				img = "";
			}

			// HTML escaping comes first and JS escaping second, so a title such as it's <b> is
			// first turned into entities and then made safe for the quoted JS argument.
			title = escapeJs(escapeHtml(mRelateNews.getTitle()));
			source = escapeJs(escapeHtml(mRelateNews.getSource()));
			img = escapeJs(img);
			String contentId = escapeJs(mRelateNews.getContentId());
			
			DebugLog.log( "[setRelateNews] javascript:setRelatedNews('" + type + "','"
					+ title + "','" + source
					+ "','" + img + "', '" + contentId
					+ "')");
			
			// Nothing is sent for an item without a content id, though the log line above is still
			// written.
			if(mRelateNews.getContentId() != null && !mRelateNews.getContentId().equals("")) {
				webView.loadUrl("javascript:setRelatedNews('" + type + "','"
						+ title + "','" + source
						+ "','" + img + "', '" + contentId
						+ "')");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log( "[setRelatedNews] error");
		}
	}

	/**
	 * The id is JS-escaped; any failure is logged and swallowed.
	 */
	public void setArticle2(String contentid) {
		try {
			webView.loadUrl("javascript:setArticle('" + escapeJs(contentid) + "')");
		} catch (Exception e) {
			DebugLog.debug("[WebviewHelper] setTemplateArticle contentId should not be null - t");
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as loadImageDelayed but without the delay, so the container is in pendingLoads as
	 * soon as this returns.
	 */
	public void loadImageNow(String imgUrl, final String imgId) {

		if (imageLoader == null)
			imageLoader = VolleyImageManager.getInstance().getImageLoader();

		if (imgUrl != null && "" != imgUrl) {
			ImageLoader.ImageContainer container = imageLoader.get(imgUrl, new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					if(DebugLog.DEBUG)DebugLog.log( "Image Load Error: " + arg0.getMessage());
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
					if (response.getBitmap() != null) {
						convertAndSetImage(imgId, response.getBitmap());
						pendingLoads.remove(imgUrl);
					}
				}

			});
			pendingLoads.put(imgUrl, container);
		}

	}

	/**
	 * Stores the flag for later setRelatedNews2 calls, then switches the page to image or no-image
	 * mode.
	 */
	public void setImageMode(boolean showImages) {
		this.showImages = showImages;
		try {
			if (true == this.showImages && webView != null) {
				webView.loadUrl("javascript:setShowImgMode()");
			} else {
				webView.loadUrl("javascript:setNoImgMode()");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The read-source link is shown only when the original news URL is non-empty and the network
	 * is available; otherwise it is hidden.
	 */
	public void updateReadSource() {
		if (webView != null) {
			boolean flag = NetworkUtil.isNetworkAvailable(context);
			if (webView.getOrignalNewsUrl() != null
					&& !"".equals(webView.getOrignalNewsUrl()) && flag) {
				showReadSource2();
			} else {
				hideReadSource2();
			}
		}
	}

	/**
	 * Combines the 100 ms delay with the cache-only rule of loadDownloadImage. The cache check
	 * happens when the runnable runs, not when this method is called.
	 */
	public void loadImageAndRemoveEvent(String imgUrl, final String imgId) {

		if (imageLoader == null)
			imageLoader = VolleyImageManager.getInstance().getImageLoader();

		if (imgUrl != null && "" != imgUrl) {
			handler.postDelayed(new Runnable() {
				public void run() {
					if (VolleyImageManager.getInstance().getRequestQueue().getCache().get(imgUrl) != null) {
						imageLoader.get(imgUrl,
								new ImageLoader.ImageListener() {
									@Override
									public void onErrorResponse(VolleyError arg0) {
										if(DebugLog.DEBUG)DebugLog.log( "Image Load Error: "+ arg0.getMessage());
									}

									@Override
									public void onResponse(ImageLoader.ImageContainer response,
											boolean arg1) {
										if (response.getBitmap() != null) {
											try {
												convertAndSetImage(imgId, response.getBitmap());
												webView.loadUrl("javascript:removeDownloadEvent('"
																+ escapeJs(imgId) + "')");
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}

								});
					}
				}
			}, 100);
		}

	}

	/**
	 * Private task for converting bitmaps to Base64 strings and setting them
	 * into the page.
	 */
	private static class ConvertImgTask extends AsyncTask<Bitmap, Void, String> {

		/**
		 * Static nested class with its own references, so a pending task does not hold the helper.
		 */
		WebView webView;
		String imageId;

		public ConvertImgTask(WebView webView, String imgId) {
			this.webView = webView;
			this.imageId = imgId;
		}

		/**
		 * Quality 100 is ignored for lossless PNG. NO_WRAP keeps the Base64 text on one line, so
		 * no newline ends up inside the JS string literal.
		 */
		private String encodeBitmap(Bitmap srcBitmap) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			srcBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			byte[] bytes = out.toByteArray();
			return android.util.Base64.encodeToString(bytes,
					android.util.Base64.NO_WRAP);
		}

		/**
		 * OutOfMemoryError is caught too, since a large bitmap can exhaust memory while it is
		 * encoded. Any failure returns null.
		 */
		protected String convertInBackground(Bitmap... params) {
			String base64Str = null;
			try {
				base64Str = encodeBitmap(params[0]);
			} catch (Exception E) {
				DebugLog.log("ConvertImgTask - not finish");
				E.printStackTrace();
			} catch (OutOfMemoryError err) {
				DebugLog.log("ConvertImgTask - not finish");
				err.printStackTrace();
			}
			return base64Str;
		}

		/**
		 * Called from onPostExecute on the main thread. It embeds the Base64 text in a data URI
		 * passed to setDomImg, and failures are logged and swallowed.
		 */
		protected void setImageInDom(String result) {
			super.onPostExecute(result);
			try {
				webView.loadUrl("javascript:setDomImg('" + escapeJs(imageId)
						+ "', 'data:image/jpeg;base64," + result.trim() + "')");
			} catch (Exception E) {
				DebugLog.log( "ConvertImgTask - not finish");
				E.printStackTrace();
			} catch (OutOfMemoryError err) {
				DebugLog.log( "ConvertImgTask - not finish");
				err.printStackTrace();
			}
		}

		/**
		 * Runs on the AsyncTask worker thread; only the first bitmap in params is encoded.
		 */
		protected String doInBackground(Bitmap... params) {
			return convertInBackground(params);
		}

		/**
		 * AsyncTask delivers the result here on the main thread, where the WebView can be called.
		 */
		protected void onPostExecute(String result) {
			setImageInDom(result);
		}
	}

	/**
	 * Reads four localized labels (tap-to-see-image hint, loading, more stories, read source) and
	 * passes them to setLanguage in that order. Any exception is printed and swallowed.
	 */
	public void setLanguage2() {
		try {
			String tapToSeeImg = CommonUtil.getString(context,
					R.string.onews__detail_hint_tap);
			String loadingStr = CommonUtil.getString(context,
					R.string.onews__detail_loading);
			String moreStory = CommonUtil.getString(context,
					R.string.onews__detail_more_story);
			String readSrc = CommonUtil.getString(context,
					R.string.onews__detail_read_source);
			DebugLog.log("javascript:setLanguage('" + tapToSeeImg + "', '"
					+ loadingStr + "', '" + moreStory + "', '" + readSrc
					+ "')");
			webView.loadUrl("javascript:setLanguage('" + tapToSeeImg + "', '"
					+ loadingStr + "', '" + moreStory + "', '" + readSrc
					+ "')");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

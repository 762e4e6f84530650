/*
 * Builds one DmcModel record per call and stores its JSON string in DmcConfig under the
 * "contents_sdk" key, so each call replaces the record the previous call left there. The two entry
 * points differ in which counter the caller supplies. reportImpression takes the impression count
 * and fixes click at 1, while reportImpressionCount takes the click count and fixes impression at
 * 1. The function value and source are read from NewsSdk.INSTAMCE at call time, and title, channel
 * and content id come from the NewsItem when one is passed.
 */
package com.cmcm.newssdk.onews.report.dmc;

import android.content.Context;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.init.DmcConfig;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.report.model.DmcModel;

public class ImpressionReporter {
	
	private static final String TAG = ImpressionReporter.class.getSimpleName();

	public static void reportImpression(Context context,int impression,NewsItem newsItem) {
		
		// The "func_type" argument becomes the JSON key under which DmcModel.toJson writes the
		// function value.
		DmcModel.Builder model = new DmcModel.Builder("func_type");
		DmcModel model2;
		// With no item, title, channel and content id are each set to the string "1", so those
		// keys still get a value rather than being left unset.
		if (newsItem == null) {
			// uptime2 and opentime each call System.currentTimeMillis separately in the chain, so
			// they can differ by a few milliseconds.
			model2 = model.setFunctionValue(String.valueOf(NewsSdk.INSTAMCE.getUpdateType()))
					.setImpression(impression)
					.setSource(NewsSdk.INSTAMCE.getProductId())
					.setClick(1)
					.setTitle(String.valueOf(1))
					.setChannel(String.valueOf(1))
					.setContentId(String.valueOf(1))
					.setUptime2(System.currentTimeMillis())
					.setOpentime(System.currentTimeMillis())
					.setLeavetime(1).build();
		}else {
			model2 = model.setFunctionValue(String.valueOf(NewsSdk.INSTAMCE.getUpdateType()))
					.setImpression(impression)
					.setSource(NewsSdk.INSTAMCE.getProductId())
					.setClick(1)
					.setTitle(newsItem.getTitle())
					.setChannel(newsItem.getCategories())
					.setContentId(newsItem.getContentId())
					.setUptime2(System.currentTimeMillis())
					.setOpentime(System.currentTimeMillis())
					.setLeavetime(1).build();
		}
			
		// toJson builds a fresh JSONObject on each call, so the logged text and the stored text
		// come from two separate serializations of the same model.
		DebugLog.log(TAG, "reportContentImpression, model = "+model2.toJson().toString());
		// putString under a fixed key keeps only the latest record; reports are not accumulated.
		DmcConfig.getInstance(context).putString("contents_sdk", model2.toJson().toString());
	}
	
	/**
	 * Same flow as reportImpression, but here the caller's number goes to click and impression is
	 * pinned at 1.
	 */
	public static void reportImpressionCount(Context context,int click,NewsItem newsItem) {
		
		DmcModel.Builder model = new DmcModel.Builder("func_type");
		DmcModel model2;
		if (newsItem == null) {
			model2 = model.setFunctionValue(String.valueOf(NewsSdk.INSTAMCE.getUpdateType()))
					.setImpression(1)
					.setSource(NewsSdk.INSTAMCE.getProductId())
					.setClick(click)
					.setTitle(String.valueOf(1))
					.setChannel(String.valueOf(1))
					.setContentId(String.valueOf(1))
					.setUptime2(System.currentTimeMillis())
					.setOpentime(System.currentTimeMillis())
					.setLeavetime(1).build();
		}else {
			model2 = model.setFunctionValue(String.valueOf(NewsSdk.INSTAMCE.getUpdateType()))
					.setImpression(1)
					.setSource(NewsSdk.INSTAMCE.getProductId())
					.setClick(click)
					.setTitle(newsItem.getTitle())
					.setChannel(newsItem.getCategories())
					.setContentId(newsItem.getContentId())
					.setUptime2(System.currentTimeMillis())
					.setOpentime(System.currentTimeMillis())
					.setLeavetime(1).build();
		}
			
		DebugLog.log(TAG, "reportContentImpression, model = "+model2.toJson().toString());
		DmcConfig.getInstance(context).putString("contents_sdk", model2.toJson().toString());
	}
	
	
}

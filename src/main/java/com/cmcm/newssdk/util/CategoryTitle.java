/*
 * Resolves display titles for news categories identified by byte codes. getTitleByCategory maps a
 * few codes to string resources and throws for any other code. getCategoryTitle first looks for a
 * server-supplied name in a JSON category list via findTitleInList, and only if none is found
 * falls back to a larger built-in table, returning an empty string for unknown codes.
 */
package com.cmcm.newssdk.util;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.model.ONewsCategory;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.List;

public class CategoryTitle {

	/**
	 * Only the nine codes listed are accepted; any other code leaves temp null and ends in the
	 * exception below.
	 */
	public static CharSequence getTitleByCategory(byte category) {
		String temp = null;
		switch (category) {
		case 29:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_hot);
			break;
		case 28:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_video);
			break;
		case 1:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_politics);
			break;
		case 3:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_entertainment);
			break;
		case 42:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_business);
		    break;
		case 15:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_world);
		    break;
		case 31:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_lifestyle);
			break;
		case 4:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_sports);
			break;
		case 32:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_cricket);
			break;
		default:
			break;
		}

		if (TextUtils.isEmpty(temp)) {
			throw new NullPointerException(
					"ONewsScenario title can't be null (ONewsScenarioCategory getTitleByCategory)");
		} else {
			return temp;
		}
	}

	/**
	 * A non-empty name from the JSON list wins over the built-in table, so the server can rename
	 * any category.
	 */
	public static CharSequence getCategoryTitle(String json,ONewsScenario scenario) {
		
		String temp = null;
		
		if(!TextUtils.isEmpty(json)){
			temp = findTitleInList(json, scenario);
			if(!TextUtils.isEmpty(temp)){
				Log.i("CategoryTitle","getCategoryTitle = "+temp);
				return temp;
			}
		}
		
		switch (scenario.getCategoryValue()) {
		case 0:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_recommend);
			break;
		case 29:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_hot);
			break;
		case 28:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_video);
			break;
		case 1:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_politics);
			break;
		case 5:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_military);
			break;
		case 8:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_car);
			break;
		case 12:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_health);
			break;
		case 23:
			// Codes 12 and 23 resolve to the same health title.
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_health);
			break;
		case 25:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_funny);
			break;
		case 18:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_history);
			break;
		case 3:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_entertainment);
			break;
		case 42:
			// Code 42 maps to economics here but to business in getTitleByCategory.
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_economics);
			break;
		case 15:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_world);
			break;
		case 31:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_lifestyle);
			break;
		case 4:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_sports);
			break;
		case 32:
			temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_cricket);
			break;
		case 6:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_technology);
			break;
		case 50:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_topnews);
			break;
		case 26:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_taste);
			break;
		case 43:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_beauty);
			break;
		case 2:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_society);
			break;
		case 13:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_education);
			break;
		case 22:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_lose_weight);
			break;
		case 14:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_travel);
			break;
		case 10:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_fashion);
			break;
		case 11:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_relationship);
			break;
		case 33:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_science);
			break;
		case 24:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_food);
			break;
		case 16:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_game);
			break;
		case 9:
		    temp = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_estate);
			break;
		default:
			break;
		}

		if (TextUtils.isEmpty(temp)) {
			temp = "";
		}
		
		return temp;
	}

	/**
	 * Returns the display name of the first entry whose id, parsed as a byte, equals the
	 * scenario's code; empty input, a parse failure of the list, or no match gives "".
	 */
	private static String findTitleInList(String json,ONewsScenario src){
		
		if (TextUtils.isEmpty(json)) {
			return "";
		}
		
		List<ONewsCategory> list = ONewsCategory.parseList(json);
		
		if(list ==null||list.isEmpty()){
			return "";
		}
		
		for(int index = 0;index<list.size();++index){
			ONewsCategory temp = list.get(index);
			
			if(temp == null) continue;
			
			String id = temp.getCategoryId();
			
			if(TextUtils.isEmpty(id)) continue;
			
			byte data = 0;
			try {
				// Non-numeric ids and ids outside the byte range -128 to 127 (e.g. "200") throw
				// and are skipped.
				data = Byte.parseByte(id);
			} catch (NumberFormatException e) {
				continue;
			}
			
			if(data==src.getCategoryValue()){
				String display = temp.getDisplayName();
				return TextUtils.isEmpty(display)?"":display;
			}
		}
		
		return "";
		
		
	}

}

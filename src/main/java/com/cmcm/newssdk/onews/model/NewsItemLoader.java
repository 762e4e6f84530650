/*
 * Contract for attaching typed extra data to a NewsItem from each storage or wire form: a JSON
 * extra, ContentValues, a JSON object and a Cursor row, plus writing back into ContentValues.
 * LiveClassResolver picks implementations such as LiveNewsItem.
 */
package com.cmcm.newssdk.onews.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public interface NewsItemLoader {

    void fromJsonExtra(NewsItem newsItem, JSONObject e);

    void fromContentValues(NewsItem newsItem, ContentValues values);

    void fromJSONObject(NewsItem newsItem, JSONObject object);

    void fromCursor(NewsItem newsItem, Cursor cursor);

    void applyContentValues(NewsItem newsItem, ContentValues values);

}

/*
 * Holds live-event data read from a news row's "info" JSON: two sides with icon, name and score, a
 * status, start and end times, a subtitle, an object count and a list of linked entries.
 * fromCursor and fromContentValues both parse the "info" string and hand it to fromJSONObject,
 * which overwrites every scalar field. applyContentValues and fromJsonExtra do nothing, so this
 * loader never writes back into ContentValues. LiveClassResolver chooses this class when the info
 * carries live keys.
 */
package com.cmcm.newssdk.onews.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.cmcm.newssdk.onews.flags.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveNewsItem implements NewsItemLoader {

    /**
     * String fields start as "" and optString never stores null, so the getters return empty
     * strings instead of null both before and after parsing.
     */
    boolean isLive = false;
    String status = "";
    String leftIcon = "";
    String leftName = "";
    String leftScore = "";
    String rightIcon = "";
    String rightName = "";
    String rightScore = "";
    String startTime = "";
    String endTime = "";
    String subtitle = "";
    int objCount = 0;
    String extraParam = "";

    /**
     * Stays null unless a parse sees a non-empty "objects" array; a later parse without objects
     * does not clear it, so an earlier list survives.
     */
    ArrayList<LiveNewsEntry> objects = null;

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public void applyContentValues(NewsItem newsItem, ContentValues values) {

    }

    @Override
    public void fromCursor(NewsItem newsItem, Cursor cursor) {
        String infoStr = cursor.getString(cursor.getColumnIndexOrThrow("info"));
        JSONObject info = null;
        try {
            // When the text is not JSON, the failure is only logged and every field keeps its
            // previous value.
            info = new JSONObject(infoStr);
            fromJSONObject(newsItem, info);
        } catch (JSONException e) {
            Log.e("news_loader", Log.getStackTraceString(e));
        }

        if (DebugLog.DEBUG) {
            DebugLog.e("++++++++ fromCursor ++++++++");
        }

    }

    @Override
    public void fromJSONObject(NewsItem newsItem, JSONObject info) {

        // optBoolean accepts a boolean true or the string "true" in any case; a missing key or any
        // other value gives false.
        isLive = info.optBoolean("islive");
        status = info.optString("status");
        leftIcon = info.optString("icon1");
        leftName = info.optString("name1");
        leftScore = info.optString("score1");
        rightIcon = info.optString("icon2");
        rightName = info.optString("name2");
        rightScore = info.optString("score2");
        startTime = info.optString("starttime");
        endTime = info.optString("endtime");
        // optInt returns 0 for a missing or non-numeric value and converts numeric strings, so "3"
        // becomes 3.
        objCount = info.optInt("objcount");

        subtitle = info.optString("subtitle");
        extraParam = info.optString("extraparam");

        JSONArray objArray = info.optJSONArray("objects");
        // Each element must be a JSON object; the first element that is not ends the loop through
        // the catch, and the entries read before it are kept.
        if (objArray != null && objArray.length() > 0) {
            objects = new ArrayList<LiveNewsEntry>(objArray.length());
            try {
                for (int i = 0; i < objArray.length(); i++) {
                    objects.add(new LiveNewsEntry(objArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                Log.e("news_loader", Log.getStackTraceString(e));
            }
        }
        if (DebugLog.DEBUG) {
            DebugLog.e("fromJSONObject:" + toString());
        }


    }

    @Override
    public void fromContentValues(NewsItem newsItem, ContentValues values) {
        String infoStr = values.getAsString("info");
        JSONObject info = null;
        try {
            info = new JSONObject(infoStr);
            fromJSONObject(newsItem, info);
        } catch (JSONException e) {
            Log.e("news_loader", Log.getStackTraceString(e));
        }

        if (DebugLog.DEBUG) {
            DebugLog.e("++++++++ fromContentValues ++++++++");
        }

    }

    @Override
    public void fromJsonExtra(NewsItem newsItem, JSONObject e) {

    }

    public boolean isLive() {
        return isLive;
    }

    public String getStatus() {
        return status;
    }


    public String getLeftIcon() {
        return leftIcon;
    }

    public String getLeftName() {
        return leftName;
    }

    public String getLeftScore() {
        return leftScore;
    }


    public String getRightIcon() {
        return rightIcon;
    }

    public String getRightName() {
        return rightName;
    }

    public String getRightScore() {
        return rightScore;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public int getObjCount() {
        return objCount;
    }


    @Override
    public String toString() {

        // Prints each value twice around a colon, one per line, in field order; only extraParam
        // has a literal label in front of it.
        return new StringBuilder()
                .append(isLive).append(":").append(isLive).append("\n")
                .append(status).append(":").append(status).append("\n")
                .append(leftIcon).append(":").append(leftIcon).append("\n")
                .append(leftName).append(":").append(leftName).append("\n")
                .append(leftScore).append(":").append(leftScore).append("\n")
                .append(rightIcon).append(":").append(rightIcon).append("\n")
                .append(rightName).append(":").append(rightName).append("\n")
                .append(rightScore).append(":").append(rightScore).append("\n")
                .append(startTime).append(":").append(startTime).append("\n")
                .append(endTime).append(":").append(endTime).append("\n")
                .append(objCount).append(":").append(objCount).append("\n")
                .append("extraparam").append(" :").append(extraParam).append("\n")


                .append(subtitle).append(":").append(subtitle)
                .toString();
    }

    /**
     * Non-static inner class wrapping one element of "objects"; each getter reads the wrapped JSON
     * on every call and returns "" for a missing key.
     */
    public class LiveNewsEntry {
        JSONObject json;

        LiveNewsEntry(JSONObject json) {
            this.json = json;
        }


        public String getTitle() {
            return json.optString("title");
        }

        public String getTitleIcon() {
            return json.optString("titleicon");
        }

        public String getUrl() {
            return json.optString("url");
        }


    }

}

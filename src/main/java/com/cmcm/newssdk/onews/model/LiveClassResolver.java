/*
 * Decides which NewsItemLoader classes apply to a news row by inspecting its "info" JSON text,
 * whether that text comes from ContentValues, a Cursor row or a JSONObject. The three resolvers
 * share the isLiveInfo test and return either an empty list or a list holding only LiveNewsItem.
 */
package com.cmcm.newssdk.onews.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.cmcm.newssdk.onews.flags.DebugLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveClassResolver {

    static final SparseArray<Class<? extends NewsItemLoader>> classMap
            = new SparseArray<Class<? extends NewsItemLoader>>();


    /**
     * ContentValues.getAsString gives null for a missing "info" key, and isLiveInfo treats null as
     * not live, so the result is an empty list.
     */
    public static ArrayList<Class<? extends NewsItemLoader>> resolveFromValues(
            ContentValues values) {
        ArrayList<Class<? extends NewsItemLoader>> ret = new
                ArrayList<Class<? extends NewsItemLoader>>();

        String info = values.getAsString("info");
        if (isLiveInfo(info)) {
            ret.add(LiveNewsItem.class);
        }
        return ret;
    }


    public static ArrayList<Class<? extends NewsItemLoader>> resolveFromCursor(
            Cursor c) {

        ArrayList<Class<? extends NewsItemLoader>> ret = new
                ArrayList<Class<? extends NewsItemLoader>>();

        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no "info"
        // column, so a cursor without that column fails instead of returning an empty list.
        String info = c.getString(c.getColumnIndexOrThrow("info"));

        if (isLiveInfo(info)) {
            ret.add(LiveNewsItem.class);
        }
        return ret;
    }


    static ArrayList<Class<? extends NewsItemLoader>> resolveFromJson(JSONObject j) {

        ArrayList<Class<? extends NewsItemLoader>> ret = new
                ArrayList<Class<? extends NewsItemLoader>>();
        // optString yields an empty string for a missing key, which isLiveInfo reports as not
        // live.
        String info = j.optString("info");
        if (isLiveInfo(info)) {
            ret.add(LiveNewsItem.class);
        }

        return ret;
    }

    /**
     * Returns true only when the text parses as a JSON object that has a non-empty string form for
     * "islive", "status" or "objcount". For example {"status":"end"} and {"islive":false} both
     * count as live, because false renders as "false", while {"title":"x"} or text that is not
     * JSON does not.
     */
    static boolean isLiveInfo(String infoStr) {

        if (!TextUtils.isEmpty(infoStr)) {
            JSONObject info = null;
            try {
                // A parse failure is only logged; info stays null and the method falls through to
                // false.
                info = new JSONObject(infoStr);
            } catch (JSONException e) {
                DebugLog.e(Log.getStackTraceString(e));
            }

            if (info != null && (!TextUtils.isEmpty(info.optString("islive")) ||
                    !TextUtils.isEmpty(info.optString("status")) ||
                    !TextUtils.isEmpty(info.optString("objcount")))) {

                return true;
            }
        }
        return false;
    }


}

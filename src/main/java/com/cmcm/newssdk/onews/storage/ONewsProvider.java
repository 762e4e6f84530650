/*
 * Serves the SDK's news storage through ContentResolver URIs. initUris builds the authority, the
 * public URIs and the path-to-code table once. query, insert, update, delete and bulkInsert route
 * each URI by that code, either to NewsStorageHelper or to SQL run on the writable database of the
 * shared ONewsDbHelper. The scenario and the GROUP BY, HAVING, ORDER BY, LIMIT and count values
 * travel as query parameters read by UriQueryParser, because UriMatcher matches only authority and
 * path. initUris must run before any request: until then the matcher is empty and every call takes
 * its unmatched result.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ONewsProvider extends ContentProvider {
    /**
     * Public URIs for each route, all built from the same authority; they stay null until initUris
     * runs.
     */
    public static Uri baseUri;
    public static Uri newsUri;
    public static Uri headerUri;
    public static Uri scenarioUri;
    public static Uri beforeUri;
    public static Uri afterUri;
    public static Uri userUri;
    public static Uri albumUri;
    public static Uri cacheUri;
    public static Uri bodyUri;

    /**
     * If this is set to a non-empty value before initUris, initUris keeps it; otherwise initUris
     * derives it from the product id or the package name.
     */
    public static String authority = null;

    /**
     * Set at the end of initUris, so later calls return early instead of adding the matcher
     * entries a second time.
     */
    private static boolean initialized = false;
    /**
     * Zero-length array used only as the monitor for initUris.
     */
    private static byte[] initLock = new byte[0];

    /**
     * Match codes that uriMatcher returns for the registered paths; any other URI gives NO_MATCH
     * (-1), which reaches no switch case.
     */
    private static final int NEWS = 2;
    private static final int HEADERS = 6;
    private static final int SCENARIO = 8;
    private static final int BEFORE = 10;
    private static final int AFTER = 12;
    private static final int USER = 14;
    private static final int ALBUM = 16;
    private static final int CACHE = 18;
    private static final int BODY = 20;
    private static final int DELETE_HEADER = 21;

    /**
     * Static, so it is shared by every provider instance; it is filled only in initUris.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        DebugLog.log("provider onCreate");
        // The URIs are built once the SDK knows its product (config) or the host's authority
        // (onAppAttached): providers start before the application does.
        return true;
    }

    /**
     * Returns null when the database cannot be opened, when the URI matches no read route, or when
     * the query throws. projection and sortOrder are ignored; SCENARIO takes its ordering from the
     * order query parameter. HEADERS and SCENARIO apply the caller's selection, BODY passes the
     * count parameter as a string (empty when it is absent or not an int), and CACHE passes only
     * the scenario.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (DebugLog.enabled) {
            DebugLog.log(uri.toString());
        }

        SQLiteDatabase db = null;
        ONewsScenario scenario = null;
        Cursor cursor = null;
        try {
            // Only this entry point catches a failure to open the database, so here the failure
            // becomes a null cursor instead of an exception.
            db = ONewsDbHelper.getInstance(getContext()).getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (db == null) {
            return cursor;
        }

        switch (uriMatcher.match(uri)) {
            case HEADERS:
                NewsStorageHelper.deleteAllHeaders(db);
                cursor = queryHeaders(db, selection, selectionArgs);
                break;
            case SCENARIO:
                scenario = UriQueryParser.parseScenario(uri);
                NewsStorageHelper.dropScenarioTable(db, scenario);
                cursor = queryScenario(db, scenario, selection, selectionArgs, UriQueryParser.parseParams(uri));
                break;
            case BODY:
                scenario = UriQueryParser.parseScenario(uri);
                NewsStorageHelper.dropScenarioTable(db, scenario);
                cursor = NewsStorageHelper.querySizeOfEmptyBodies(db, scenario, UriQueryParser.getCount(UriQueryParser.parseParams(uri)));
                break;
            case CACHE:
                scenario = UriQueryParser.getScenario(uri);
                NewsStorageHelper.dropScenarioTable(db, scenario);
                cursor = NewsStorageHelper.querySizeOfBodies(db, scenario);
                break;
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Only SCENARIO and HEADERS insert, and other URIs return null. SQLiteDatabase.insert returns
     * -1 on failure, so a failed insert still returns a URI whose last segment is -1.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (DebugLog.enabled) {
            DebugLog.log("insert " + uri.toString());
        }

        SQLiteDatabase db = ONewsDbHelper.getInstance(getContext()).getWritableDatabase();
        if (db == null) {
            return null;
        }

        Uri result = null;
        ONewsScenario scenario = null;
        long id = -1;

        switch (uriMatcher.match(uri)) {
            case SCENARIO:
                scenario = UriQueryParser.getScenario(uri);
                NewsStorageHelper.dropScenarioTable(db, scenario);
                id = db.insert(NewsItem.tableName(scenario), null, values);
                result = ContentUris.withAppendedId(scenarioUri, id);
                break;
            case HEADERS:
                NewsStorageHelper.deleteAllHeaders(db);
                id = db.insert("tbl_newsresponseheader", null, values);
                result = ContentUris.withAppendedId(headerUri, id);
                break;
        }

        return result;
    }

    /**
     * Returns -1 for an unmatched URI. USER and DELETE_HEADER report 1 whatever the helpers did.
     * SCENARIO reports 1 or -1 from deleteScenario, and ALBUM returns the count from deleteRows,
     * which applies the caller's selection.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (DebugLog.enabled) {
            DebugLog.log("delete " + uri.toString());
        }

        SQLiteDatabase db = ONewsDbHelper.getInstance(getContext()).getWritableDatabase();
        if (db == null) {
            return -1;
        }

        int updateRows = -1;
        ONewsScenario scenario = null;
        switch (uriMatcher.match(uri)) {
            case NEWS:
                // The bare news path goes to deleteHeaders, which returns the result of
                // clearAllTables.
                updateRows = deleteHeaders(db);
                break;
            case SCENARIO:
                scenario = UriQueryParser.getScenario(uri);
                NewsStorageHelper.dropScenarioTable(db, scenario);
                updateRows = deleteScenario(db, scenario);
                break;
            case USER:
                scenario = UriQueryParser.getScenario(uri);
                NewsStorageHelper.dropScenarioTable(db, scenario);
                resetScenario(db, scenario);
                updateRows = 1;
                break;
            case ALBUM:
                scenario = UriQueryParser.getScenario(uri);
                NewsStorageHelper.dropScenarioTable(db, scenario);
                updateRows = NewsStorageHelper.deleteRows(db, scenario, selection, selectionArgs);
                break;
            case DELETE_HEADER:
                scenario = UriQueryParser.getScenario(uri);
                NewsStorageHelper.dropScenarioTable(db, scenario);
                NewsStorageHelper.deleteHeaders(db, scenario);
                updateRows = 1;
                break;
        }

        return updateRows;
    }

    /**
     * SCENARIO updates rows that match the caller's selection. HEADERS ignores the selection and
     * saves a header built from values. Unmatched URIs return -1.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (DebugLog.enabled) {
            DebugLog.log("update " + uri.toString());
        }

        SQLiteDatabase db = ONewsDbHelper.getInstance(getContext()).getWritableDatabase();
        if (db == null) {
            return -1;
        }

        int updateRows = -1;
        ONewsScenario scenario = null;

        switch (uriMatcher.match(uri)) {
            case SCENARIO:
                scenario = UriQueryParser.getScenario(uri);
                NewsStorageHelper.dropScenarioTable(db, scenario);
                updateRows = NewsStorageHelper.updateRows(db, scenario, values, selection, selectionArgs);
                break;
            case HEADERS:
                NewsStorageHelper.deleteAllHeaders(db);
                updateRows = NewsStorageHelper.saveHeader(db, NewsResponseHeader.fromContentValues(values));
                break;
        }

        return updateRows;
    }

    /**
     * Reached through the USER delete route. It clears bodies for the whole scenario (null
     * selection), then calls trimScenarioFrom with 20 on the scenario and with -1 on its
     * cloneWithType4 copy, in that order.
     */
    public void resetScenario(SQLiteDatabase db, ONewsScenario scenario) {
        NewsStorageHelper.clearBodies(db, scenario, null, null);
        NewsStorageHelper.trimScenarioFrom(db, scenario, 20);
        NewsStorageHelper.trimScenarioFrom(db, scenario.cloneWithType4(), -1);
    }

    /**
     * The values are converted before the URI is matched, so null or empty input returns -1, as
     * does an unmatched URI. BEFORE reads getMinSeq and passes it to insertAllDescending; AFTER
     * reads getMaxSeq and passes it to insertAllAscending. Both bounds are read before any item is
     * inserted. ALBUM inserts the list as given.
     */
    @Override
    public int bulkInsert(Uri uri, final ContentValues[] values) {
        SQLiteDatabase db = ONewsDbHelper.getInstance(getContext()).getWritableDatabase();
        if (db == null) {
            return -1;
        }

        List<NewsItem> responses = toResponses(values);
        if (responses == null || responses.isEmpty()) {
            return -1;
        }
        int rows = -1;
        ONewsScenario scenario = null;
        switch (uriMatcher.match(uri)) {
            case BEFORE:
                scenario = UriQueryParser.getScenario(uri);
                NewsStorageHelper.dropScenarioTable(db, scenario);
                rows = NewsStorageHelper.insertAllDescending(db, scenario, NewsStorageHelper.getMinSeq(db, scenario),
                        responses, false);
                break;
            case AFTER:
                scenario = UriQueryParser.getScenario(uri);
                NewsStorageHelper.dropScenarioTable(db, scenario);
                rows = NewsStorageHelper.insertAllAscending(db, scenario, NewsStorageHelper.getMaxSeq(db, scenario),
                        responses, false);
                break;
            case ALBUM:
                scenario = UriQueryParser.getScenario(uri);
                NewsStorageHelper.dropScenarioTable(db, scenario);
                rows = NewsStorageHelper.insertList(db, scenario, responses);
                break;
        }
        return rows;
    }

    /**
     * A null projection returns every column; an exception is logged and turned into null.
     */
    private Cursor queryHeaders(SQLiteDatabase db, String selection, String[] selectionArgs) {
        try {
            return db.query("tbl_newsresponseheader", null, selection, selectionArgs, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The caller's where clause is combined with group, having, order and limit from the URI. An
     * empty limit string adds no LIMIT clause, so a missing or non-numeric limit returns all
     * matching rows.
     */
    private Cursor queryScenario(SQLiteDatabase db, ONewsScenario scenario, String where,
                                 String[] selectionArgs, Map<String, String> params) {
        try {
            return db.query(NewsItem.tableName(scenario), null, where, selectionArgs,
                    UriQueryParser.getGroup(params), UriQueryParser.getHaving(params),
                    UriQueryParser.getOrder(params), UriQueryParser.getLimit(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes every row of the scenario's table, with no WHERE clause. It returns 1 on success and
     * -1 if execSQL throws, never a row count.
     */
    public int deleteScenario(SQLiteDatabase db, ONewsScenario scenario) {
        try {
            db.execSQL("DELETE FROM " + NewsItem.tableName(scenario));
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private int deleteHeaders(SQLiteDatabase db) {
        return NewsStorageHelper.clearAllTables(db);
    }

    /**
     * Returns null for null or empty input, which is how bulkInsert rejects it; otherwise it
     * returns one NewsItem per ContentValues, in the same order.
     */
    private List<NewsItem> toResponses(ContentValues[] values) {
        if (values == null || values.length == 0) {
            return null;
        }

        List<NewsItem> result = new ArrayList<NewsItem>();
        for (int i = 0; i < values.length; i++) {
            result.add(NewsItem.fromContentValues(values[i]));
        }
        return result;
    }

    /**
     * Double-checked once-only setup. The first check skips the lock after a successful run, and
     * the check inside the lock stops a racing caller from adding the matcher entries twice.
     * context is used only when authority is still empty, and a null context then throws
     * NullPointerException.
     */
    public static void initUris(Context context) {
        if (initialized) {
            return;
        }

        synchronized (initLock) {
            if (initialized) {
                return;
            }
            DebugLog.log("initUris");
            if (TextUtils.isEmpty(authority)) {
                if (context == null) {
                    throw new NullPointerException("NewsUISdk Context is null,you must init NewsUISdk");
                }
                // Product id "1021" gets a fixed authority string; any other product uses the
                // package name. ContentResolver reaches a provider only under an authority it
                // declares, so the declared one must equal the branch taken here.
                if ("1021".equals(NewsSdk.INSTANCE.getProductId())) {
                    authority = "com.cmcm.newssdk.ONewsProvider";
                } else {
                    // Other products use the host app's package name as authority
                    authority = context.getPackageName();
                }

            }
            DebugLog.log("AUTHORITY : " + authority);
            baseUri = Uri.parse("content://" + authority);
            newsUri = Uri.withAppendedPath(baseUri, "news");
            headerUri = Uri.withAppendedPath(baseUri, "news/header");
            scenarioUri = Uri.withAppendedPath(baseUri, "news/scenario");
            beforeUri = Uri.withAppendedPath(baseUri, "news/before");
            afterUri = Uri.withAppendedPath(baseUri, "news/after");
            userUri = Uri.withAppendedPath(baseUri, "news/user");
            albumUri = Uri.withAppendedPath(baseUri, "news/album");
            cacheUri = Uri.withAppendedPath(baseUri, "news/cache");
            bodyUri = Uri.withAppendedPath(baseUri, "news/body");

            // UriMatcher compares path segments only, so parameters such as table never affect the
            // match. news/scenario/deleteheader is its own exact path and does not collide with
            // news/scenario.
            uriMatcher.addURI(authority, "news", NEWS);
            uriMatcher.addURI(authority, "news/header", HEADERS);
            uriMatcher.addURI(authority, "news/scenario", SCENARIO);
            uriMatcher.addURI(authority, "news/before", BEFORE);
            uriMatcher.addURI(authority, "news/after", AFTER);
            uriMatcher.addURI(authority, "news/user", USER);
            uriMatcher.addURI(authority, "news/album", ALBUM);
            uriMatcher.addURI(authority, "news/cache", CACHE);
            uriMatcher.addURI(authority, "news/body", BODY);
            uriMatcher.addURI(authority, "news/scenario/deleteheader", DELETE_HEADER);

            initialized = true;
        }
    }
}

/*
 * Holds the header of a server reply (result code, message, count, offset, server time, ttl, reset
 * and upack strings, scenario, times and an extra JSON string) and moves it between JSON, a SQLite
 * row and ContentValues. A header is filled by fromJson, fromCursor or fromContentValues, or
 * through the chained with* setters, and written out by toContentValues or toJson. Expiry is
 * derived locally: refreshExpiry stamps a deadline from ttl, and isExpired compares the clock
 * against it. createTable and dropTable manage the backing table, whose column names are the same
 * strings used as JSON keys.
 */
package com.cmcm.newssdk.onews.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.cmcm.newssdk.onews.db.ColumnMigrator;
import com.cmcm.newssdk.onews.flags.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsResponseHeader {

	public static final int ORIGIN_VERSION = 0;
	public static final int DB_VERSION = 4;
	public static final String TABLE_NAME = "tbl_newsresponseheader";

	private String message;

	private int count;

	private String offset;

	private String serverTime;

	private int ttl;

	private String reset;

	private String upack;

	// expiry time in milliseconds, set by refreshExpiry()
	private long expiredTime;

	/**
	 * Not set by fromJson; it must be set before toContentValues, which calls getTableId on it.
	 */
	private ONewsScenario scenario;

	private long lastUpdateTime;

	// table column
	private String extra;

	/**
	 * Built by withExtra from the "cityid" and "cityname" keys of extra; null until a non-empty,
	 * parsable extra arrives.
	 */
	private NewsGroupItem cityInfo;

	/**
	 * -1 means failure until a code is read or set; isSuccess checks for 0.
	 */
	private int code = -1;

	public NewsResponseHeader() {
	}

	public NewsResponseHeader withCode(int code) {
		this.code = code;
		return this;
	}

	/**
	 * Reads every column by name, and getColumnIndexOrThrow throws IllegalArgumentException if one
	 * is missing from the cursor. extra goes through withExtra, so cityInfo is rebuilt too.
	 */
	public NewsResponseHeader fromCursor(Cursor c) {
		this.code = c.getInt(c.getColumnIndexOrThrow(HeaderColumns.RET));

		this.message = c.getString(c.getColumnIndexOrThrow(HeaderColumns.MSG));
		count = c.getInt(c.getColumnIndexOrThrow(HeaderColumns.COUNT));
		offset = c
				.getString(c.getColumnIndexOrThrow(HeaderColumns.OFFSET));
		serverTime = c.getString(c
				.getColumnIndexOrThrow(HeaderColumns.STIME));
		ttl = c.getInt(c.getColumnIndexOrThrow(HeaderColumns.TTL));
		reset = c
				.getString(c.getColumnIndexOrThrow(HeaderColumns.RESET));
		upack = c
				.getString(c.getColumnIndexOrThrow(HeaderColumns.UPACK));
		upack = c
				.getString(c.getColumnIndexOrThrow(HeaderColumns.UPACK));
		scenario = ONewsScenario.fromString(c.getString(c.getColumnIndexOrThrow(HeaderColumns.SCENARIO)));
		expiredTime = c.getLong(c.getColumnIndexOrThrow(HeaderColumns.EXPIRED_TIME));
		lastUpdateTime = c.getLong(
				c.getColumnIndexOrThrow(HeaderColumns.LAST_UPDATE_TIME));
		withExtra(c.getString(c.getColumnIndexOrThrow(HeaderColumns.EXTRA)));
		return this;
	}

	public NewsResponseHeader withMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * msg, stime and ret use the throwing getters, so a missing one ends parsing there and only
	 * the fields read before it are set. ret is read near the end, so a reply lacking it keeps the
	 * earlier code (-1 on a new header) while the other fields are filled. scenario and
	 * expiredTime are never read here.
	 */
	public NewsResponseHeader fromJson(JSONObject json) {
		try {
			message = json.getString(HeaderColumns.MSG);
			count =  json.optInt(HeaderColumns.COUNT);
			offset = json.optString(HeaderColumns.OFFSET);
			serverTime = json.getString(HeaderColumns.STIME);
			ttl = json.optInt(HeaderColumns.TTL);
			reset = json.optString(HeaderColumns.RESET);
			upack = json.optString(HeaderColumns.UPACK);
			lastUpdateTime = json.optLong(HeaderColumns.LAST_UPDATE_TIME);
			code = json.getInt(HeaderColumns.RET);
			withExtra(json.optString(HeaderColumns.EXTRA));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setScenario(ONewsScenario scenario) {
		this.scenario = scenario;
	}

	/**
	 * Forces the code back to -1 so isSuccess turns false, and replaces the message.
	 */
	public void markFailed(boolean clear, String message) {
		this.code = -1;
		this.message = message;
	}

	public boolean isSuccess() {
		return getCode() == 0;
	}

	public ONewsScenario getScenario() {
		return scenario;
	}

	public NewsResponseHeader withCount(int count) {
		this.count = count;
		return this;
	}

	public NewsResponseHeader withOffset(String offset) {
		this.offset = offset;
		return this;
	}

	/**
	 * ttl is in seconds: with a ttl of 300 the deadline is now + 300000 ms. Call this after ttl is
	 * known, since a ttl of 0 makes the header expire as soon as the clock moves on.
	 */
	public NewsResponseHeader refreshExpiry() {
		this.expiredTime = System.currentTimeMillis() + ttl * 1000;
		return this;
	}

	public NewsResponseHeader withServerTime(String serverTime) {
		this.serverTime = serverTime;
		return this;
	}

	public NewsResponseHeader withTtl(int ttl) {
		this.ttl = ttl;
		return this;
	}

	public int getCode() {
		return code;
	}

	public NewsResponseHeader withReset(String reset) {
		this.reset = reset;
		return this;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public NewsResponseHeader withUpack(String upack) {
		this.upack = upack;
		return this;
	}

	public String getMessage() {
		return message;
	}

	public void setTtl(int ttl) {
		this.ttl = ttl;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Keeps the raw string even when it is not valid JSON; an empty or unparsable extra leaves
	 * cityInfo as it was rather than clearing it.
	 */
	public NewsResponseHeader withExtra(String extra) {
		this.extra = extra;
		try {
			if (!TextUtils.isEmpty(extra)) {
				JSONObject json = new JSONObject(extra);
				cityInfo = new NewsGroupItem();
				cityInfo.setItemId(json.optString("cityid"));
				cityInfo.setDisplayName(json.optString("cityname"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getServerTime() {
		return serverTime;
	}

	public int getTtl() {
		return ttl;
	}

	/**
	 * Only the exact string "1" counts; null, "0" or "true" all give false.
	 */
	public boolean isReset() {
		return "1".equals(reset);
	}

	public String getUpack() {
		return upack;
	}

	/**
	 * Each name is used both as a JSON key and as a column name; BaseColumns adds _ID for the
	 * primary key.
	 */
	public interface HeaderColumns extends BaseColumns {
		public static final String RET = "ret";
		public static final String MSG = "msg";
		public static final String COUNT = "count";
		public static final String OFFSET = "offset";
		public static final String STIME = "stime";
		public static final String TTL = "ttl";
		public static final String RESET = "reset";
		public static final String UPACK = "upack";
		public static final String SCENARIO = "scenario";
		public static final String EXPIRED_TIME = "x_expired_time";
		public static final String LAST_UPDATE_TIME = "lastupdatetime";
		public static final String EXTRA = "extra";

	}

	public String getExtra() {
		return extra;
	}

	public NewsGroupItem getCityInfo() {
		return cityInfo;
	}

	/**
	 * CREATE TABLE IF NOT EXISTS leaves an existing table as it is, and ColumnMigrator.migrate is
	 * then called with the scenario column name. Any failure is printed and swallowed.
	 */
	public static void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
				+ HeaderColumns._ID + " INTEGER PRIMARY KEY,"
				+ HeaderColumns.RET + " INTEGER," + HeaderColumns.MSG
				+ " TEXT," + HeaderColumns.COUNT + " INTEGER,"
				+ HeaderColumns.OFFSET + " TEXT," + HeaderColumns.STIME
				+ " TEXT," + HeaderColumns.TTL + " INTEGER,"
				+ HeaderColumns.RESET + " TEXT," + HeaderColumns.UPACK
				+ " TEXT," + HeaderColumns.SCENARIO + " TEXT,"
				+ HeaderColumns.EXPIRED_TIME + " LONG,"
				+ HeaderColumns.LAST_UPDATE_TIME + " LONG,"
				+ HeaderColumns.EXTRA + " TEXT" + ");";
		if (DebugLog.ENABLED)
			DebugLog.log(sql);
		try {
			db.execSQL(sql);
			ColumnMigrator.migrate(db, TABLE_NAME, TABLE_NAME,
					HeaderColumns.SCENARIO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the table whatever the two version numbers are.
	 */
	public static void dropTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
	}

	/**
	 * Restores only the fields listed. expiredTime and extra stay at 0 and null, so the result
	 * reports isExpired true and has no cityInfo. RET, COUNT, TTL and LAST_UPDATE_TIME are
	 * unboxed, so a missing key throws NullPointerException.
	 */
	public static NewsResponseHeader fromContentValues(ContentValues values) {
		NewsResponseHeader header = new NewsResponseHeader();
		header.withCode(values.getAsInteger(HeaderColumns.RET));
		header.withMessage(values.getAsString(HeaderColumns.MSG));
		header.withCount(values.getAsInteger(HeaderColumns.COUNT));
		header.withOffset(values.getAsString(HeaderColumns.OFFSET));
		header.withServerTime(values.getAsString(HeaderColumns.STIME));
		header.withTtl(values.getAsInteger(HeaderColumns.TTL));
		header.withReset(values.getAsString(HeaderColumns.RESET));
		header.withUpack(values.getAsString(HeaderColumns.UPACK));
		header.setScenario(ONewsScenario.fromString(values.getAsString(HeaderColumns.SCENARIO)));
		header.setLastUpdateTime(values.getAsLong(HeaderColumns.LAST_UPDATE_TIME));
		return header;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(HeaderColumns.RET, code);
		values.put(HeaderColumns.MSG, message);
		values.put(HeaderColumns.COUNT, count);
		values.put(HeaderColumns.OFFSET, offset);
		values.put(HeaderColumns.STIME, serverTime);
		values.put(HeaderColumns.TTL, ttl);
		values.put(HeaderColumns.RESET, reset);
		values.put(HeaderColumns.UPACK, upack);
		// scenario is stored as its table id, which fromCursor later passes to
		// ONewsScenario.fromString.
		values.put(HeaderColumns.SCENARIO, scenario.getTableId());
		values.put(HeaderColumns.EXPIRED_TIME, expiredTime);
		values.put(HeaderColumns.LAST_UPDATE_TIME, lastUpdateTime);
		values.put(HeaderColumns.EXTRA, extra);
		return values;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(HeaderColumns.RET, code);
			json.put(HeaderColumns.MSG, message);
			json.put(HeaderColumns.COUNT, count);
			json.put(HeaderColumns.OFFSET, offset);
			json.put(HeaderColumns.STIME, serverTime);
			json.put(HeaderColumns.TTL, ttl);
			json.put(HeaderColumns.RESET, reset);
			json.put(HeaderColumns.UPACK, upack);
			// The scenario object itself is put here, not its table id as in toContentValues.
			json.put(HeaderColumns.SCENARIO, scenario);
			json.put(HeaderColumns.EXPIRED_TIME, expiredTime);
			json.put(HeaderColumns.LAST_UPDATE_TIME, lastUpdateTime);
			json.put(HeaderColumns.EXTRA, extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * True only once the clock is past the deadline; with expiredTime still 0, any header counts
	 * as expired.
	 */
	public boolean isExpired() {
		return System.currentTimeMillis() > expiredTime;
	}

	@Override
	public String toString() {
		return toJson().toString();
	}

}

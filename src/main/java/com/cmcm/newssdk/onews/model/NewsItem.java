/*
 * Holds one news entry and converts it among four forms: a server JSON object (fillFromJson), a
 * SQLite row read through a Cursor (fromCursor), ContentValues for inserts and updates
 * (fromContentValues and toContentValues), and JSON for output and toString (toJson). Each
 * list-shaped field is kept twice. One copy is the raw JSON array text that goes into the
 * database. The other is a parsed ArrayList, rebuilt whenever that text is set. Static helpers
 * create, name and drop one table per scenario, each named with TABLE_PREFIX, and the columns in
 * createTable must match the NewsColumns names that fromCursor reads. Each reader asks
 * LiveClassResolver for loader classes and lets each NewsItemLoader read or write its own extra
 * fields; the loaders live in the transient plugins array, which readObject recreates empty.
 */
package com.cmcm.newssdk.onews.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

import com.cmcm.newssdk.onews.db.ColumnMigrator;
import com.cmcm.newssdk.onews.flags.DebugLog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are Serializable, but plugins and extraJson are transient, so a deserialized item
 * carries neither its loaders nor its extra JSON object.
 */
public class NewsItem implements Serializable {
    /**
     * Flag values checked by isSticky, isBookmarked and isOffline. Each check compares for
     * equality with 1, so any other stored value, such as 2, reads as off.
     */
    public static final int STICK_ON = 1;
    public static final int STICK_OFF = 0;
    public static final int BOOKMARK_ON = 1;
    public static final int OFFLINE_ON = 1;
    public static final int NO_FLAG = 0;

    public static final int DB_VERSION = 27;
    private static final long serialVersionUID = 7981560250804078637L;
    /**
     * Every scenario table name starts with this prefix. dropAllTables removes exactly the tables
     * whose names begin with it, so no table of another kind should use a name with this start.
     */
    public static final String TABLE_PREFIX = "tbl_onews__";

    /**
     * Scores and counts are kept as strings exactly as received or stored; nothing in this class
     * parses them into numbers.
     */
    private String newsyScore;

    /**
     * Parses JSON array text into a list of its elements as strings; for example ["a","b"] gives
     * [a, b]. Null, the empty string, the literal text "null" and "[]" each give an empty list,
     * never null. The literal "null" case matters because fillFromJson stores String.valueOf of a
     * missing body images array, which is that text.
     */
    public static ArrayList<String> parseStringList(String images) {
        ArrayList<String> imgList = new ArrayList<String>();
        if (TextUtils.isEmpty(images) || "null".equals(images)) {
            return imgList;
        }
        try {
            JSONArray imgArray = new JSONArray(images);
            if (imgArray.length() == 0) {
                return imgList;
            }
            for (int i = 0, length = imgArray.length(); i < length; i++) {
                String url = imgArray.getString(i);
                imgList.add(url);
            }

        } catch (JSONException e) {
            // Text that is not a JSON array is only printed, giving an empty list; if reading an
            // element fails midway, the elements read before it are kept and returned.
            e.printStackTrace();
        }
        return imgList;
    }

    /**
     * Builds a new item from stored values through the public setters, so every list-valued field
     * also gets its parsed list. The integer and long keys (body size, flag, stick, stick TTL,
     * image count, duration, bookmark, offline, the two counters, seq and read) are unboxed into
     * primitive setters, so the values must contain each of them.
     */
    public static NewsItem fromContentValues(ContentValues cv) {
        NewsItem news = new NewsItem();
        news.setContentId(cv.getAsString(NewsColumns.CONTENT_ID));
        news.setCtype(cv.getAsString(NewsItem.NewsColumns.CTYPE));
        news.setTitle(cv.getAsString(NewsItem.NewsColumns.TITLE));
        news.setAuthor(cv.getAsString(NewsItem.NewsColumns.AUTHOR));
        news.setSummary(cv.getAsString(NewsItem.NewsColumns.SUMMARY));
        news.setPubTime(cv.getAsString(NewsItem.NewsColumns.PUB_TIME));
        news.setDisplay(cv.getAsString(NewsItem.NewsColumns.DISPLAY));
        news.setImages(cv.getAsString(NewsItem.NewsColumns.IMAGES));
        news.setSource(cv.getAsString(NewsItem.NewsColumns.SOURCE));
        news.setOriginalUrl(cv.getAsString(NewsItem.NewsColumns.ORIGINAL_URL));
        news.setUrl(cv.getAsString(NewsItem.NewsColumns.URL));
        news.setAction(cv.getAsString(NewsItem.NewsColumns.ACTION));
        news.setComments(cv.getAsString(NewsItem.NewsColumns.COMMENTS));
        news.setKeywords(cv.getAsString(NewsItem.NewsColumns.KEYWORDS));
        news.setCategories(cv.getAsString(NewsItem.NewsColumns.CATEGORIES));
        news.setNewsyScore(cv.getAsString(NewsItem.NewsColumns.NEWSY_SCORE));
        news.setSocialScore(cv.getAsString(NewsItem.NewsColumns.SOCIAL_SCORE));
        news.setEroticScore(cv.getAsString(NewsItem.NewsColumns.EROTIC_SCORE));
        news.setClickCount(cv.getAsString(NewsItem.NewsColumns.CLICK_COUNT));
        news.setLikeCount(cv.getAsString(NewsItem.NewsColumns.LIKE_COUNT));
        news.setDislikeCount(cv.getAsString(NewsItem.NewsColumns.DISLIKE_COUNT));
        news.setShareCount(cv.getAsString(NewsItem.NewsColumns.SHARE_COUNT));
        news.setCommentCount(cv.getAsString(NewsItem.NewsColumns.COMMENT_COUNT));
        news.setCpack(cv.getAsString(NewsItem.NewsColumns.CPACK));
        news.setBody(cv.getAsString(NewsItem.NewsColumns.BODY));
        news.setBodyImages(cv.getAsString(NewsColumns.BODY_IMAGES));
        news.setHeadImage(cv.getAsString(NewsColumns.HEAD_IMAGE));
        news.setBodySize(cv.getAsLong(NewsColumns.BODY_SIZE));
        news.setFlag(cv.getAsInteger(NewsColumns.FLAG));
        news.setStick(cv.getAsInteger(NewsColumns.STICK));
        news.setStickTtl(cv.getAsLong(NewsColumns.STICK_TTL));
        news.setData(cv.getAsString(NewsItem.NewsColumns.DATA));
        news.setBodyVideos(cv.getAsString(NewsItem.NewsColumns.BODY_VIDEOS));
        news.setDtitle(cv.getAsString(NewsColumns.DTITLE));
        news.setCpid(cv.getAsString(NewsItem.NewsColumns.CPID));
        news.setEditorTag(cv.getAsString(NewsItem.NewsColumns.EDITOR_TAG));
        news.setPullTime(cv.getAsString(NewsItem.NewsColumns.PULL_TIME));
        news.setBodyImgCnt(cv.getAsInteger(NewsColumns.BODY_IMG_CNT));
        news.setMisc(cv.getAsString(NewsColumns.MISC));
        news.setDuration(cv.getAsInteger(NewsColumns.DURATION));
        news.setTitleBg(cv.getAsString(NewsColumns.TITLE_BG));
        news.setIcon(cv.getAsString(NewsColumns.ICON));
        news.setBorderImg(cv.getAsString(NewsColumns.BORDER_IMG));
        news.setTag(cv.getAsString(NewsColumns.TAG));
        news.setClickTitle(cv.getAsString(NewsColumns.CLICK_TITLE));
        news.setClickType(cv.getAsString(NewsColumns.CLICK_TYPE));
        news.setClickParam(cv.getAsString(NewsColumns.CLICK_PARAM));
        news.setBookmark(cv.getAsInteger(NewsColumns.BOOKMARK));
        news.setOffline(cv.getAsInteger(NewsColumns.OFFLINE));
        news.setCtimes(cv.getAsInteger(NewsColumns.CTIMES));
        news.setStimes(cv.getAsInteger(NewsColumns.STIMES));
        news.setSeq(cv.getAsInteger(NewsColumns.SEQ));
        news.setStime(cv.getAsString(NewsColumns.STIME));
        news.setRead(cv.getAsInteger(NewsColumns.IS_READ));
        news.setParentCid(cv.getAsString(NewsColumns.PARENT_CID));
        news.setLastUpdateTime(cv.getAsString(NewsColumns.LAST_UPDATE_TIME));
        String cancomment = cv.getAsString(NewsColumns.CAN_COMMENT);
        news.setCanComment(TextUtils.isEmpty(cancomment) ? "1" : cancomment); // 默认可评论
        news.info = cv.getAsString(NewsColumns.INFO);
        // The outer loop runs once per entry in LiveClassResolver.classMap, and on each pass asks
        // resolveFromValues for the loader classes that apply to these values. Each class is
        // instantiated with its no-argument constructor and reads its own fields into the new
        // item. The instance is then stored in plugins under its hashCode, so a later instance
        // with an equal hash code replaces an earlier one. getPlugin looks entries up by
        // LiveNewsItem.class.hashCode().
        for (int i = 0; i < LiveClassResolver.classMap.size(); i++) {
            ArrayList<Class<? extends NewsItemLoader>> vals = LiveClassResolver.resolveFromValues(cv);
            if (vals != null && vals.size() > 0) {
                for (Class<? extends NewsItemLoader> cls : vals) {
                    NewsItemLoader l = null;
                    try {
                        l = cls.newInstance();
                    } catch (InstantiationException e) {
                        Log.e("news_loader", Log.getStackTraceString(e));
                    } catch (IllegalAccessException e) {
                        Log.e("news_loader", Log.getStackTraceString(e));
                    }
                    l.fromContentValues(news, cv);
                    news.plugins.put(l.hashCode(), l);
                }
            }
        }
        // Assigned after the loaders have run, so this value replaces anything a loader wrote to
        // screenImage.
        news.screenImage = cv.getAsString(NewsItem.NewsColumns.SCREEN_IMAGE);
        return news;
    }

    /**
     * Like most setters here, returns this so calls can be chained.
     */
    public NewsItem setNewsyScore(String newsyScore) {
        this.newsyScore = newsyScore;
        return this;
    }

    private String display;

    public String getDisplay() {
        return display;
    }

    private String socialScore;

    public NewsItem setSocialScore(String socialScore) {
        this.socialScore = socialScore;
        return this;
    }

    /**
     * Raw JSON array text as stored in the images column. imageList holds its parsed elements and
     * is refreshed by setImages, fromCursor and fillFromJson.
     */
    private String images;

    public String getImages() {
        return images;
    }

    private String eroticScore;

    public NewsItem setEroticScore(String eroticScore) {
        this.eroticScore = eroticScore;
        return this;
    }

    /**
     * Appends the scenario's hex table id to TABLE_PREFIX. createScenarioTable uses this name, and
     * dropAllTables relies on the shared prefix to find every such table.
     */
    public static String tableName(ONewsScenario s) {
        return TABLE_PREFIX + s.getTableIdHex();
    }

    /**
     * Stays null on a new item until images is set. A JSON source with no images array leaves it
     * untouched rather than empty, while the cursor and setter paths give an empty list.
     */
    private ArrayList<String> imageList;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this item.
     */
    public ArrayList<String> getImageList() {
        return imageList;
    }

    private String clickCount;

    public NewsItem setClickCount(String clickCount) {
        this.clickCount = clickCount;
        return this;
    }

    private String source;

    public String getSource() {
        return source;
    }

    public NewsItem setLikeCount(String likeCount) {
        this.likeCount = likeCount;
        return this;
    }

    private String originalUrl;

    public String getOriginalUrl() {
        return originalUrl;
    }

    private String likeCount;

    public NewsItem setDislikeCount(String dislikeCount) {
        this.dislikeCount = dislikeCount;
        return this;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public NewsItem setShareCount(String shareCount) {
        this.shareCount = shareCount;
        return this;
    }

    private String action;

    public String getAction() {
        return action;
    }

    private String dislikeCount;

    public NewsItem setCommentCount(String commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    private String comments;

    public String getComments() {
        return comments;
    }

    private String shareCount;

    public NewsItem setCpack(String cpack) {
        this.cpack = cpack;
        return this;
    }

    /**
     * Parsed elements of comments, rebuilt by setComments and fromCursor, and by fillFromJson when
     * the key holds an array.
     */
    private ArrayList<String> commentList;

    public ArrayList<String> getCommentList() {
        return commentList;
    }

    private String commentCount;

    public NewsItem setBody(String body) {
        this.body = body;
        return this;
    }

    private String keywords;

    public String getKeywords() {
        return keywords;
    }

    /**
     * Also reparses bodyImageList so the text and the list stay in step. Every setter of a
     * list-backed field in this class does the same.
     */
    public NewsItem setBodyImages(String bodyImages) {
        this.bodyImages = bodyImages;
        this.bodyImageList = parseStringList(bodyImages);
        return this;
    }

    private ArrayList<String> keywordList;

    public ArrayList<String> getKeywordList() {
        return keywordList;
    }

    private String categories;

    public NewsItem setHeadImage(String headImage) {
        this.headImage = headImage;
        return this;
    }

    public String getCategories() {
        return categories;
    }

    private ArrayList<String> categoryList;

    public ArrayList<String> getCategoryList() {
        return categoryList;
    }

    public String getNewsyScore() {
        return newsyScore;
    }

    public String getSocialScore() {
        return socialScore;
    }

    public String getEroticScore() {
        return eroticScore;
    }

    public String getClickCount() {
        return clickCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getDislikeCount() {
        return dislikeCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getCpack() {
        return cpack;
    }

    private String cpack;

    public String getBody() {
        return body;
    }

    private String body;

    public String getBodyImages() {
        return bodyImages;
    }

    private String bodyImages;

    public ArrayList<String> getBodyImageList() {
        return bodyImageList;
    }

    private ArrayList<String> bodyImageList;

    public String getHeadImage() {
        return headImage;
    }

    private String headImage;

    private long bodySize;

    private int flag;

    /**
     * STICK_ON marks the item as pinned; isSticky also requires that the stickTtl deadline has not
     * passed.
     */
    private int stick;

    /**
     * JSON array text whose elements getNewsList parses as JSON objects of nested items. dataList
     * holds each element's text.
     */
    private String data;

    private ArrayList<String> dataList;

    /**
     * Built lazily by getNewsList from dataList and then cached. Package-private, and null until
     * built or whenever dataList is null or empty.
     */
    ArrayList<NewsItem> newsList = null;

    private String bodyVideos;

    private ArrayList<String> bodyVideoList;

    private String dtitle;

    private String editorTag;

    private ArrayList<String> editorTagList;

    private String pullTime;

    /**
     * These flags and counters start at 0, the same default the table gives their INTEGER columns.
     * A row inserted without them reads back with the values a fresh item has.
     */
    private int bookmark = 0;

    private int offline = 0;

    private String stime;

    private int ctimes = 0;

    private int stimes = 0;

    private int seq = 0;

    /**
     * An absolute deadline in seconds since the epoch, not a duration. fillFromJson converts the
     * server's relative value, and isSticky compares the deadline with the current time in
     * seconds.
     */
    private long stickTtl;

    private int read = 0;

    private String parentCid;

    private String lastUpdateTime;

    private String cpid;

    private int duration = 0;

    private int bodyImgCnt = 0;

    /**
     * These string fields start as "" rather than null. fromCursor and fromContentValues can still
     * set them to null when the column or key holds no value.
     */
    private String misc = "";

    private String titleBg = "";

    private String icon = "";

    private String borderImg = "";

    private String tag = "";

    private String clickTitle = "";

    private String clickType = "";

    private String clickParam = "";

    /**
     * Held as text. canComment() is true only for exactly "1". Each reader falls back to "1" when
     * the value is missing, and the cursor and ContentValues paths also do so when it is empty.
     */
    private String canComment = "1";

    /**
     * Text of a JSON object. toJson nests it as an object only when it is non-empty.
     */
    private String info = "";

    private String screenImage = "";

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public void setScreenImage(String screenImage) {
        this.screenImage = screenImage;
    }

    /**
     * Set only through setExtraJson. Neither toJson nor toContentValues writes it, and it is lost
     * on serialization.
     */
    transient JSONObject extraJson;

    public long getBodySize() {
        return bodySize;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Worked example: with stick 1 and stickTtl 1,003,600, the item is sticky while the current
     * time in seconds is at most 1,003,600, and stops being sticky at 1,003,601. With stick 0, the
     * deadline is ignored.
     */
    public boolean isSticky() {
        return stick == STICK_ON && (System.currentTimeMillis() / 1000) <= stickTtl;
    }

    public int getStick() {
        return stick;
    }

    public long getStickTtl() {
        return stickTtl;
    }

    public String getData() {
        return data;
    }

    public ArrayList<String> getDataList() {
        return dataList;
    }

    /**
     * Parses each dataList entry into a NewsItem through fillFromJson, only on the first call that
     * finds dataList non-empty; later calls return the cached list.
     */
    public ArrayList<NewsItem> getNewsList() {
        if (newsList == null) {
            if (dataList != null && dataList.size() > 0) {
                newsList = new ArrayList<NewsItem>();
                try {
                    for (String str : dataList) {
                        JSONObject jsonObj = new JSONObject(str);
                        NewsItem news = new NewsItem().fillFromJson(jsonObj);
                        newsList.add(news);
                    }
                } catch (JSONException e) {
                    // fillFromJson catches its own JSONException, so only an entry that is not
                    // valid JSON object text lands here. The items parsed before it stay in the
                    // cached list, and later calls return that partial list without retrying.
                    DebugLog.printWithTag("dataNewsesList", Log.getStackTraceString(e));
                }
            }
        }
        return newsList;
    }

    public String getBodyVideos() {
        return bodyVideos;
    }

    public ArrayList<String> getBodyVideoList() {
        return bodyVideoList;
    }

    public String getDtitle() {
        return dtitle;
    }

    public int getBookmark() {
        return bookmark;
    }

    public boolean isBookmarked() {
        return bookmark == BOOKMARK_ON;
    }

    public int getOffline() {
        return offline;
    }

    public boolean isOffline() {
        return offline == OFFLINE_ON;
    }

    public String getStime() {
        return stime;
    }

    public boolean isRead() {
        return read == 1;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getEditorTag() {
        return editorTag;
    }

    public ArrayList<String> getEditorTagList() {
        return editorTagList;
    }

    public String getPullTime() {
        return pullTime;
    }

    public String getCpid() {
        return cpid;
    }

    /**
     * Drops every table whose name begins with TABLE_PREFIX, whatever version numbers are passed,
     * and leaves all other tables alone. ColumnMigrator.listTables supplies the table names.
     */
    public static void dropAllTables(SQLiteDatabase db, int oldVer, int newVer) {
        for (String t : ColumnMigrator.listTables(db)) {
            if (t.startsWith(TABLE_PREFIX)) {
                String sql = "DROP TABLE IF EXISTS " + t;
                db.execSQL(sql);
            }
        }
    }

    /**
     * Creates the scenario's table and then passes the same name as both table arguments to
     * ColumnMigrator.migrateColumns, along with the content id column. Only SQLiteFullException is
     * caught here, so other exceptions from the migration reach the caller. Failures of the CREATE
     * statement itself are already swallowed inside createTable.
     */
    public static void createScenarioTable(SQLiteDatabase db, ONewsScenario scenario) {
        try {
            createTable(tableName(scenario), db);
            ColumnMigrator.migrateColumns(db, tableName(scenario), tableName(scenario), NewsColumns.CONTENT_ID);
        } catch (SQLiteFullException e) {
            Log.e("sqlerr", Log.getStackTraceString(e));
        }
    }

    /**
     * Creates the scenario table only if it is absent. Because of IF NOT EXISTS, an existing table
     * is left unchanged, so a column added here does not reach an older table through this
     * statement. Names must match NewsColumns exactly. fromCursor looks up each column with
     * getColumnIndexOrThrow, so a row from a table that lacks one of them makes fromCursor throw.
     */
    private static void createTable(String tableName, SQLiteDatabase db) {
        StringBuilder sqb = new StringBuilder();
        sqb.append("CREATE TABLE IF NOT EXISTS ");
        sqb.append(tableName);
        sqb.append("(");
        // _id is the BaseColumns._ID key that NewsColumns inherits. It is not a field of the item,
        // and none of the readers or writers maps it.
        sqb.append("_id INTEGER PRIMARY KEY,");
        sqb.append(NewsColumns.CONTENT_ID);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.CTYPE);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.TITLE);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.AUTHOR);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.SUMMARY);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.PUB_TIME);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.DISPLAY);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.IMAGES);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.SOURCE);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.ORIGINAL_URL);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.URL);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.ACTION);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.COMMENTS);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.KEYWORDS);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.CATEGORIES);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.NEWSY_SCORE);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.SOCIAL_SCORE);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.EROTIC_SCORE);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.CLICK_COUNT);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.LIKE_COUNT);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.DISLIKE_COUNT);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.SHARE_COUNT);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.COMMENT_COUNT);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.CPACK);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.BODY);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.BODY_IMAGES);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.HEAD_IMAGE);
        sqb.append(" TEXT,");

        // INTEGER columns get DEFAULT 0, matching the initial values of the corresponding fields.
        sqb.append(NewsColumns.BOOKMARK);
        sqb.append(" INTEGER DEFAULT 0,");
        sqb.append(NewsColumns.OFFLINE);
        sqb.append(" INTEGER DEFAULT 0,");
        sqb.append(NewsColumns.STIME);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.CTIMES);
        sqb.append(" INTEGER DEFAULT 0,");
        sqb.append(NewsColumns.STIMES);
        sqb.append(" INTEGER DEFAULT 0,");
        sqb.append(NewsColumns.SEQ);
        sqb.append(" INTEGER DEFAULT 0,");
        sqb.append(NewsColumns.BODY_SIZE);
        sqb.append(" INTEGER DEFAULT 0,");
        sqb.append(NewsColumns.IS_READ);
        sqb.append(" INTEGER DEFAULT 0,");
        sqb.append(NewsColumns.FLAG);
        sqb.append(" INTEGER DEFAULT 0,");
        sqb.append(NewsColumns.STICK);
        sqb.append(" INTEGER DEFAULT 0,");
        sqb.append(NewsColumns.STICK_TTL);
        sqb.append(" INTEGER DEFAULT 0,");
        sqb.append(NewsColumns.DATA);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.BODY_VIDEOS);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.PARENT_CID);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.DTITLE);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.LAST_UPDATE_TIME);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.CPID);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.EDITOR_TAG);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.PULL_TIME);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.DURATION);
        sqb.append(" INTEGER DEFAULT 0,");
        sqb.append(NewsColumns.BODY_IMG_CNT);
        sqb.append(" INTEGER DEFAULT 0,");
        sqb.append(NewsColumns.MISC);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.TITLE_BG);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.ICON);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.BORDER_IMG);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.TAG);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.CLICK_TITLE);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.CLICK_TYPE);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.CLICK_PARAM);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.CAN_COMMENT);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.INFO);
        sqb.append(" TEXT,");
        sqb.append(NewsColumns.SCREEN_IMAGE);
        sqb.append(" TEXT");
        sqb.append(");");
        String createSql = sqb.toString();
        if (DebugLog.enabled)
            DebugLog.print(createSql);
        // An SQLException, including SQLiteFullException, which extends it, is printed and
        // swallowed, so the caller sees no failure from this statement.
        try {
            db.execSQL(createSql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same conversion as parseStringList, but from an already parsed array. fillFromJson uses it
     * for arrays read with optJSONArray. A null or empty array gives an empty list, never null.
     */
    public static ArrayList<String> toStringList(JSONArray jsonArray) {
        ArrayList<String> strList = new ArrayList<String>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return strList;
        }
        try {
            for (int i = 0, length = jsonArray.length(); i < length; i++) {
                String url = jsonArray.getString(i);
                strList.add(url);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strList;
    }

    /**
     * Overwrites this item from the cursor's current row and returns this. The cursor must already
     * be positioned on a row, and every column is found by name, so the row must come from a table
     * with the full column set of createTable. Each list field is reparsed from its text column as
     * it is read.
     */
    public NewsItem fromCursor(Cursor cr) {
        this.contentId = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.CONTENT_ID));
        this.ctype = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.CTYPE));
        this.title = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.TITLE));
        this.author = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.AUTHOR));
        this.summary = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.SUMMARY));
        this.pubTime = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.PUB_TIME));
        this.display = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.DISPLAY));
        this.images = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.IMAGES));
        this.imageList = parseStringList(images);
        this.source = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.SOURCE));
        this.originalUrl = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.ORIGINAL_URL));
        this.url = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.URL));
        this.action = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.ACTION));
        this.comments = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.COMMENTS));
        this.commentList = parseStringList(comments);
        this.keywords = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.KEYWORDS));
        this.keywordList = parseStringList(keywords);
        this.categories = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.CATEGORIES));
        this.categoryList = parseStringList(categories);
        this.newsyScore = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.NEWSY_SCORE));
        this.socialScore = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.SOCIAL_SCORE));
        this.eroticScore = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.EROTIC_SCORE));
        this.clickCount = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.CLICK_COUNT));
        this.likeCount = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.LIKE_COUNT));
        this.dislikeCount = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.DISLIKE_COUNT));
        this.shareCount = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.SHARE_COUNT));
        this.commentCount = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.COMMENT_COUNT));
        this.cpack = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.CPACK));
        this.body = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.BODY));
        this.bodyImages = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.BODY_IMAGES));
        this.bodyImageList = parseStringList(bodyImages);
        this.headImage = cr.getString(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.HEAD_IMAGE));
        this.bodySize = cr.getLong(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.BODY_SIZE));
        this.flag = cr.getInt(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.FLAG));
        this.stick = cr.getInt(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.STICK));
        this.stickTtl = cr.getLong(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.STICK_TTL));
        this.data = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.DATA));
        this.dataList = parseStringList(data);
        this.bodyVideos = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.BODY_VIDEOS));
        this.bodyVideoList = parseStringList(bodyVideos);
        this.dtitle = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.DTITLE));
        this.cpid = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.CPID));
        this.editorTag = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.EDITOR_TAG));
        this.editorTagList = parseStringList(editorTag);
        this.pullTime = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.PULL_TIME));
        this.bodyImgCnt = cr.getInt(cr.getColumnIndexOrThrow(NewsColumns.BODY_IMG_CNT));
        this.bookmark = cr.getInt(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.BOOKMARK));
        this.offline = cr.getInt(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.OFFLINE));
        this.ctimes = cr.getInt(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.CTIMES));
        this.stimes = cr.getInt(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.STIMES));
        this.seq = cr.getInt(cr.getColumnIndexOrThrow(NewsItem.NewsColumns.SEQ));
        this.stime = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.STIME));
        this.read = cr.getInt(cr.getColumnIndexOrThrow(NewsColumns.IS_READ));
        this.parentCid = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.PARENT_CID));
        this.lastUpdateTime = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.LAST_UPDATE_TIME));
        this.duration = cr.getInt(cr.getColumnIndexOrThrow(NewsColumns.DURATION));
        this.misc = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.MISC));
        this.titleBg = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.TITLE_BG));
        this.icon = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.ICON));
        this.borderImg = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.BORDER_IMG));
        this.tag = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.TAG));
        this.clickTitle = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.CLICK_TITLE));
        this.clickType = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.CLICK_TYPE));
        this.clickParam = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.CLICK_PARAM));
        this.canComment = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.CAN_COMMENT));
        // A null or empty value reads as "1", as in fromContentValues.
        if (TextUtils.isEmpty(this.canComment)) {
            this.canComment = "1";
        }
        this.info = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.INFO));
        // Same loader pass as fromContentValues, but with classes resolved from the cursor row,
        // and each loader reads its own columns from it. Loaders are added to this item's existing
        // plugins, so calling fromCursor twice on one item keeps the earlier entries unless their
        // hash codes match.
        for (int i = 0; i < LiveClassResolver.classMap.size(); i++) {
            ArrayList<Class<? extends NewsItemLoader>> vals = LiveClassResolver.resolveFromCursor(cr);
            if (vals != null && vals.size() > 0) {
                for (Class<? extends NewsItemLoader> cls : vals) {
                    NewsItemLoader l = null;
                    try {
                        l = cls.newInstance();
                    } catch (InstantiationException e) {
                        Log.e("news_loader", Log.getStackTraceString(e));
                    } catch (IllegalAccessException e) {
                        Log.e("news_loader", Log.getStackTraceString(e));
                    }
                    l.fromCursor(this, cr);
                    this.plugins.put(l.hashCode(), l);
                }
            }
        }
        // Read after the loaders, so this column's value replaces anything a loader set on
        // screenImage.
        this.screenImage = cr.getString(cr.getColumnIndexOrThrow(NewsColumns.SCREEN_IMAGE));
        return this;
    }

    public void setBodyImgCnt(int bodyImgCnt) {
        this.bodyImgCnt = bodyImgCnt;
    }

    public NewsItem setSeq(int seq) {
        this.seq = seq;
        return this;
    }

    /**
     * Returns the loader stored under LiveNewsItem.class.hashCode(), or null when there is none,
     * as after deserialization when plugins starts empty. The cast fails if an entry of another
     * loader type sits under that key.
     */
    public LiveNewsItem getPlugin() {
        return (LiveNewsItem) plugins.get(LiveNewsItem.class.hashCode());
    }

    public void setBodySize(long bodySize) {
        this.bodySize = bodySize;
    }


    /**
     * Column names, also used as the keys in ContentValues, in the JSON that fillFromJson reads
     * and in the JSON that toJson writes. Renaming one changes all of these formats at once.
     * BaseColumns adds _ID, the _id primary key created by createTable.
     */
    public interface NewsColumns extends BaseColumns {
        String CONTENT_ID = "contentid";
        String CTYPE = "ctype";
        String TITLE = "title";
        String AUTHOR = "author";
        String SUMMARY = "summary";
        String PUB_TIME = "pubtime";
        String DISPLAY = "display";
        String IMAGES = "images";
        String SOURCE = "source";
        String ORIGINAL_URL = "originalurl";
        String URL = "url";
        String ACTION = "action";
        String COMMENTS = "comments";
        String KEYWORDS = "keywords";
        String CATEGORIES = "categories";
        String NEWSY_SCORE = "newsyscore";
        String SOCIAL_SCORE = "socialscore";
        String EROTIC_SCORE = "eroticscore";
        String CLICK_COUNT = "clickcount";
        String LIKE_COUNT = "likecount";
        String DISLIKE_COUNT = "dislikecount";
        String SHARE_COUNT = "sharecount";
        String COMMENT_COUNT = "commentcount";
        String CPACK = "cpack";
        String BODY = "body";
        String BODY_IMAGES = "bodyimages";
        String HEAD_IMAGE = "headimage";
        String BODY_SIZE = "bodysize";
        String STIME = "stime";
        String FLAG = "flag";
        String STICK = "stick";
        String STICK_TTL = "stickttl";
        String DATA = "data";
        String BODY_VIDEOS = "bodyvideos";
        String DTITLE = "dtitle";

        String TITLE_BG = "titlebg";
        String ICON = "icon";
        String BORDER_IMG = "borderimg";
        String TAG = "tag";
        String CLICK_TITLE = "clicktitle";
        String CLICK_TYPE = "clicktype";
        String CLICK_PARAM = "clickparam";
        String BOOKMARK = "x_bookmark";
        String OFFLINE = "x_offline";
        String CTIMES = "x_ctimes";
        String STIMES = "x_stimes";
        String SEQ = "x_seq";
        String IS_READ = "isread";
        String PARENT_CID = "x_parent_cid";
        String LAST_UPDATE_TIME = "lastupdatetime";
        String CPID = "cpid";
        String EDITOR_TAG = "editortag";
        String PULL_TIME = "pulltime";
        String DURATION = "duration";
        String BODY_IMG_CNT = "bodyimgcnt";
        String MISC = "misc";
        String CAN_COMMENT = "cancomment";
        String INFO = "info";
        String SCREEN_IMAGE = "screen_image";
    }

    // loader extensions, keyed by the loader's hash code
    private transient SparseArray<NewsItemLoader> plugins = new SparseArray<NewsItemLoader>();

    /**
     * plugins is transient, so default deserialization leaves it null. Recreating an empty array
     * keeps getPlugin and the reader loops that put into it from dereferencing null. The loaders
     * themselves are not restored.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        plugins = new SparseArray<NewsItemLoader>();
    }

    /**
     * True only when headImage is neither null nor empty.
     */
    public boolean hasHeadImage() {
        return headImage != null && TextUtils.isEmpty(headImage) == false;
    }

    public int getSeq() {
        return seq;
    }

    /**
     * Overwrites this item from a JSON object and returns this. contentid, ctype, title, summary,
     * pubtime, display, url and action are read with getString and are required: a missing one
     * throws JSONException, which is printed and ends the fill there, leaving later fields as they
     * were. Other keys use opt readers, which give "" or 0 when absent. Most array fields are
     * stored as JSON text plus a parsed list and left untouched when the key holds no array.
     */
    public NewsItem fillFromJson(JSONObject obj) {
        try {
            this.contentId = obj.getString(NewsColumns.CONTENT_ID);
            this.ctype = obj.getString(NewsItem.NewsColumns.CTYPE);
            this.title = obj.getString(NewsItem.NewsColumns.TITLE);
            this.author = obj.optString(NewsItem.NewsColumns.AUTHOR);
            this.summary = obj.getString(NewsItem.NewsColumns.SUMMARY);
            this.pubTime = obj.getString(NewsItem.NewsColumns.PUB_TIME);
            this.display = obj.getString(NewsItem.NewsColumns.DISPLAY);
            this.cpid = obj.optString(NewsColumns.CPID);
            JSONArray images = obj.optJSONArray(NewsItem.NewsColumns.IMAGES);
            if (images != null) {
                this.images = images.toString();
                this.imageList = toStringList(images);
            }
            this.source = obj.optString(NewsItem.NewsColumns.SOURCE);
            this.originalUrl = obj.optString(NewsItem.NewsColumns.ORIGINAL_URL);
            this.url = obj.getString(NewsItem.NewsColumns.URL);
            this.action = obj.getString(NewsItem.NewsColumns.ACTION);
            JSONArray comments = obj.optJSONArray(NewsItem.NewsColumns.COMMENTS);
            if (comments != null) {
                this.comments = comments.toString();
                this.commentList = toStringList(comments);
            }
            JSONArray keywords = obj.optJSONArray(NewsItem.NewsColumns.KEYWORDS);
            if (keywords != null) {
                this.keywords = keywords.toString();
                this.keywordList = toStringList(keywords);
            }
            JSONArray categories = obj.optJSONArray(NewsItem.NewsColumns.CATEGORIES);
            if (categories != null) {
                this.categories = categories.toString();
                this.categoryList = toStringList(categories);
            }
            this.newsyScore = obj.optString(NewsItem.NewsColumns.NEWSY_SCORE);
            this.socialScore = obj.optString(NewsItem.NewsColumns.SOCIAL_SCORE);
            this.eroticScore = obj.optString(NewsItem.NewsColumns.EROTIC_SCORE);
            this.clickCount = obj.optString(NewsItem.NewsColumns.CLICK_COUNT);
            this.likeCount = obj.optString(NewsItem.NewsColumns.LIKE_COUNT);
            this.dislikeCount = obj.optString(NewsItem.NewsColumns.DISLIKE_COUNT);
            this.shareCount = obj.optString(NewsItem.NewsColumns.SHARE_COUNT);
            this.commentCount = obj.optString(NewsItem.NewsColumns.COMMENT_COUNT);
            this.cpack = obj.optString(NewsItem.NewsColumns.CPACK);
            this.body = obj.optString(NewsItem.NewsColumns.BODY);
            // A missing array gives String.valueOf(null), the text "null", which parseStringList
            // turns into an empty list. Unlike the other arrays, this field is set even when its
            // key is absent.
            this.bodyImages = String.valueOf(obj.optJSONArray(NewsItem.NewsColumns.BODY_IMAGES));
            this.bodyImageList = parseStringList(bodyImages);
            this.headImage = obj.optString(NewsItem.NewsColumns.HEAD_IMAGE);
            // Read as text and converted, so a value such as "2048" gives 2048. A missing or empty
            // value leaves bodySize as it was.
            String bodySize = obj.optString(NewsColumns.BODY_SIZE);
            if (!TextUtils.isEmpty(bodySize)) {
                this.bodySize = Long.valueOf(bodySize);
            }
            this.flag = obj.optInt(NewsColumns.FLAG);
            this.stick = obj.optInt(NewsColumns.STICK);
            // The server sends a relative lifetime in seconds, turned here into an absolute
            // deadline. With stickttl 3600 at 1,000,000 seconds since the epoch, stickTtl becomes
            // 1,003,600. An item that is not stuck gets 0, so isSticky is false for it.
            if (stick == STICK_ON) {
                long ttl = obj.optLong(NewsColumns.STICK_TTL);
                this.stickTtl = (System.currentTimeMillis() / 1000) + ttl;
            } else {
                this.stickTtl = 0;
            }
            JSONArray data = obj.optJSONArray(NewsColumns.DATA);
            if (data != null) {
                this.data = data.toString();
                this.dataList = toStringList(data);
            }
            JSONArray bodyVideos = obj.optJSONArray(NewsColumns.BODY_VIDEOS);
            if (bodyVideos != null) {
                this.bodyVideos = bodyVideos.toString();
                this.bodyVideoList = parseStringList(this.bodyVideos);
            }
            this.dtitle = obj.optString(NewsColumns.DTITLE);
            this.editorTag = obj.optString(NewsColumns.EDITOR_TAG);
            // Read as a plain string and then parsed as array text, unlike the arrays read with
            // optJSONArray. A value that is not JSON array text gives an empty editorTagList.
            this.editorTagList = parseStringList(editorTag);
            this.pullTime = obj.optString(NewsColumns.PULL_TIME);
            this.duration = obj.optInt(NewsColumns.DURATION, 0);
            this.bodyImgCnt = obj.optInt(NewsColumns.BODY_IMG_CNT, 0);
            this.misc = obj.optString(NewsColumns.MISC);
            this.titleBg = obj.optString(NewsColumns.TITLE_BG);
            this.icon = obj.optString(NewsColumns.ICON);
            this.borderImg = obj.optString(NewsColumns.BORDER_IMG);
            this.tag = obj.optString(NewsColumns.TAG);
            this.clickTitle = obj.optString(NewsColumns.CLICK_TITLE);
            this.clickType = obj.optString(NewsColumns.CLICK_TYPE);
            this.clickParam = obj.optString(NewsColumns.CLICK_PARAM);
            // The fallback applies only when the key is absent; an explicit empty string is kept
            // as "", which canComment() treats as false.
            this.canComment = obj.optString(NewsColumns.CAN_COMMENT, "1");
            this.info = obj.optString(NewsColumns.INFO);
            this.screenImage = obj.optString(NewsColumns.SCREEN_IMAGE);
            // Same loader pass as the other readers, but with classes resolved from the JSON. Here
            // a failure to instantiate a loader is rethrown as a RuntimeException, while the
            // cursor and ContentValues readers only log it.
            for (int i = 0; i < LiveClassResolver.classMap.size(); i++) {
                ArrayList<Class<? extends NewsItemLoader>> vals = LiveClassResolver.resolveFromJson(obj);
                if (vals != null && vals.size() > 0) {
                    for (Class<? extends NewsItemLoader> cls : vals) {
                        NewsItemLoader l = null;
                        l = cls.newInstance();
                        l.fromJSONObject(this, obj);
                        this.plugins.put(l.hashCode(), l);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        return this;
    }

    /**
     * Writes every NewsColumns column except _id from the fields. stickTtl goes in as the absolute
     * deadline, and list fields go in as their JSON text, so fromCursor and fromContentValues can
     * rebuild the lists.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(NewsColumns.CONTENT_ID, contentId);
        cv.put(NewsItem.NewsColumns.CTYPE, ctype);
        cv.put(NewsItem.NewsColumns.TITLE, title);
        cv.put(NewsItem.NewsColumns.AUTHOR, author);
        cv.put(NewsItem.NewsColumns.SUMMARY, summary);
        cv.put(NewsItem.NewsColumns.PUB_TIME, pubTime);
        cv.put(NewsItem.NewsColumns.DISPLAY, display);
        cv.put(NewsItem.NewsColumns.IMAGES, images);
        cv.put(NewsItem.NewsColumns.SOURCE, source);
        cv.put(NewsItem.NewsColumns.ORIGINAL_URL, originalUrl);
        cv.put(NewsItem.NewsColumns.URL, url);
        cv.put(NewsItem.NewsColumns.ACTION, action);
        cv.put(NewsItem.NewsColumns.COMMENTS, comments);
        cv.put(NewsItem.NewsColumns.KEYWORDS, keywords);
        cv.put(NewsItem.NewsColumns.CATEGORIES, categories);
        cv.put(NewsItem.NewsColumns.NEWSY_SCORE, newsyScore);
        cv.put(NewsItem.NewsColumns.SOCIAL_SCORE, socialScore);
        cv.put(NewsItem.NewsColumns.EROTIC_SCORE, eroticScore);
        cv.put(NewsItem.NewsColumns.CLICK_COUNT, clickCount);
        cv.put(NewsItem.NewsColumns.LIKE_COUNT, likeCount);
        cv.put(NewsItem.NewsColumns.DISLIKE_COUNT, dislikeCount);
        cv.put(NewsItem.NewsColumns.SHARE_COUNT, shareCount);
        cv.put(NewsItem.NewsColumns.COMMENT_COUNT, commentCount);
        cv.put(NewsItem.NewsColumns.CPACK, cpack);
        cv.put(NewsItem.NewsColumns.BODY, body);
        cv.put(NewsItem.NewsColumns.BODY_IMAGES, bodyImages);
        cv.put(NewsItem.NewsColumns.HEAD_IMAGE, headImage);
        cv.put(NewsItem.NewsColumns.BODY_SIZE, bodySize);
        cv.put(NewsColumns.FLAG, flag);
        cv.put(NewsColumns.STICK, stick);
        cv.put(NewsColumns.STICK_TTL, stickTtl);
        cv.put(NewsItem.NewsColumns.DATA, data);
        cv.put(NewsItem.NewsColumns.BODY_VIDEOS, bodyVideos);
        cv.put(NewsItem.NewsColumns.DTITLE, dtitle);
        cv.put(NewsItem.NewsColumns.EDITOR_TAG, editorTag);
        cv.put(NewsItem.NewsColumns.PULL_TIME, pullTime);
        cv.put(NewsItem.NewsColumns.BODY_IMG_CNT, bodyImgCnt);
        cv.put(NewsItem.NewsColumns.MISC, misc);
        cv.put(NewsItem.NewsColumns.TITLE_BG, titleBg);
        cv.put(NewsItem.NewsColumns.ICON, icon);
        cv.put(NewsItem.NewsColumns.BORDER_IMG, borderImg);
        cv.put(NewsItem.NewsColumns.TAG, tag);
        cv.put(NewsItem.NewsColumns.CLICK_TITLE, clickTitle);
        cv.put(NewsItem.NewsColumns.CLICK_TYPE, clickType);
        cv.put(NewsItem.NewsColumns.CLICK_PARAM, clickParam);
        cv.put(NewsColumns.BOOKMARK, bookmark);
        cv.put(NewsColumns.OFFLINE, offline);
        cv.put(NewsColumns.CTIMES, ctimes);
        cv.put(NewsColumns.STIMES, stimes);
        cv.put(NewsColumns.SEQ, seq);
        cv.put(NewsColumns.STIME, stime);
        cv.put(NewsColumns.IS_READ, read);
        cv.put(NewsColumns.PARENT_CID, parentCid);
        cv.put(NewsColumns.LAST_UPDATE_TIME, lastUpdateTime);
        cv.put(NewsColumns.CPID, cpid);
        cv.put(NewsColumns.DURATION, duration);
        cv.put(NewsColumns.CAN_COMMENT, canComment);
        cv.put(NewsColumns.INFO, info);
        cv.put(NewsColumns.SCREEN_IMAGE, screenImage);
        // Each stored loader then adds its own entries. A loader that puts an existing key
        // replaces the base value written above.
        if (plugins != null && plugins.size() > 0) {
            for (int i = 0; i < plugins.size(); i++) {
                NewsItemLoader l = plugins.valueAt(i);
                l.applyContentValues(this, cv);
            }
        }
        return cv;
    }

    /**
     * Builds a JSON object keyed by NewsColumns names, including the x_ bookmark and counter
     * fields, which fillFromJson does not read back. List fields are written as their JSON text
     * strings, not as arrays, and stickTtl as the absolute deadline.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(NewsColumns.CONTENT_ID, contentId);
            obj.put(NewsItem.NewsColumns.CTYPE, ctype);
            obj.put(NewsItem.NewsColumns.TITLE, title);
            obj.put(NewsItem.NewsColumns.AUTHOR, author);
            obj.put(NewsItem.NewsColumns.SUMMARY, summary);
            obj.put(NewsItem.NewsColumns.PUB_TIME, pubTime);
            obj.put(NewsItem.NewsColumns.DISPLAY, display);
            obj.put(NewsItem.NewsColumns.IMAGES, images);
            obj.put(NewsItem.NewsColumns.SOURCE, source);
            obj.put(NewsItem.NewsColumns.ORIGINAL_URL, originalUrl);
            obj.put(NewsItem.NewsColumns.URL, url);
            obj.put(NewsItem.NewsColumns.ACTION, action);
            obj.put(NewsItem.NewsColumns.COMMENTS, comments);
            obj.put(NewsItem.NewsColumns.KEYWORDS, keywords);
            obj.put(NewsItem.NewsColumns.CATEGORIES, categories);
            obj.put(NewsItem.NewsColumns.NEWSY_SCORE, newsyScore);
            obj.put(NewsItem.NewsColumns.SOCIAL_SCORE, socialScore);
            obj.put(NewsItem.NewsColumns.EROTIC_SCORE, eroticScore);
            obj.put(NewsItem.NewsColumns.CLICK_COUNT, clickCount);
            obj.put(NewsItem.NewsColumns.LIKE_COUNT, likeCount);
            obj.put(NewsItem.NewsColumns.DISLIKE_COUNT, dislikeCount);
            obj.put(NewsItem.NewsColumns.SHARE_COUNT, shareCount);
            obj.put(NewsItem.NewsColumns.COMMENT_COUNT, commentCount);
            // cpack is parsed and nested as an object when non-empty. Text that is not a JSON
            // object throws JSONException, which is printed, and the returned object then holds
            // only the keys put before this point.
            if (!TextUtils.isEmpty(cpack))
                obj.put(NewsItem.NewsColumns.CPACK, new JSONObject(cpack));
            obj.put(NewsItem.NewsColumns.BODY, body);
            obj.put(NewsItem.NewsColumns.BODY_IMAGES, bodyImages);
            obj.put(NewsItem.NewsColumns.HEAD_IMAGE, headImage);

            obj.put(NewsColumns.BOOKMARK, bookmark);
            obj.put(NewsColumns.OFFLINE, offline);
            obj.put(NewsColumns.STIMES, stimes);
            obj.put(NewsColumns.CTIMES, ctimes);
            obj.put(NewsColumns.SEQ, seq);
            obj.put(NewsColumns.OFFLINE, offline);
            obj.put(NewsColumns.BODY_SIZE, bodySize);
            obj.put(NewsColumns.IS_READ, read);
            obj.put(NewsColumns.FLAG, flag);
            obj.put(NewsColumns.STICK, stick);
            obj.put(NewsColumns.STICK_TTL, stickTtl);
            obj.put(NewsColumns.DATA, data);
            obj.put(NewsColumns.BODY_VIDEOS, bodyVideos);
            obj.put(NewsColumns.PARENT_CID, parentCid);
            obj.put(NewsColumns.DTITLE, dtitle);
            obj.put(NewsColumns.LAST_UPDATE_TIME, lastUpdateTime);
            obj.put(NewsColumns.CPID, cpid);
            obj.put(NewsColumns.EDITOR_TAG, editorTag);
            obj.put(NewsColumns.PULL_TIME, pullTime);
            obj.put(NewsColumns.DURATION, duration);
            obj.put(NewsColumns.BODY_IMG_CNT, bodyImgCnt);
            obj.put(NewsColumns.MISC, misc);

            obj.put(NewsColumns.TITLE_BG, titleBg);
            obj.put(NewsColumns.ICON, icon);
            obj.put(NewsColumns.BORDER_IMG, borderImg);
            obj.put(NewsColumns.TAG, tag);
            obj.put(NewsColumns.CLICK_TITLE, clickTitle);
            obj.put(NewsColumns.CLICK_TYPE, clickType);
            obj.put(NewsColumns.CLICK_PARAM, clickParam);
            obj.put(NewsColumns.CAN_COMMENT, canComment);
            obj.put(NewsColumns.SCREEN_IMAGE, screenImage);
            // info is nested the same way as cpack, with the same effect if its text is not a JSON
            // object: loaders below are then skipped.
            if (!TextUtils.isEmpty(info)) {
                obj.put(NewsColumns.INFO, new JSONObject(info));
            }
            // Each loader adds its own keys through fromJsonExtra. This runs only if no earlier
            // put threw.
            if (plugins != null && plugins.size() > 0) {
                for (int i = 0; i < plugins.size(); i++) {
                    NewsItemLoader l = plugins.valueAt(i);
                    l.fromJsonExtra(this, obj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStickTtl(long stickTtl) {
        this.stickTtl = stickTtl;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    /**
     * True only for the exact text "1"; "0", "", "true" or null give false.
     */
    public boolean canComment() {
        return "1".equals(canComment);
    }

    public void setCanComment(String canComment) {
        this.canComment = canComment;
    }

    public int getDuration() {
        return duration;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public NewsItem setStimes(int stimes) {
        this.stimes = stimes;
        return this;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public NewsItem setCtimes(int ctimes) {
        this.ctimes = ctimes;
        return this;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    /**
     * Reparses dataList, but a newsList already built by getNewsList is kept and not rebuilt from
     * the new data.
     */
    public void setData(String data) {
        this.data = data;
        this.dataList = parseStringList(data);
    }

    public void setDtitle(String dtitle) {
        this.dtitle = dtitle;
    }

    public NewsItem setCpid(String cpid) {
        this.cpid = cpid;
        return this;
    }

    public NewsItem setEditorTag(String editorTag) {
        this.editorTag = editorTag;
        this.editorTagList = parseStringList(editorTag);
        return this;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public String getClickType() {
        return clickType;
    }

    public void setBodyVideos(String bodyVideos) {
        this.bodyVideos = bodyVideos;
        this.bodyVideoList = parseStringList(bodyVideos);
    }

    public void setClickParam(String clickParam) {
        this.clickParam = clickParam;
    }

    public String getClickParam() {
        return clickParam;
    }

    public NewsItem setPullTime(String pullTime) {
        this.pullTime = pullTime;
        return this;
    }

    public String getClickTitle() {
        return clickTitle;
    }

    public void setClickTitle(String clickTitle) {
        this.clickTitle = clickTitle;
    }

    public void setTitleBg(String titleBg) {
        this.titleBg = titleBg;
    }

    public String getTitleBg() {
        return titleBg;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setBorderImg(String borderImg) {
        this.borderImg = borderImg;
    }

    public String getBorderImg() {
        return borderImg;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public NewsItem setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

    public NewsItem setParentCid(String parentCid) {
        this.parentCid = parentCid;
        return this;
    }

    public void setMisc(String misc) {
        this.misc = misc;
    }

    /**
     * Level 0 gives a short line with seq padded to three places, for example seq 7 prints as "[
     * 7]ONEWS : " followed by the content id. Any other level returns the full JSON from toString.
     */
    public String formatForDebug(int level) {
        switch (level) {
            case 0:
                return String.format("[%3d]ONEWS : %s", seq, contentId);
            default:
                return toString();
        }
    }

    public NewsItem setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public NewsItem setCtype(String ctype) {
        this.ctype = ctype;
        return this;
    }

    public NewsItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public NewsItem setAuthor(String author) {
        this.author = author;
        return this;
    }

    public NewsItem setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public String getMisc() {
        return misc;
    }

    private String contentId;
    private String title;
    private String author;
    private String summary;
    private String pubTime;

    private String ctype;

    /**
     * Caches for getVideoId and getVid; null means not yet computed. Once set, even to "", the
     * value is returned without reading misc again, and setMisc does not clear it.
     */
    private String cachedVideoId = null;
    private String cachedVid = null;

    public int getBodyImgCnt() {
        return bodyImgCnt;
    }

    /**
     * Reads "video_id" from the JSON object held in misc on the first call, then serves the cached
     * value.
     */
    public String getVideoId() {
        if (cachedVideoId != null)
            return cachedVideoId;
        cachedVideoId = extractJsonField(this.misc, "video_id");
        return cachedVideoId;
    }

    /**
     * Returns the string value of key in JSON object text. The result is "" when the text is null
     * or empty, not a JSON object (the error is printed), an empty object, or lacks the key, since
     * optString gives "" for a missing key.
     */
    private String extractJsonField(String jsonStr, String key) {
        String v = "";
        if (TextUtils.isEmpty(jsonStr))
            return v;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.length() == 0) {
                return v;
            }
            v = jsonObj.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Reads "vid" from misc on the first call and caches it like getVideoId.
     */
    public String getVid() {
        if (cachedVid != null)
            return cachedVid;
        cachedVid = extractJsonField(this.misc, "vid");
        return cachedVid;
    }

    public NewsItem setPubTime(String pubTime) {
        this.pubTime = pubTime;
        return this;
    }

    public NewsItem setDisplay(String display) {
        this.display = display;
        return this;
    }

    public NewsItem setImages(String images) {
        this.images = images;
        this.imageList = parseStringList(images);
        return this;
    }

    public NewsItem setSource(String source) {
        this.source = source;
        return this;
    }

    public NewsItem setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
        return this;
    }

    public NewsItem setUrl(String url) {
        this.url = url;
        return this;
    }

    public NewsItem setAction(String action) {
        this.action = action;
        return this;
    }

    public NewsItem setComments(String comments) {
        this.comments = comments;
        this.commentList = parseStringList(comments);
        return this;
    }

    public NewsItem setKeywords(String keywords) {
        this.keywords = keywords;
        this.keywordList = parseStringList(keywords);
        return this;
    }

    public NewsItem setCategories(String categories) {
        this.categories = categories;
        this.categoryList = parseStringList(categories);
        return this;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCtype() {
        return ctype;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSummary() {
        return summary;
    }

    public String getPubTime() {
        return pubTime;
    }

    public int getStimes() {
        return stimes;
    }

    public int getCtimes() {
        return ctimes;
    }

    public String getScreenImage() {
        return screenImage;
    }

    /**
     * Returns the full JSON from toJson, so printing an item serializes every field and runs each
     * loader's fromJsonExtra.
     */
    @Override
    public String toString() {
        return toJson().toString();
    }
}

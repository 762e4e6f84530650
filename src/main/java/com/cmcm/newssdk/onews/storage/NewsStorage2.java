/*
 * Keeps news items and their response headers in SQLite through one shared helper. Each scenario
 * has its own item table, usually created just before it is read or written, and the headers live
 * in tbl_newsresponseheader with one row per scenario table id. An incoming list response is
 * handled in a set order. The header is saved first, and items are written only if that save
 * returns a non-negative id. A reset header empties the scenario before any insert. Items are
 * ordered by x_seq: a prepend takes values below the current minimum, and an append takes values
 * above the current maximum. Some writes run on TaskExecutor, and the rest are meant for a worker
 * thread.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsListResponse;
import com.cmcm.newssdk.onews.model.NewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.db.ColumnMigrator;
import com.cmcm.newssdk.onews.executor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * A lazily created singleton. Each method asks the helper for the database on every call instead
 * of keeping a handle, so a failed open shows up as a null database at each call.
 */
public class NewsStorage2 {
    /**
     * Returned by insertItem and resetItem when their call throws. It is the same value
     * SQLiteDatabase.insert returns when an insert fails, so callers test for one value.
     */
    public static final int INVALID_ID = -1;
    /**
     * Set once in the constructor from the SDK's application context, so that context must exist
     * before the first getInstance call.
     */
    ONewsDbHelper dbHelper;
    private static NewsStorage2 instance = null;

    private NewsStorage2() {
        dbHelper = null;
        dbHelper = ONewsDbHelper.getInstance(NewsSdk.INSTAMCE.getAppContext());
    }


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static NewsStorage2 getInstance() {
        if (instance == null) {
            synchronized (NewsStorage2.class) {
                if (instance == null)
                    instance = new NewsStorage2();
            }
        }
        return instance;
    }

    /**
     * Empties every table that ColumnMigrator lists but keeps the tables. An exception from delete
     * reaches the caller, unlike deleteAllRows.
     */
    public void clearAllData() {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            List<String> tables = ColumnMigrator.getTableNames(db);
            if (tables != null && !tables.isEmpty()) {
                for (String table : tables) {
                    db.delete(table, null, null);
                }
            }
        }
    }

    /**
     * Bodies are cleared on every row, since a null selection matches all of them. The scenario
     * table is then trimmed with 20 and its type-4 clone with -1, which trimRows turns into 0.
     */
    public void resetScenario(ONewsScenario scenario) {
        clearBodies(scenario, null, null);
        deleteOldItems(scenario, 20);
        deleteOldItems(scenario.cloneWithType4(), -1);
    }

    /**
     * Delegates to deleteAllRows, so a failure stops the wipe quietly instead of throwing.
     */
    public void clearAllTables() {
        deleteAllRows();
    }

    /**
     * The table is created first, so a brand-new scenario trims to 0 rows instead of failing the
     * query. The return is trimRows' count, or -1 when no database opens; with 25 rows and before
     * 20 it is 5.
     */
    public int deleteOldItems(ONewsScenario scenario, int before) {
        SQLiteDatabase db = getDatabase();
        ensureTable(db, scenario);
        return trimRows(getDatabase(), NewsItem.tableName(scenario), null, null, null, before);
    }

    // delete all data from each table
    private void deleteAllRows() {
        // Any exception, from listing the tables or from one DELETE, is dropped and ends the loop,
        // so tables after the failing one keep their rows.
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            try {
                List<String> tables = ColumnMigrator.getTableNames(db);
                if (tables != null && !tables.isEmpty()) {
                    for (String table : tables) {
                        String sql = "DELETE FROM " + table;
                        db.execSQL(sql);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing without a database. Otherwise it asks NewsItem to create the scenario's table,
     * and most reads and writes here call it first so that a scenario with no stored items behaves
     * as an empty table.
     */
    private static void ensureTable(SQLiteDatabase db, ONewsScenario scenario) {
        if (db != null) {
            NewsItem.createScenarioTable(db, scenario);
        }
    }

    /**
     * Rows are read in the table's own order, with no ORDER BY, and collected from position
     * before to the end. With 25 rows and before 20, positions 20 to 24 are collected, which is
     * five ids. A negative before becomes 0, so every row is collected, a single row included.
     */
    protected static int trimRows(SQLiteDatabase db, String TableName, String[] columns, String whereClause, String[] whereArgs, int before) {
        // -1 tells a missing database apart from a trim that removed nothing.
        if (db == null) return -1;
        if (before < 0) {
            before = 0;
        }

        int deleted = 0; // trim 的条目数
        Cursor c = null;
        try {
            c = db.query(TableName, columns, whereClause, whereArgs, null, null, null);

            List<Integer> list = new ArrayList<Integer>();

            // A table with no more rows than before is left alone; 20 rows with before 20 deletes
            // nothing.
            if (c != null && c.getCount() > before) {
                c.moveToPosition(before);
                while (!c.isAfterLast()) {
                    // The chosen columns must include _id. Every caller here passes null columns,
                    // which selects them all.
                    int idx = c.getColumnIndex("_id");
                    list.add(c.getInt(idx));
                    c.moveToNext();
                }
            }

            if (!(list.isEmpty())) {
                // 删除 _id 不在前N条数据中的列
                for (Integer i : list) {
                    // Rows are deleted one at a time by _id. db.delete returns a row count and
                    // never a negative value, so each collected id adds one to deleted.
                    int count = db.delete(TableName, "_id=?", new String[]{String.valueOf(i)});
                    if (count >= 0) {
                        deleted++;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logError(e.getMessage());
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return deleted;
    }

    /**
     * The work is queued on TaskExecutor and 0 is returned at once, so the caller never learns how
     * many items were stored.
     */
    private int insertBatch(final NewsListResponse response, final boolean head) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long headerId = saveResponseHeader(getDatabase(), response.getHeader());
                // saveResponseHeader returns 0 both for an update and when it catches an
                // exception. Only a failed insert, which gives -1, keeps the items from being
                // written.
                if (headerId >= 0) {

                    SQLiteDatabase db = getDatabase();
                    if (response.getHeader().isReset()) {
                        if (DebugLog.enabled) {
                            DebugLog.e("isNeedReset");
                        }
                        // The scenario is emptied before the new items go in, so a reset response
                        // replaces the list instead of adding to it.
                        clearScenario(response.getScenario());
                    }

                    // Both branches keep the seq values that prepareAndInsert already set, and
                    // both run without a transaction.
                    if (head) {
                        insertItems(db, response.getScenario(), response.getItems(), false);
                    } else {
                        appendItems(db, response.getScenario(), response.getItems(), false);
                    }
                }
            }
        });
        return 0;
    }

    /**
     * Seq values are set on the calling thread from the table as it is now, before any reset
     * inside insertBatch's task could empty it.
     */
    public int prepareAndInsert(NewsListResponse response, boolean head) {
        // A failed response is dropped without touching the database.
        if (!response.getHeader().isSuccess()) {
            return 0;
        }
        int seq = 0;
        if (head) {
            seq = getMinSeq(getDatabase(), response.getScenario());
        } else {
            seq = getMaxSeq(response.getScenario());
        }
        if (head) {
            // Prepend: with a minimum seq of 10 and three items, i runs 3, 2, 1, giving 7, 8 and
            // 9, so the last item sits just above the old top row.
            int i = response.getItems().size();
            for (NewsItem item : response.getItems()) {
                item.setSeq(seq - i);
                --i;
            }
        } else {
            // Append: with a maximum seq of 10 and three items, seq becomes 11, 12 and 13.
            for (NewsItem item : response.getItems()) {
                ++seq;
                item.setSeq(seq);
            }
        }
        return insertBatch(response, head);
    }

    /**
     * The synchronous form of the same flow. It returns -1 with no database, 0 for a failed
     * response, and otherwise the number of items saved.
     */
    @WorkerThread
    public int insertNews(NewsListResponse response, boolean head) {
        int count = 0;
        int anchor = 0;
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        // 发生错误了
        if (!response.getHeader().isSuccess()) {
            return 0;
        }

        long id = saveResponseHeader(db, response.getHeader());
        if (DebugLog.enabled) {
            DebugLog.d("+ HEADER : " + id);
        }
        if (id >= 0) {
            if (response.getHeader().isReset()) {
                if (DebugLog.enabled) {
                    DebugLog.e("isNeedReset");
                }
                clearScenario(response.getScenario());
            }

            if (head) {
                // The anchor is read after any reset, so an emptied scenario starts from 0. A
                // prepend of three items then gets -3, -2 and -1, and an append gets 1, 2 and 3.
                anchor = getMinSeq(db, response.getScenario());
                count = insertItemsAt(db, response.getScenario(), anchor, response.getItems(), false);
            } else {
                anchor = getMaxSeq(db, response.getScenario());
                count = insertItemsFrom(db, response.getScenario(), anchor, response.getItems(), false);
            }
        }
        if (DebugLog.enabled) {
            DebugLog.d("+ NEWS : " + count + " ANCHOR=" + anchor + " " + (head ? "前插" : "后插"));
        }
        return count;
    }

    @WorkerThread
    public NewsResponseHeader getHeader(ONewsScenario scenario) {
        SQLiteDatabase db = getDatabase();
        if (null == db) {
            return new NewsResponseHeader();
        }
        return queryHeader(db, scenario);
    }

    /**
     * -1 becomes 0 inside trimRows. Both this scenario's table and its type-4 clone are emptied
     * of every row they hold.
     */
    public void clearScenario(ONewsScenario scenario) {
        // This table is not created first, so if it is missing the query fails inside trimRows and
        // the error is only logged.
        trimRows(getDatabase(), NewsItem.tableName(scenario), null, null, null, -1);
        deleteOldItems(scenario.cloneWithType4(), -1);
    }

    /**
     * Removes the header rows of the scenario and of its type-4 clone. With no database, the
     * resulting NullPointerException is caught and logged like any other failure.
     */
    public void deleteHeaders(ONewsScenario s) {
        SQLiteDatabase db = getDatabase();
        try {
            db.delete("tbl_newsresponseheader", "scenario=?", new String[]{s.getTableId()});
            db.delete("tbl_newsresponseheader", "scenario=?", new String[]{s.cloneWithType4().getTableId()});
        } catch (Exception e) {
            DebugLog.logStackTrace(e.getStackTrace());
        }
    }

    @WorkerThread
    public List<NewsItem> getItemsByContentId(ONewsScenario scenario, String contentid) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return new ArrayList<NewsItem>();
        }
        return queryItems(db, scenario, null, "contentid=?", new String[]{contentid}, null, null, null, null);
    }

    /**
     * 查询bodysize之和：aFuture为true时统计已有正文的条目，否则统计前aPage条无正文的条目
     */
    public long getBodySize(int aPage, boolean aFuture, ONewsScenario scenario) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return 0;
        }
        Cursor cursor = null;
        ensureTable(db,scenario);
        String subQuerySql = "select sum(bodysize) from " + NewsItem.tableName(scenario) + " WHERE body != ''";//获取当前所有已获取内容大小
        if (!aFuture) {
            subQuerySql = "select sum(bodysize) from ( select bodysize from " + NewsItem.tableName(scenario) + " WHERE body = '' ORDER BY x_seq ASC " + " limit " + aPage + " )";//仅获取前aPage条大小
        }
        long itemPreLoadMaxBodySize = 0;

        try {
            cursor = db.rawQuery(subQuerySql, null);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                itemPreLoadMaxBodySize = cursor.getLong(cursor.getColumnIndex("sum(bodysize)"));
            } else {
                itemPreLoadMaxBodySize = 0;
            }
            // If the query throws, the catch closes the cursor and the method returns whatever was
            // set before the failure.
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemPreLoadMaxBodySize;
    }

    @WorkerThread
    public List<NewsItem> getItemsWithoutBody(ONewsScenario scenario, int limit) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return new ArrayList<NewsItem>();
        }
        String limitClause = "0," + limit;
        return queryItems(db, scenario, null, "body=?", new String[]{""}, null, null, "x_seq ASC", limitClause);
    }

    /**
     * Returns the rows that saveLinkedItems tagged with this parent, in seq order.
     */
    public List<NewsItem> getChildItems(ONewsScenario scenario, String parentId) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return new ArrayList<NewsItem>();
        }
        return queryItems(db, scenario, null, "x_parent_cid=?", new String[]{parentId}, null, null, "x_seq ASC", null);
    }

    /**
     * Rows with stick equal to 1, in seq order.
     */
    public List<NewsItem> getStickyItems(ONewsScenario scenario) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return new ArrayList<NewsItem>();
        }
        return queryItems(db, scenario, null, "stick=?", new String[]{"1"}, null, null, "x_seq ASC", null);
    }

    // 插入失败时先删除同contentid的旧数据再重新插入
    @WorkerThread
    protected static long saveItem(SQLiteDatabase db, ONewsScenario scenario, NewsItem item) {
        long rowId = insertItem(db, scenario, item);
        if (rowId == -1) {
            int deleted = deleteItem(db, scenario, item);
            if (deleted != -2) {
                rowId = insertItem(db, scenario, item);
            }
        }
        return rowId;
    }

    /**
     * Clears the bookmark and body of every row with the item's contentid. It returns the number
     * of rows updated, or -1 when the update throws, including when there is no database.
     */
    protected long resetItem(SQLiteDatabase db, ONewsScenario scenario, NewsItem item) {
        ensureTable(db, scenario);

        ContentValues values = new ContentValues();
        values.put("x_bookmark", 0);
        values.put("body", "");

        long rowId = INVALID_ID;
        try {
            rowId = db.update(NewsItem.tableName(scenario), values, "contentid=?", new String[]{item.getContentId()});
        } catch (Exception e) {
            DebugLog.logStackTrace(e.getStackTrace());
        }
        return rowId;
    }

    /**
     * An exception from the DELETE reaches the caller.
     */
    protected void deleteAllItems(ONewsScenario scenario) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }
        ensureTable(db, scenario);
        String sql = "DELETE FROM " + NewsItem.tableName(scenario);
        db.execSQL(sql);
    }

    @WorkerThread
    protected static long insertItem(SQLiteDatabase db, ONewsScenario scenario, NewsItem item) {
        long rowId = INVALID_ID;
        try {
            rowId = db.insert(NewsItem.tableName(scenario), null, item.toContentValues());
        } catch (Exception e) {
            DebugLog.logStackTrace(e.getStackTrace());
        }
        return rowId;
    }

    /**
     * -2 stands apart from every real count, which is 0 or more, and marks a delete that threw.
     */
    protected static int deleteItem(SQLiteDatabase db, ONewsScenario scenario, NewsItem item) {
        int deleted = -2;
        try {
            deleted = db.delete(NewsItem.tableName(scenario), "contentid=?", new String[]{item.getContentId()});
        } catch (Exception e) {
            DebugLog.logStackTrace(e.getStackTrace());
        }
        return deleted;
    }

    /**
     * A null selection clears the body of every row. Update errors reach the caller.
     */
    protected void clearBodies(ONewsScenario scenario, String itemSelection, String[] itemSelectionArgs) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }

        ensureTable(db, scenario);

        ContentValues values = new ContentValues();
        values.put("body", "");

        db.update(NewsItem.tableName(scenario), values, itemSelection, itemSelectionArgs);
    }

    @WorkerThread
    public long saveResponseHeader(SQLiteDatabase db, NewsResponseHeader header) {
        long rowId = 0;
        try {
            ContentValues values = header.refreshExpiry().toContentValues();
            // The update runs first, so a known scenario overwrites its row. The insert runs only
            // when no row matched.
            int updated = db.update("tbl_newsresponseheader", values, "scenario=?", new String[]{header.getScenario().getTableId()});
            if (updated > 0) {
                if (DebugLog.enabled) {
                    DebugLog.d(" HEADER UPDATE : " + header.getScenario());
                }
            } else {
                rowId = db.insert("tbl_newsresponseheader", null, header.toContentValues());
                if (DebugLog.enabled) {
                    DebugLog.d(" HEADER INSERT : " + header.getScenario());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    @WorkerThread
    public static NewsResponseHeader queryHeader(SQLiteDatabase db, ONewsScenario scenario) {
        NewsResponseHeader header = new NewsResponseHeader();
        if (DebugLog.enabled) {
            DebugLog.d(" HEADER QUERY : " + scenario);
        }
        android.database.Cursor cursor = null;
        try {
            String table = "tbl_newsresponseheader";
            cursor = db.query(table, null, "scenario=?", new String[]{scenario.getTableId()}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                header.fromCursor(cursor);
                if (DebugLog.enabled) {
                    DebugLog.d(" HEADER QUERY : " + header);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return header;
    }

    /**
     * Returns null when the helper cannot open the database, and every caller must handle that.
     * Most return -1, 0, false or an empty list.
     */
    protected SQLiteDatabase getDatabase() {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
        } catch (Exception e){

        }
        return database;
    }

    @WorkerThread
    public void markShown(ONewsScenario scenario, List<String> showedNews) {
        if (showedNews == null || showedNews.isEmpty() || scenario == null) {
            return;
        }

        if (3 == scenario.getType() || 5 == scenario.getType()) {
            return;
        }

        SQLiteDatabase db = getDatabase();
        // updateShowTimes does not create the table itself, so it is done here once before the
        // loop.
        ensureTable(db, scenario);
        try {
            for (String contentid : showedNews) {
                updateShowTimes(scenario, contentid, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @WorkerThread
    public void markClicked(ONewsScenario scenario, List<String> clickedNews) {
        if (clickedNews == null || clickedNews.isEmpty() || scenario == null) {
            return;
        }

        if (3 == scenario.getType() || 5 == scenario.getType()) {
            return;
        }

        SQLiteDatabase db = getDatabase();
        ensureTable(db, scenario);
        try {
            for (String contentid : clickedNews) {
                updateClickTimes(scenario, contentid, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets isread to 1 on every row with that contentid. Update errors are only printed.
     */
    public void markRead(ONewsScenario scenario, String contentId) {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            ensureTable(db, scenario);
            ContentValues values = new ContentValues();
            values.put("isread", 1);
            try {
                db.update(NewsItem.tableName(scenario), values, "contentid=?", new String[]{contentId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes times as the new value rather than adding it to the old one.
     */
    private void updateShowTimes(ONewsScenario scenario, String contentId, int times) {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("x_stimes", times);
            try {
                db.update(NewsItem.tableName(scenario), values, "contentid=?", new String[]{contentId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exceptions are not caught here. They reach markClicked's catch and end its loop.
     */
    private void updateClickTimes(ONewsScenario scenario, String contentId, int times) {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            ensureTable(db, scenario);
            ContentValues values = new ContentValues();
            values.put("x_ctimes", times);
            db.update(NewsItem.tableName(scenario), values, "contentid=?", new String[]{contentId});
        }
    }

    @WorkerThread
    protected static List<NewsItem> queryItems(SQLiteDatabase db, ONewsScenario scenario, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return queryItems(db, scenario, columns, selection, selectionArgs, groupBy, having, orderBy, limit, true);
    }

    @WorkerThread
    protected static List<NewsItem> queryItems(SQLiteDatabase db, ONewsScenario scenario, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, boolean check) {
        List<NewsItem> newsItems = new ArrayList<NewsItem>();
        Cursor cursor = null;
        try {
            if (check) {
                ensureTable(db, scenario);
            }
            String table = NewsItem.tableName(scenario);
            cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            // For an empty cursor isAfterLast is already true, so the loop never runs and an empty
            // list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                newsItems.add(new NewsItem().fromCursor(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return newsItems;
    }

    @WorkerThread
    protected static boolean endTransaction(SQLiteDatabase database) {
        boolean result = false;
        try {
            database.endTransaction();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Items keep the seq values they already carry. With a transaction, the result is
     * newsItems.size() when endTransaction returns normally and 0 when it throws, not the per-item
     * count.
     */
    protected int insertItems(SQLiteDatabase database, ONewsScenario scenario, List<NewsItem> newsItems, boolean useTransaction) {
        if (database == null) {
            return -1;
        }

        int count = 0;
        boolean transactionEnded = false;
        try {
            if (useTransaction) {
                database.beginTransaction();
            }

            for (NewsItem item : newsItems) {
                long id = saveItem(database, scenario, item);
                if (id >= 0) {
                    count++;
                }
            }

            if (useTransaction) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            DebugLog.logStackTrace(e.getStackTrace());
        } finally {
            if (useTransaction) {
                transactionEnded = endTransaction(database);
            }
        }
        if (useTransaction) {
            return transactionEnded ? newsItems.size() : 0;
        }
        return count;
    }

    // 各条目的seq依次取 anchor-size ... anchor-1，排在anchor之前
    protected int insertItemsAt(SQLiteDatabase database, ONewsScenario scenario, int anchor, List<NewsItem> newsItems, boolean useTransaction) {
        if (database == null) {
            return -1;
        }

        int count = 0;

        try {
            if (useTransaction) {
                database.beginTransaction();
            }

            int size = newsItems.size();
            for (NewsItem item : newsItems) {
                item.setSeq(anchor - size);
                --size;
                long id = saveItem(database, scenario, item);
                if (id >= 0) {
                    count++;
                }
            }

            if (useTransaction) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            DebugLog.logStackTrace(e.getStackTrace());
        } finally {
            if (useTransaction) {
                endTransaction(database);
            }
        } // try
        return count;
    }

    /**
     * Returns -1 when no database opens.
     */
    public int insertItemsAt(ONewsScenario scenario, int seq, List<NewsItem> newsItems, boolean useTransaction) {
        return insertItemsAt(getDatabase(), scenario, seq, newsItems, useTransaction);
    }

    /**
     * Unlike insertItems, it creates the table first, inside the transaction when one is used. Seq
     * values are left as the caller set them.
     */
    protected int appendItems(SQLiteDatabase database, ONewsScenario scenario, List<NewsItem> newsItems, boolean useTransaction) {
        if (database == null) {
            return -1;
        }

        int count = 0;
        boolean transactionEnded = false;
        try {
            if (useTransaction) {
                database.beginTransaction();
            }

            ensureTable(database, scenario);
            for (NewsItem item : newsItems) {
                long id = saveItem(database, scenario, item);
                if (id >= 0) {
                    count++;
                }
            }
            if (useTransaction) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (useTransaction) {
                transactionEnded = endTransaction(database);
            }
        }
        if (useTransaction) {
            return transactionEnded ? newsItems.size() : 0;
        }
        return count;
    }

    public int insertItemsFrom(ONewsScenario scenario, int seq, List<NewsItem> newsItems, boolean useTransaction) {
        return insertItemsFrom(getDatabase(), scenario, seq, newsItems, useTransaction);
    }

    /**
     * 获取seq值最大的数据的seq
     */
    protected int getMaxSeq(SQLiteDatabase db, ONewsScenario scenario) {
        if (db == null) {
            return 0;
        }
        //设置limit
        List<NewsItem> items = queryItems(db, scenario, null, null, null, null, null, "x_seq DESC", "1");
        return items.isEmpty() ? 0 : items.get(0).getSeq();
    }

    public int getMaxSeq(ONewsScenario scenario) {
        return getMaxSeq(getDatabase(), scenario);
    }

    /**
     * 获取seq值最小的数据的seq
     */
    protected int getMinSeq(SQLiteDatabase db, ONewsScenario scenario) {
        if (db == null) {
            return 0;
        }
        //设置limit
        List<NewsItem> items = queryItems(db, scenario, null, null, null, null, null, "x_seq ASC", "1");
        return items.isEmpty() ? 0 : items.get(0).getSeq();
    }

    // 各条目的seq从anchor+1起依次递增
    protected int insertItemsFrom(SQLiteDatabase database, ONewsScenario scenario, int anchor, List<NewsItem> newsItems, boolean useTransaction) {
        if (database == null) {
            return -1;
        }

        int count = 0;

        try {
            if (useTransaction) {
                database.beginTransaction();
            }

            ensureTable(database, scenario);

            for (NewsItem item : newsItems) {
                item.setSeq(++anchor);
                long id = saveItem(database, scenario, item);
                if (id >= 0) {
                    count++;
                }
            }

            if (useTransaction) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (useTransaction) {
                endTransaction(database);
            }
        } // try
        return count;
    }

    /**
     * The background form of saveNewsList. The children of parentCid are replaced: old rows with
     * that x_parent_cid are deleted, then the new items are saved with it.
     */
    public void saveNewsListAsync(final NewsListResponse response, final String parentCid) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getDatabase();
                if (db == null) {
                    return;
                }
                // 发生错误了
                if (!response.getHeader().isSuccess() || response.getItems() == null || response.getItems().isEmpty()) {
                    return;
                }

                String lastUpdateTime = String.valueOf(response.getHeader().getLastUpdateTime());

                long id = saveResponseHeader(db, response.getHeader());
                if (DebugLog.enabled) {
                    DebugLog.d("+ HEADER : " + id);
                }
                if (id >= 0) {
                    try {
                        // A failed delete is only logged and saving goes on. saveItem's
                        // delete-and-retry then handles any clashing contentid.
                        deleteChildItems(response.getScenario(), parentCid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    saveLinkedItems(response, parentCid, lastUpdateTime);
                }
            }
        });
    }


    /**
     * Runs the same steps as saveNewsListAsync, but on the calling thread.
     */
    public void saveNewsList(final NewsListResponse response, final String parentCid) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }
        // 发生错误了
        if (!response.getHeader().isSuccess() || response.getItems() == null || response.getItems().isEmpty()) {
            return;
        }

        String lastUpdateTime = String.valueOf(response.getHeader().getLastUpdateTime());

        long id = saveResponseHeader(db, response.getHeader());
        if (DebugLog.enabled) {
            DebugLog.d("+ HEADER : " + id);
        }
        if (id >= 0) {
            try {
                deleteChildItems(response.getScenario(), parentCid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveLinkedItems(response, parentCid, lastUpdateTime);
        }
    }

    @WorkerThread
    public void updateDetailsAsync(final NewsListResponse response) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                updateDetails(response);
            }
        });
    }

    @WorkerThread
    public int updateDetails(NewsListResponse response) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        // 发生错误了
        if (!response.getHeader().isSuccess()) {
            return 0;
        }
        try {
            ensureTable(db, response.getScenario());
            for (NewsItem item : response.getItems()) {
                ContentValues values = new ContentValues();
                // Body and the like and dislike counts are always written. The four fields below
                // are written only when they are non-empty, so stored values survive blank ones.
                values.put("body", item.getBody());
                values.put("likecount", item.getLikeCount());
                values.put("dislikecount", item.getDislikeCount());

                if (!TextUtils.isEmpty(item.getHeadImage())) {
                    values.put("headimage", item.getHeadImage());
                }
                if (!TextUtils.isEmpty(item.getOriginalUrl())) {
                    values.put("originalurl", item.getOriginalUrl());
                }
                if (!TextUtils.isEmpty(item.getUrl())) {
                    values.put("url", item.getUrl());
                }
                if (!TextUtils.isEmpty(item.getBodyImages())) {
                    values.put("bodyimages", item.getBodyImages());
                }

                long id = db.update(NewsItem.tableName(response.getScenario()), values, "contentid=?", new String[]{item.getContentId()});
                if (id > 0) {
                    if (DebugLog.enabled) {
                        DebugLog.d(" ONEWS DETAIL UPDATE... ");
                    }
                } else {
                    if (DebugLog.enabled) {
                        DebugLog.d(" ONEWS DETAIL INSERT... ");
                    }
                }
            } // for
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * Each item is tagged with the parent id and the refresh time through the chained setters. It
     * is stored through saveItem, so an existing contentid is replaced. No transaction is used.
     */
    public void saveLinkedItems(NewsListResponse response, String parentCid, String refreshTime) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }
        ensureTable(db, response.getScenario());
        for (NewsItem item : response.getItems()) {
            saveItem(db, response.getScenario(), item.setParentCid(parentCid).setLastUpdateTime(refreshTime));
        }
    }

    @WorkerThread
    public List<NewsItem> getItemsAfter(ONewsScenario scenario, int anchor, int limit) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return new ArrayList<>();
        }
        DebugLog.d("START---> " + anchor);
        return queryItems(db, scenario, null, "x_seq>" + anchor, null, null, null, "x_seq ASC", limit >= 0 ? String.valueOf(limit) : null);
    }

    /**
     * Returns the number of child rows deleted, or -1 with no database. Delete errors reach the
     * caller.
     */
    public int deleteChildItems(ONewsScenario scenario, String parentCid) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        ensureTable(db, scenario);
        int deleted = db.delete(NewsItem.tableName(scenario), "x_parent_cid=?", new String[]{parentCid});
        return deleted;
    }

    /**
     * Returns true whenever the delete completes, even if no row matched. Exceptions reach the
     * caller.
     */
    public boolean removeItem(ONewsScenario scenario, NewsItem item) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return false;
        }

        ensureTable(db, scenario);
        int deleted = db.delete(NewsItem.tableName(scenario), "contentid=?", new String[]{item.getContentId()});

        return (deleted >= 0);
    }

}

/*
 * Static helpers that read and write per-scenario news item tables and a shared response-header
 * table through a caller-supplied SQLiteDatabase. Items are ordered by an x_seq column: the
 * insertAll methods number new items upward from an anchor or below it, and getMaxSeq and
 * getMinSeq read the current ends through queryItems. Clearing a body stores an empty string, and
 * the two size queries tell cleared and kept bodies apart by that value. Most methods catch
 * exceptions and return a sentinel such as -1, 0, null or an empty list instead of throwing.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.WorkerThread;

import com.cmcm.newssdk.onews.db.ColumnMigrator;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsStorageHelper {
    /**
     * Same value as the -1 that several helpers here return for a null database or a failed call.
     */
    public static final int FAILURE = -1;
    public static final int FIRST_POSITION = 1;

    @WorkerThread
    protected static long insertItem(SQLiteDatabase db, ONewsScenario scenario, NewsItem newsItem) {
        // SQLiteDatabase.insert also returns -1 on a constraint error, so callers see -1 both for
        // that and for a thrown exception.
        long rowId = -1;
        try {
            rowId = db.insert(NewsItem.tableName(scenario), null, newsItem.toContentValues());
        } catch (Exception e) {
            DebugLog.logStackTrace(e.getStackTrace());
        }
        return rowId;
    }

    // Returns 0 when an existing header was updated, otherwise the row id of the inserted header.
    @WorkerThread
    public static int saveHeader(SQLiteDatabase db, NewsResponseHeader newsResponseHeader) {
        // If the update throws, the result stays 0, the same value an update returns.
        long result = 0;
        try {
            // An update that touches at least one row for this scenario id skips the insert, so
            // each scenario keeps one header row.
            if (db.update("tbl_newsresponseheader", newsResponseHeader.refreshExpiry().toContentValues(), "scenario=?", new String[]{newsResponseHeader.getScenario().getTableId()}) > 0) {
                if (DebugLog.enabled) {
                    DebugLog.debug(" HEADER UPDATE : " + newsResponseHeader.getScenario());
                }
            } else {
                result = db.insert("tbl_newsresponseheader", null, newsResponseHeader.toContentValues());
                if (DebugLog.enabled) {
                    DebugLog.debug(" HEADER INSERT : " + newsResponseHeader.getScenario());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The long row id is narrowed to int.
        return (int) result;
    }

    public static int clearAllTables(SQLiteDatabase db) {
        // Stays -1 for a null database or any exception. Tables cleared before a failing DELETE
        // stay cleared.
        int result = -1;
        if (db != null) {
            try {
                List<String> tableNames = ColumnMigrator.getTableNames(db);
                if (tableNames != null && !tableNames.isEmpty()) {
                    for (String tableName : tableNames) {
                        db.execSQL("DELETE FROM " + tableName);
                    }
                }
                // Also set when the table list is null or empty, so 1 means no statement failed,
                // not that a table was cleared.
                result = 1;
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static void clearBodies(SQLiteDatabase db, ONewsScenario scenario, String selection, String[] selectionArgs) {
        try {
            ContentValues contentValues = new ContentValues();
            // An empty string, not null, marks a cleared body; the size queries below match on
            // body = ''.
            contentValues.put("body", "");
            db.update(NewsItem.tableName(scenario), contentValues, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteHeaders(SQLiteDatabase db, ONewsScenario scenario) {
        try {
            // Both deletes share one try, so if the first throws, the cloneWithType4 variant's
            // header is left in place.
            db.delete("tbl_newsresponseheader", "scenario=?", new String[]{scenario.getTableId()});
            db.delete("tbl_newsresponseheader", "scenario=?", new String[]{scenario.cloneWithType4().getTableId()});
        } catch (Exception e) {
            DebugLog.logStackTrace(e.getStackTrace());
        }
    }

    public static void dropScenarioTable(SQLiteDatabase db, ONewsScenario scenario) {
        if (db != null) {
            // Only delegates to NewsItem.createScenarioTable; nothing is dropped in this method.
            NewsItem.createScenarioTable(db, scenario);
        }
    }

    @WorkerThread
    protected static boolean endTransactionSafely(SQLiteDatabase db) {
        boolean ended = false;
        try {
            // Commits only if setTransactionSuccessful ran before this; otherwise the transaction
            // rolls back.
            db.endTransaction();
            ended = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ended;
    }

    public static int getMaxSeq(SQLiteDatabase db, ONewsScenario scenario) {
        int maxSeq = 0;
        if (db != null) {
            // Fetches a single row ordered by x_seq DESC. An empty table, a null database or a
            // failed query all yield 0.
            List<NewsItem> items = queryItems(db, scenario, null, null, null, null, null, "x_seq DESC", String.valueOf(1));
            if (!items.isEmpty()) {
                maxSeq = items.get(0).getSeq();
            }
        }
        return maxSeq;
    }

    public static int getMinSeq(SQLiteDatabase db, ONewsScenario scenario) {
        int minSeq = 0;
        if (db != null) {
            // Mirror of getMaxSeq with ASC ordering, so 0 can mean either an empty table or a real
            // seq of 0.
            List<NewsItem> items = queryItems(db, scenario, null, null, null, null, null, "x_seq ASC", String.valueOf(1));
            if (!items.isEmpty()) {
                minSeq = items.get(0).getSeq();
            }
        }
        return minSeq;
    }

    public static int insertAllAscending(SQLiteDatabase db, ONewsScenario scenario, int anchor, List<NewsItem> newsItems, boolean useTransaction) {
        if (db == null) {
            return -1;
        }
        int count = 0;
        boolean ended = false;
        try {
            if (useTransaction) {
                db.beginTransaction();
            }
            // Seqs are set on the caller's items, so the list holds the assigned numbers after the
            // call.
            int lastSeq = anchor;
            for (NewsItem newsItem : newsItems) {
                // Seqs continue upward from anchor: with anchor = 5 and three items, the items get 6, 7 and
                // 8.
                int seq = lastSeq + 1;
                newsItem.setSeq(seq);
                int nextCount = insertItem(db, scenario, newsItem) >= 0 ? count + 1 : count;
                lastSeq = seq;
                count = nextCount;
            }
            if (useTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (useTransaction) {
                ended = endTransactionSafely(db);
            }
        }
        if (useTransaction) {
            // In transaction mode the result is the list size whenever endTransaction did not
            // throw, even if individual inserts returned -1. Without a transaction it is the count
            // of non-negative row ids.
            return ended ? newsItems.size() : 0;
        }
        return count;
    }

    public static int insertAllDescending(SQLiteDatabase db, ONewsScenario scenario, int anchor, List<NewsItem> newsItems, boolean useTransaction) {
        if (db == null) {
            return -1;
        }
        int count = 0;
        boolean ended = false;
        try {
            if (useTransaction) {
                db.beginTransaction();
            }
            // Counts down from the list size so that the first item gets the lowest seq.
            int size = newsItems.size();
            for (NewsItem newsItem : newsItems) {
                int nextSize = size - 1;
                // Seqs run upward below anchor in list order: with anchor = 10 and three items, the items
                // get 7, 8 and 9, so the last item sits just under anchor.
                newsItem.setSeq(anchor - size);
                int nextCount = insertItem(db, scenario, newsItem) >= 0 ? count + 1 : count;
                size = nextSize;
                count = nextCount;
            }
            if (useTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            DebugLog.logStackTrace(e.getStackTrace());
        } finally {
            if (useTransaction) {
                ended = endTransactionSafely(db);
            }
        }
        if (useTransaction) {
            // Same return rules as insertAllAscending.
            return ended ? newsItems.size() : 0;
        }
        return count;
    }

    public static int insertList(SQLiteDatabase db, ONewsScenario scenario, List<NewsItem> newsItems) {
        // Starts at -1 and adds each positive row id: with rows 4 and 5 inserted the result is 8,
        // and with none it stays -1.
        long rowIdSum = -1;
        for (NewsItem newsItem : newsItems) {
            long rowId = insertItem(db, scenario, newsItem);
            if (rowId > 0) {
                rowIdSum += rowId;
            }
        }
        return (int) rowIdSum;
    }

    // When the insert fails, the row with the same content id is deleted and the insert is tried once more.
    @WorkerThread
    public static long saveItem(SQLiteDatabase db, ONewsScenario scenario, NewsItem newsItem) {
        long rowId = insertItem(db, scenario, newsItem);
        // -2 marks "no delete attempted". deleteItem also returns -2 when its delete throws, and
        // then the original -1 is returned without a retry.
        int deleted = rowId == -1 ? deleteItem(db, scenario, newsItem) : -2;
        // Example: the first insert gives -1, the delete removes 1 row, and the second insert's
        // row id is returned.
        return deleted != -2 ? insertItem(db, scenario, newsItem) : rowId;
    }

    public static int deleteItem(SQLiteDatabase db, ONewsScenario scenario, NewsItem newsItem) {
        int deleted = -2;
        try {
            // Matches on content id only, so every row in the scenario table with that id is
            // removed.
            deleted = db.delete(NewsItem.tableName(scenario), "contentid=?", new String[]{newsItem.getContentId()});
        } catch (Exception e) {
            DebugLog.logStackTrace(e.getStackTrace());
        }
        return deleted;
    }

    public static void deleteAllHeaders(SQLiteDatabase db) {
        if (db != null) {
            // Only delegates to NewsResponseHeader.createTable; nothing is deleted in this method.
            NewsResponseHeader.createTable(db);
        }
    }

    // Once the table holds more than keepCount rows, every row from position keepCount onward is deleted.
    protected static int deleteRowsFrom(SQLiteDatabase db, String table, String[] columns, String selection, String[] selectionArgs, int keepCount) {
        int deleted = 0;
        if (db == null) {
            return -1;
        }
        if (keepCount < 0) {
            // A negative keepCount is treated as 0, which deletes every row the query returns.
            keepCount = 0;
        }
        Cursor cursor = null;
        try {
            // No ORDER BY, so which rows count as the first keepCount depends on the order SQLite
            // returns them. The columns must include _id or be null.
            cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
            List<Integer> ids = new ArrayList<>();
            if (cursor != null && cursor.getCount() > keepCount) {
                // The position is zero-based, so the first keepCount rows survive. With keepCount = 3 and 5
                // rows, positions 3 and 4 are deleted and 3 rows remain. With exactly keepCount rows,
                // nothing is deleted.
                cursor.moveToPosition(keepCount);
                while (!cursor.isAfterLast()) {
                    ids.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                    cursor.moveToNext();
                }
            }
            if (!ids.isEmpty()) {
                Iterator<Integer> it = ids.iterator();
                while (it.hasNext()) {
                    // Rows are deleted one id at a time. Each delete that returns without throwing
                    // is counted, including one that matched no row.
                    if (db.delete(table, "_id=?", new String[]{String.valueOf(it.next())}) >= 0) {
                        deleted++;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.warn(e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return deleted;
    }

    public static int deleteRows(SQLiteDatabase db, ONewsScenario scenario, String selection, String[] selectionArgs) {
        // Unlike most helpers here, exceptions are not caught. A null selection deletes every row
        // of the scenario table.
        return db == null ? -1 : db.delete(NewsItem.tableName(scenario), selection, selectionArgs);
    }

    public static int trimScenarioFrom(SQLiteDatabase db, ONewsScenario scenario, int keepCount) {
        // Keeps the first keepCount rows of the whole scenario table and deletes the rest.
        return deleteRowsFrom(db, NewsItem.tableName(scenario), null, null, null, keepCount);
    }

    public static int updateRows(SQLiteDatabase db, ONewsScenario scenario, ContentValues contentValues, String selection, String[] selectionArgs) {
        int updated;
        try {
            updated = db.update(NewsItem.tableName(scenario), contentValues, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            // -1 separates a failed update from a valid count of 0 rows.
            updated = -1;
        }
        return updated;
    }

    public static Cursor querySizeOfBodies(SQLiteDatabase db, ONewsScenario scenario) {
        Cursor cursor = null;
        // The caller owns the returned cursor and must close it. SUM returns NULL when no row has
        // a non-empty body.
        String sql = "select sum(bodysize) from " + NewsItem.tableName(scenario) + " WHERE body != ''";
        try {
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when rawQuery throws.
        return cursor;
    }

    public static Cursor querySizeOfEmptyBodies(SQLiteDatabase db, ONewsScenario scenario, String limit) {
        Cursor cursor = null;
        // Sums the sizes of the cleared bodies with the lowest x_seq, taking at most limit rows; limit
        // is bound as the LIMIT value.
        String sql = "select sum(bodysize) from ( select bodysize from " + NewsItem.tableName(scenario) + " WHERE body = '' ORDER BY x_seq ASC " + " limit ? )";
        try {
            // Null on failure, as in querySizeOfBodies; the caller closes a non-null cursor.
            cursor = db.rawQuery(sql, new String[]{limit});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    @WorkerThread
    protected static List<NewsItem> queryItems(SQLiteDatabase db, ONewsScenario scenario, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // Passes true for the extra flag.
        return queryItems(db, scenario, columns, selection, selectionArgs, groupBy, having, orderBy, limit, true);
    }

    @WorkerThread
    protected static List<NewsItem> queryItems(SQLiteDatabase db, ONewsScenario scenario, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, boolean z) {
        List<NewsItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query(NewsItem.tableName(scenario), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            // On an empty result moveToFirst fails and isAfterLast is already true, so the loop
            // adds nothing.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(new NewsItem().fromCursor(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // An exception part-way through returns the items read so far, so callers cannot tell
            // a failure from a shorter result.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }
}

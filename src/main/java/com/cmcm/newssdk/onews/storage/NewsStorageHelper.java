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
    public static final int FAILURE = -1;
    public static final int FIRST_POSITION = 1;

    @WorkerThread
    protected static long insertItem(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario, NewsItem newsItem) {
        // -1 on failure, matching what SQLiteDatabase.insert returns on error.
        long j = -1;
        try {
            j = sQLiteDatabase.insert(NewsItem.tableName(oNewsScenario), null, newsItem.toContentValues());
        } catch (Exception e) {
            DebugLog.logStackTrace(e.getStackTrace());
        }
        return j;
    }

    // Returns 0 when an existing header was updated, otherwise the row id of the inserted header.
    @WorkerThread
    public static int saveHeader(SQLiteDatabase sQLiteDatabase, NewsResponseHeader newsResponseHeader) {
        long update = 0;
        try {
            if (sQLiteDatabase.update("tbl_newsresponseheader", newsResponseHeader.refreshExpiry().toContentValues(), "scenario=?", new String[]{newsResponseHeader.getScenario().getTableId()}) > 0) {
                if (DebugLog.enabled) {
                    DebugLog.debug(" HEADER UPDATE : " + newsResponseHeader.getScenario());
                }
            } else {
                // A failed insert hands -1 back to the caller.
                update = sQLiteDatabase.insert("tbl_newsresponseheader", null, newsResponseHeader.toContentValues());
                if (DebugLog.enabled) {
                    DebugLog.debug(" HEADER INSERT : " + newsResponseHeader.getScenario());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) update;
    }

    public static int clearAllTables(SQLiteDatabase sQLiteDatabase) {
        int i = -1;
        if (sQLiteDatabase != null) {
            try {
                List<String> a = ColumnMigrator.getTableNames(sQLiteDatabase);
                if (a != null && !a.isEmpty()) {
                    for (String tableName : a) {
                        sQLiteDatabase.execSQL("DELETE FROM " + tableName);
                    }
                }
                // Reports 1 even when no table names come back; -1 is returned only for a null
                // database or an exception.
                i = 1;
            } catch (Exception e) {
            }
        }
        return i;
    }

    public static void clearBodies(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario, String str, String[] strArr) {
        try {
            ContentValues contentValues = new ContentValues();
            // Bodies are set to '' and the rows are kept. The size queries below find cleared rows
            // by body = '', which a NULL body would not match.
            contentValues.put("body", "");
            sQLiteDatabase.update(NewsItem.tableName(oNewsScenario), contentValues, str, strArr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteHeaders(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario) {
        try {
            // Both the scenario's own id and the id of its cloneWithType4() copy are removed.
            sQLiteDatabase.delete("tbl_newsresponseheader", "scenario=?", new String[]{oNewsScenario.getTableId()});
            sQLiteDatabase.delete("tbl_newsresponseheader", "scenario=?", new String[]{oNewsScenario.cloneWithType4().getTableId()});
        } catch (Exception e) {
            DebugLog.logStackTrace(e.getStackTrace());
        }
    }

    public static void dropScenarioTable(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario) {
        if (sQLiteDatabase != null) {
            NewsItem.createScenarioTable(sQLiteDatabase, oNewsScenario);
        }
    }

    /**
     * True only when endTransaction returned without throwing.
     */
    @WorkerThread
    protected static boolean endTransactionSafely(SQLiteDatabase sQLiteDatabase) {
        boolean z = false;
        try {
            sQLiteDatabase.endTransaction();
            z = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    public static int getMaxSeq(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario) {
        // 0 stands for both a null database and an empty table.
        int i = 0;
        if (sQLiteDatabase != null) {
            List<NewsItem> a = queryItems(sQLiteDatabase, oNewsScenario, null, null, null, null, null, "x_seq DESC", String.valueOf(1));
            if (!a.isEmpty()) {
                i = a.get(0).getSeq();
            }
        }
        return i;
    }

    public static int getMinSeq(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario) {
        int i = 0;
        if (sQLiteDatabase != null) {
            List<NewsItem> a = queryItems(sQLiteDatabase, oNewsScenario, null, null, null, null, null, "x_seq ASC", String.valueOf(1));
            if (!a.isEmpty()) {
                i = a.get(0).getSeq();
            }
        }
        return i;
    }

    public static int insertAllAscending(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario, int i, List<NewsItem> list, boolean z) {
        if (sQLiteDatabase == null) {
            return -1;
        }
        int i2 = 0;
        boolean ended = false;
        try {
            if (z) {
                sQLiteDatabase.beginTransaction();
            }
            int i4 = i;
            for (NewsItem newsItem : list) {
                // Seqs continue upward from i: with i = 5 and three items, the items get 6, 7 and
                // 8.
                int i5 = i4 + 1;
                newsItem.setSeq(i5);
                int a = insertItem(sQLiteDatabase, oNewsScenario, newsItem) >= 0 ? i2 + 1 : i2;
                i4 = i5;
                i2 = a;
            }
            if (z) {
                sQLiteDatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (z) {
                ended = endTransactionSafely(sQLiteDatabase);
            }
        }
        // Inside a transaction the whole list counts as inserted once endTransaction returns, even
        // if single inserts failed, and 0 is returned if it threw. Without a transaction, only
        // inserts with a row id of 0 or more are counted.
        if (z) {
            return ended ? list.size() : 0;
        }
        return i2;
    }

    public static int insertAllDescending(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario, int i, List<NewsItem> list, boolean z) {
        if (sQLiteDatabase == null) {
            return -1;
        }
        int i2 = 0;
        boolean ended = false;
        try {
            if (z) {
                sQLiteDatabase.beginTransaction();
            }
            int size = list.size();
            for (NewsItem newsItem : list) {
                int i4 = size - 1;
                // Seqs run upward below i in list order: with i = 10 and three items, the items
                // get 7, 8 and 9, so the last item sits just under i.
                newsItem.setSeq(i - size);
                int a = insertItem(sQLiteDatabase, oNewsScenario, newsItem) >= 0 ? i2 + 1 : i2;
                size = i4;
                i2 = a;
            }
            if (z) {
                sQLiteDatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            DebugLog.logStackTrace(e.getStackTrace());
        } finally {
            if (z) {
                ended = endTransactionSafely(sQLiteDatabase);
            }
        }
        if (z) {
            return ended ? list.size() : 0;
        }
        return i2;
    }

    public static int insertList(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario, List<NewsItem> list) {
        long j = -1;
        for (NewsItem newsItem : list) {
            long a = insertItem(sQLiteDatabase, oNewsScenario, newsItem);
            if (a > 0) {
                j += a;
            }
        }
        return (int) j;
    }

    // When the insert fails, the row with the same content id is deleted and the insert is tried once more.
    @WorkerThread
    public static long saveItem(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario, NewsItem newsItem) {
        long a = insertItem(sQLiteDatabase, oNewsScenario, newsItem);
        // -2 means no retry: either the first insert worked, or the delete itself threw.
        int deleted = a == -1 ? deleteItem(sQLiteDatabase, oNewsScenario, newsItem) : -2;
        return deleted != -2 ? insertItem(sQLiteDatabase, oNewsScenario, newsItem) : a;
    }

    public static int deleteItem(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario, NewsItem newsItem) {
        int a = -2;
        try {
            a = sQLiteDatabase.delete(NewsItem.tableName(oNewsScenario), "contentid=?", new String[]{newsItem.getContentId()});
        } catch (Exception e) {
            DebugLog.logStackTrace(e.getStackTrace());
        }
        return a;
    }

    public static void deleteAllHeaders(SQLiteDatabase sQLiteDatabase) {
        if (sQLiteDatabase != null) {
            NewsResponseHeader.createTable(sQLiteDatabase);
        }
    }

    // Once the table holds more than i rows, every row from position i onward is deleted.
    protected static int deleteRowsFrom(SQLiteDatabase sQLiteDatabase, String str, String[] strArr, String str2, String[] strArr2, int i) {
        int i2 = 0;
        if (sQLiteDatabase == null) {
            return -1;
        }
        if (i < 0) {
            i = 0;
        }
        Cursor query = null;
        try {
            // No ORDER BY is passed, so the first rows are whichever ones the query happens to
            // return first.
            query = sQLiteDatabase.query(str, strArr, str2, strArr2, null, null, null);
            List<Integer> arrayList = new ArrayList<>();
            if (query != null && query.getCount() > i) {
                // The position is zero-based, so the first i rows survive. With i = 3 and 5
                // rows, positions 3 and 4 are deleted and 3 rows remain. With exactly i rows,
                // nothing is deleted.
                query.moveToPosition(i);
                while (!query.isAfterLast()) {
                    arrayList.add(Integer.valueOf(query.getInt(query.getColumnIndex("_id"))));
                    query.moveToNext();
                }
            }
            if (!arrayList.isEmpty()) {
                Iterator<Integer> it = arrayList.iterator();
                while (it.hasNext()) {
                    // Every delete that returns is counted, including one that matched no row.
                    if (sQLiteDatabase.delete(str, "_id=?", new String[]{String.valueOf(it.next())}) >= 0) {
                        i2++;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.warn(e.getMessage());
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return i2;
    }

    public static int deleteRows(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario, String str, String[] strArr) {
        // Exceptions from delete reach the caller here, unlike in the other helpers.
        return sQLiteDatabase == null ? -1 : sQLiteDatabase.delete(NewsItem.tableName(oNewsScenario), str, strArr);
    }

    public static int trimScenarioFrom(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario, int i) {
        return deleteRowsFrom(sQLiteDatabase, NewsItem.tableName(oNewsScenario), null, null, null, i);
    }

    public static int updateRows(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario, ContentValues contentValues, String str, String[] strArr) {
        int update;
        try {
            update = sQLiteDatabase.update(NewsItem.tableName(oNewsScenario), contentValues, str, strArr);
        } catch (Exception e) {
            e.printStackTrace();
            update = -1;
        }
        return update;
    }

    public static Cursor querySizeOfBodies(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario) {
        Cursor cursor = null;
        String str = "select sum(bodysize) from " + NewsItem.tableName(oNewsScenario) + " WHERE body != ''";
        try {
            // The cursor is null when the query throws; otherwise the caller must close it.
            cursor = sQLiteDatabase.rawQuery(str, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public static Cursor querySizeOfEmptyBodies(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario, String str) {
        Cursor cursor = null;
        // Sums the sizes of the cleared bodies with the lowest x_seq, taking at most str rows; str
        // is bound as the LIMIT value.
        String str2 = "select sum(bodysize) from ( select bodysize from " + NewsItem.tableName(oNewsScenario) + " WHERE body = '' ORDER BY x_seq ASC " + " limit ? )";
        try {
            cursor = sQLiteDatabase.rawQuery(str2, new String[]{str});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    @WorkerThread
    protected static List<NewsItem> queryItems(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario, String[] strArr, String str, String[] strArr2, String str2, String str3, String str4, String str5) {
        return queryItems(sQLiteDatabase, oNewsScenario, strArr, str, strArr2, str2, str3, str4, str5, true);
    }

    @WorkerThread
    protected static List<NewsItem> queryItems(SQLiteDatabase sQLiteDatabase, ONewsScenario oNewsScenario, String[] strArr, String str, String[] strArr2, String str2, String str3, String str4, String str5, boolean z) {
        // Never null: a failed query yields an empty list.
        List<NewsItem> arrayList = new ArrayList<>();
        Cursor query = null;
        try {
            query = sQLiteDatabase.query(NewsItem.tableName(oNewsScenario), strArr, str, strArr2, str2, str3, str4, str5);
            query.moveToFirst();
            while (!query.isAfterLast()) {
                arrayList.add(new NewsItem().fromCursor(query));
                query.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return arrayList;
    }
}

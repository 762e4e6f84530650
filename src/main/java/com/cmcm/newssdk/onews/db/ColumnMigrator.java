package com.cmcm.newssdk.onews.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Table helpers for the news database: lists its tables and carries rows over from an old table
 * into a newly created one.
 */
public class ColumnMigrator {

    /** The app's own tables (SQLite's and Android's bookkeeping tables left out). */
    public static List<String> getTableNames(SQLiteDatabase db) {
        List<String> names = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (!name.startsWith("sqlite_") && !"android_metadata".equals(name)) {
                    names.add(name);
                }
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    public static List<String> listTables(SQLiteDatabase db) {
        return getTableNames(db);
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int index = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(index));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    /**
     * Copies the rows of table from into table to over the columns both have (rows whose key is
     * already in to are replaced), then drops from. Nothing to do when both names are the same.
     */
    public static void migrate(SQLiteDatabase db, String from, String to, String keyColumn) {
        if (from.equals(to) || !getTableNames(db).contains(from)) {
            return;
        }
        List<String> shared = columns(db, from);
        shared.retainAll(columns(db, to));
        if (shared.contains(keyColumn)) {
            StringBuilder cols = new StringBuilder();
            for (String c : shared) {
                cols.append(cols.length() == 0 ? "" : ",").append(c);
            }
            db.execSQL("INSERT OR REPLACE INTO " + to + " (" + cols + ") SELECT " + cols + " FROM " + from);
        }
        db.execSQL("DROP TABLE IF EXISTS " + from);
    }

    public static void migrateColumns(SQLiteDatabase db, String from, String to, String keyColumn) {
        migrate(db, from, to, keyColumn);
    }
}

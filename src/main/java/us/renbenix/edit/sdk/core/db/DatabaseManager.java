/*
 * Hands callers one shared writable connection to "pg_effect.db" through a process-wide singleton,
 * and builds the helper lazily on first use.
 */
package us.renbenix.edit.sdk.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {

    private static final DatabaseManager instance = new DatabaseManager();
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    private DatabaseManager() {
    }

    public static  DatabaseManager getInstance() {
        return instance;
    }

    /**
     * The helper is built with the first context passed, and later contexts are ignored. After
     * close() drops both the helper and the connection, the next call builds them again.
     */
    public SQLiteDatabase getDatabase(Context context) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context,
                    "pg_effect.db", null,
                    4);
        }

        // Reuse the open connection; reopen it if a writer closed it.
        if (database != null && database.isOpen()) {
            return database;
        }

        database = dbHelper.getWritableDatabase();
        return database;
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
        if (dbHelper != null) {
            dbHelper.close();
        }
        dbHelper = null;
    }
}

/*
 * Stores per-language display rows for an effect package in eft_pkg_disp_info, keyed by package
 * key and locale. It starts a transaction only when none is active. EftPkgListWriter calls it
 * inside its own transaction, so the commit and close are left to that outer call.
 */
package us.renbenix.edit.sdk.core.db.writer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;

import us.renbenix.edit.sdk.core.db.DatabaseManager;
import us.renbenix.edit.sdk.core.model.EftLanguageInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;

public class EftPkgDispInfoWriter implements TableWriter<PGEftPkgDispInfo> {

    private Context context;

    public EftPkgDispInfoWriter(Context context) {
        this.context = context;
    }

    @Override
    public void clear() {
        if (context == null) {
            return;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        boolean isTransaction = db.inTransaction();
        if (!isTransaction) {
            db.beginTransaction();
        }

        // Removes every row. EftPkgListWriter.clear calls this before clearing the effect tables.
        db.delete("eft_pkg_disp_info", null, null);

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void insert(PGEftPkgDispInfo pkgDispInfo) {
        if (context == null) {
            return;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        boolean isTransaction = db.inTransaction();
        if (!isTransaction) {
            db.beginTransaction();
        }

        // The package columns are set once. Each loop pass replaces name, desc and lang, so the
        // same ContentValues gives one row per language.
        ContentValues values = new ContentValues();
        values.put("eft_pkg_key", pkgDispInfo.eft_pkg_key);
        values.put("color", pkgDispInfo.color);
        values.put("icon", pkgDispInfo.icon);

        Iterator<String> it = pkgDispInfo.language.keySet().iterator();
        EftLanguageInfo languageInfo;

        while (it.hasNext()) {
            languageInfo = pkgDispInfo.language.get(it.next());
            values.put("name", languageInfo.name);
            values.put("desc", languageInfo.description);
            values.put("lang", languageInfo.locale);

            // CONFLICT_IGNORE keeps any existing row that the new one would clash with on a
            // constraint, and the loop moves on to the next language.
            db.insertWithOnConflict("eft_pkg_disp_info",
                                    null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void update(PGEftPkgDispInfo pkgDispInfo) {
        // Rows are found by package key, so without one nothing is written.
        if (context == null || pkgDispInfo.eft_pkg_key == null) {
            return;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        boolean isTransaction = db.inTransaction();
        if (!isTransaction) {
            db.beginTransaction();
        }

        ContentValues values = new ContentValues();

        // Only non-null fields are set, so a null field keeps the stored value.
        if (pkgDispInfo.color != null) {
            values.put("color", pkgDispInfo.color);
        }
        if (pkgDispInfo.icon != null) {
            values.put("icon", pkgDispInfo.icon);
        }

        // A null language map still reaches the commit below but updates no row, since only the
        // loop issues updates.
        if (pkgDispInfo.language != null) {
            Iterator<String> it = pkgDispInfo.language.keySet().iterator();
            EftLanguageInfo languageInfo;

            while (it.hasNext()) {
                languageInfo = pkgDispInfo.language.get(it.next());
                // Without a locale the row cannot be addressed, so that language is skipped.
                if (languageInfo.locale == null) {
                    continue;
                }
                // Dropping the previous language's text stops it being written into this
                // language's row. Color and icon stay set for each pass.
                values.remove("name");
                values.remove("desc");

                if (languageInfo.name != null) {
                    values.put("name", languageInfo.name);
                }
                if (languageInfo.description != null) {
                    values.put("desc", languageInfo.description);
                }
                // The size is zero only when color, icon, name and desc are all null.
                if (values.size() == 0) {
                    continue;
                }

                // For example, package "p" with locales "en" and "de" gives two updates, each
                // limited to its own locale.
                db.update("eft_pkg_disp_info", values,
                          "eft_pkg_key = ? AND lang = ?",
                          new String[]{pkgDispInfo.eft_pkg_key, languageInfo.locale});
            }
        }
        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void delete(PGEftPkgDispInfo pkgDispInfo) {

    }
}

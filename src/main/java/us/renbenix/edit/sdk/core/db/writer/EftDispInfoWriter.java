/*
 * Writes per-language display rows for an effect into eft_disp_info, one row per entry of the
 * language map. Each method opens a transaction only when none is active. Calls made from an outer
 * writer therefore join that writer's transaction and leave the commit and close to it. A
 * standalone call commits its own work and then closes the shared connection.
 */
package us.renbenix.edit.sdk.core.db.writer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;

import us.renbenix.edit.sdk.core.db.DatabaseManager;
import us.renbenix.edit.sdk.core.model.EftLanguageInfo;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;

public class EftDispInfoWriter implements TableWriter<PGEftDispInfo> {

    private Context context;

    public EftDispInfoWriter(Context context) {
        this.context = context;
    }

    @Override
    public void clear() {
        if (context == null) {
            return;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        // Join an enclosing transaction if one is already open.
        boolean isTransaction = db.inTransaction();
        if (!isTransaction) {
            db.beginTransaction();
        }

        // A null where clause removes every row in the table.
        db.delete("eft_disp_info", null, null);

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }

    }

    @Override
    public void insert(PGEftDispInfo eftDispInfo) {
        if (context == null) {
            return;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        boolean isTransaction = db.inTransaction();
        if (!isTransaction) {
            db.beginTransaction();
        }

        // The effect-level columns are set once. The loop below overwrites name, desc and lang for
        // each language, so one ContentValues serves every row.
        ContentValues values = new ContentValues();
        values.put("eft_key", eftDispInfo.eft_key);
        values.put("color", eftDispInfo.color);
        values.put("icon", eftDispInfo.icon);

        // An empty language map inserts nothing, not even the color and icon.
        Iterator<String> it = eftDispInfo.language.keySet().iterator();
        EftLanguageInfo languageInfo;

        while (it.hasNext()) {
            languageInfo = eftDispInfo.language.get(it.next());
            values.put("name", languageInfo.name);
            values.put("desc", languageInfo.description);
            values.put("lang", languageInfo.locale);

            db.insert("eft_disp_info", null, values);
        }

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }

    }

    @Override
    public void update(PGEftDispInfo eftDispInfo) {
        // Without an effect key there is no row to match, so nothing is written.
        if (context == null || eftDispInfo.eft_key == null) {
            return;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        boolean isTransaction = db.inTransaction();
        if (!isTransaction) {
            db.beginTransaction();
        }

        // Only non-null fields go into the update, so a null field keeps the stored value.
        ContentValues values = new ContentValues();
        if (eftDispInfo.color != null) {
            values.put("color", eftDispInfo.color);
        }
        if (eftDispInfo.icon != null) {
            values.put("icon", eftDispInfo.icon);
        }

        Iterator<String> it = eftDispInfo.language.keySet().iterator();
        EftLanguageInfo languageInfo;

        while (it.hasNext()) {
            languageInfo = eftDispInfo.language.get(it.next());
            if (languageInfo.locale == null) {
                continue;
            }

            // The previous language's text is removed first, so a null name or desc here is not
            // filled with the last language's value. Color and icon stay in for every language.
            values.remove("name");
            values.remove("desc");
            if (languageInfo.name != null) {
                values.put("name", languageInfo.name);
            }
            if (languageInfo.description != null) {
                values.put("desc", languageInfo.description);
            }
            // The size is zero only when color, icon, name and desc are all null, which would
            // leave the update with no columns to set.
            if (values.size() == 0) {
                continue;
            }

            // Each call touches only the row for this key and locale. For example, key "k" with
            // locales "en" and "fr" issues two updates.
            db.update("eft_disp_info", values,
                      "eft_key = ? AND lang = ?",
                      new String[]{eftDispInfo.eft_key, languageInfo.locale});
        }

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void delete(PGEftDispInfo eftDispInfo) {

    }
}

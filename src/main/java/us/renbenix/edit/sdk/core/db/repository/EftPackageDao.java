/*
 * Loads the display record of one effect package from eft_pkg_disp_info, where a package has one
 * row per language. It filters rows with AND-joined equality tests built from the given values,
 * takes the key, color and icon from the first row, and gathers each row's name, description and
 * locale into the record's language collection. It opens, commits and closes its own transaction
 * only when none is active.
 */
package us.renbenix.edit.sdk.core.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

import us.renbenix.edit.sdk.core.db.DatabaseManager;
import us.renbenix.edit.sdk.core.model.EftLanguageInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;

/**
 * eft_pkg_disp_info
 * <p/>
 * eft_pkg_key
 * name  lang desc  icon color  eft_pkg_key
 */
public class EftPackageDao implements PackageRepository<PGEftPkgDispInfo> {

    private Context context;

    public EftPackageDao(Context context) {
        this.context = context;
    }

    @Override
    public List<PGEftPkgDispInfo> query(ContentValues keyValues) {
        return null;
    }

    @Override
    public PGEftPkgDispInfo queryOne(ContentValues keyValues) {
        return findPkgDispInfo(keyValues);
    }

    /**
     * Returns null when there is no context or no row matches.
     */
    public PGEftPkgDispInfo findPkgDispInfo(ContentValues keyValues) {
        PGEftPkgDispInfo info = null;
        if (null != context) {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            boolean isTransaction = db.inTransaction();
            if (!isTransaction) {
                db.beginTransaction();
            }

            // Each key becomes "key = ?" joined by AND, with its value passed as a string
            // argument, e.g. {eft_pkg_key: "p1"} gives "eft_pkg_key = ?" with ["p1"].
            StringBuilder selection = new StringBuilder();
            String selectionArgs[] = new String[keyValues.size()];
            int i = 0;
            for (Map.Entry<String, Object> entry : keyValues.valueSet()) {
                selection.append(entry.getKey()).append(" = ?");
                selectionArgs[i++] = String.valueOf(entry.getValue());
                if (i < keyValues.keySet().size()) {
                    selection.append(" AND ");
                }
            }

            Cursor cursor = db.query("eft_pkg_disp_info", null, selection.toString(), selectionArgs, null, null, null);
            // The count check guards the do-while, which reads the first row before moving on.
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Key, color and icon are read from the first row only, so they are taken as the
                // same on every language row.
                info = new PGEftPkgDispInfo();
                info.eft_pkg_key = cursor.getString(cursor.getColumnIndex("eft_pkg_key"));
                info.color = cursor.getString(cursor.getColumnIndex("color"));
                info.icon = cursor.getString(cursor.getColumnIndex("icon"));
                do {
                    EftLanguageInfo languageInfo = new EftLanguageInfo();
                    languageInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                    languageInfo.description = cursor.getString(cursor.getColumnIndex("desc"));
                    languageInfo.locale = cursor.getString(cursor.getColumnIndex("lang"));

                    // Entries are keyed by the row's lang value.
                    info.language.put(languageInfo.locale, languageInfo);
                } while (cursor.moveToNext());
            }

            if (null != cursor) {
                cursor.close();
            }

            // Commits and closes only when this method began the transaction.
            if (!isTransaction) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }
        return info;
    }
}

package us.renbenix.edit.sdk.core.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import us.renbenix.edit.sdk.core.db.DatabaseManager;
import us.renbenix.edit.sdk.core.model.AdvanceEffectInfo;
import us.renbenix.edit.sdk.core.model.EftLanguageInfo;

/**
 * Reads the display information of an effect parameter from eft_param_disp_info, one row per
 * language.
 */
public class EffectDisplayReader {

    private Context context;

    public EffectDisplayReader(Context context) {
        this.context = context;
    }

    /**
     * Null when no row matches. Keys must be column names of eft_param_disp_info.
     */
    public AdvanceEffectInfo findDisplayInfo(ContentValues keyValues) {
        AdvanceEffectInfo info = null;
        if (null != context) {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            boolean isTransaction = db.inTransaction();
            if (!isTransaction) {
                db.beginTransaction();
            }
            Cursor cursor = db.query("eft_param_disp_info", null, EffectQuery.selection(keyValues),
                    EffectQuery.selectionArgs(keyValues), null, null, null);
            if (cursor.moveToFirst()) {
                info = new AdvanceEffectInfo();
                info.eftKey = cursor.getString(cursor.getColumnIndex("eft_key"));
                info.paramKey = cursor.getString(cursor.getColumnIndex("param_key"));
                info.color = cursor.getString(cursor.getColumnIndex("color"));
                info.icon = cursor.getString(cursor.getColumnIndex("icon"));
                readLanguages(cursor, info.language);
            }
            cursor.close();
            if (!isTransaction) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }
        return info;
    }

    /**
     * The name and description of each row from the cursor's current one on, keyed by locale (a
     * later row of the same lang replaces an earlier one).
     */
    static void readLanguages(Cursor cursor, Map<String, EftLanguageInfo> language) {
        do {
            EftLanguageInfo languageInfo = new EftLanguageInfo();
            languageInfo.name = cursor.getString(cursor.getColumnIndex("name"));
            languageInfo.description = cursor.getString(cursor.getColumnIndex("desc"));
            languageInfo.locale = cursor.getString(cursor.getColumnIndex("lang"));
            language.put(languageInfo.locale, languageInfo);
        } while (cursor.moveToNext());
    }
}

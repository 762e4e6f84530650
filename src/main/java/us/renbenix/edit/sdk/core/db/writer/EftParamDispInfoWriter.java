/*
 * Stores per-language display rows for one effect parameter in eft_param_disp_info, keyed by
 * effect key, parameter key and locale. It begins and commits a transaction only when none is
 * active. When called from EftParamMapWriter it therefore runs inside that writer's transaction
 * and leaves the commit and close to it.
 */
package us.renbenix.edit.sdk.core.db.writer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;

import us.renbenix.edit.sdk.core.db.DatabaseManager;
import us.renbenix.edit.sdk.core.model.AdvanceEffectInfo;
import us.renbenix.edit.sdk.core.model.EftLanguageInfo;

public class EftParamDispInfoWriter implements TableWriter<AdvanceEffectInfo> {

    private Context context;

    public EftParamDispInfoWriter(Context context) {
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

        // Deletes every row. EftParamMapWriter.clear calls this as part of its cascade.
        db.delete("eft_param_disp_info", null, null);

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void insert(AdvanceEffectInfo advanceEffectInfo) {
        if (context == null) {
            return;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        boolean isTransaction = db.inTransaction();
        if (!isTransaction) {
            db.beginTransaction();
        }

        // eftKey must already be set; EftParamMapWriter.insert copies it from the parameter before
        // calling here.
        ContentValues values = new ContentValues();
        values.put("eft_key", advanceEffectInfo.eftKey);
        values.put("param_key", advanceEffectInfo.paramKey);
        values.put("color", advanceEffectInfo.color);
        values.put("icon", advanceEffectInfo.icon);

        // The shared ContentValues has name, desc and lang replaced for each language, giving one
        // row per map entry. An empty map writes no row.
        Iterator<String> it = advanceEffectInfo.language.keySet().iterator();
        EftLanguageInfo languageInfo;

        while (it.hasNext()) {
            languageInfo = advanceEffectInfo.language.get(it.next());
            values.put("name", languageInfo.name);
            values.put("desc", languageInfo.description);
            values.put("lang", languageInfo.locale);

            db.insert("eft_param_disp_info", null, values);
        }

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void update(AdvanceEffectInfo advanceEffectInfo) {
        // Both keys are needed to address rows, so a missing one makes the call do nothing.
        if (context == null || advanceEffectInfo.eftKey == null ||
                advanceEffectInfo.paramKey == null) {
            return;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        boolean isTransaction = db.inTransaction();
        if (!isTransaction) {
            db.beginTransaction();
        }

        ContentValues values = new ContentValues();

        // A null color or icon is left out, so the stored column keeps its value.
        if (advanceEffectInfo.color != null) {
            values.put("color", advanceEffectInfo.color);
        }
        if (advanceEffectInfo.icon != null) {
            values.put("icon", advanceEffectInfo.icon);
        }

        Iterator<String> it = advanceEffectInfo.language.keySet().iterator();
        EftLanguageInfo languageInfo;

        while (it.hasNext()) {
            languageInfo = advanceEffectInfo.language.get(it.next());
            // A language with no locale cannot name a row, so it is skipped.
            if (languageInfo.locale == null) {
                continue;
            }

            // Removing the last language's text keeps it out of this language's row, while color
            // and icon stay set for every pass.
            values.remove("name");
            values.remove("desc");
            if (languageInfo.name != null) {
                values.put("name", languageInfo.name);
            }
            if (languageInfo.description != null) {
                values.put("desc", languageInfo.description);
            }
            // The update is skipped when nothing at all is set, since an empty update has no
            // columns.
            if (values.size() == 0) {
                continue;
            }

            // Only the row for this effect, parameter and locale is matched, so other languages of
            // the same parameter are untouched.
            db.update("eft_param_disp_info", values,
                      "eft_key = ? AND param_key = ? AND lang = ?",
                      new String[]{advanceEffectInfo.eftKey, advanceEffectInfo.paramKey,
                                   languageInfo.locale});
        }

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void delete(AdvanceEffectInfo t) {

    }
}

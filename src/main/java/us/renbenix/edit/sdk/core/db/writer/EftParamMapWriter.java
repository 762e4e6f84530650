/*
 * Writes effect parameters into eft_param, one row per map value, and passes each parameter's
 * display info to EftParamDispInfoWriter. The map keys only drive the iteration; the row keys come
 * from each EffectParam. Calls nest inside an active transaction, so when called from
 * EftListWriter these rows commit with the effect rows. A standalone call commits and closes on
 * its own.
 */
package us.renbenix.edit.sdk.core.db.writer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.Map;

import us.renbenix.edit.sdk.core.db.DatabaseManager;
import us.renbenix.edit.sdk.core.model.EffectParam;

public class EftParamMapWriter implements TableWriter<Map<String, EffectParam>> {

    private Context context;

    public EftParamMapWriter(Context context) {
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

        db.delete("eft_param", null, null);

        // This runs within the transaction begun above, so both parameter tables are emptied
        // together.
        new EftParamDispInfoWriter(context).clear();

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void insert(Map<String, EffectParam> paramMap) {
        if (context == null) {
            return;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        boolean isTransaction = db.inTransaction();
        if (!isTransaction) {
            db.beginTransaction();
        }

        // One display writer serves every parameter.
        EftParamDispInfoWriter dispWriter = new EftParamDispInfoWriter(context);
        Iterator<String> it = paramMap.keySet().iterator();
        EffectParam param;

        while (it.hasNext()) {
            param = paramMap.get(it.next());

            ContentValues values = new ContentValues();
            // All columns are written for each parameter, unlike update, which sets only the
            // non-null fields.
            values.put("eft_key", param.eftKey);
            values.put("eft_gpu_cmd", param.cmd);
            values.put("param_key", param.key);
            values.put("param_type", param.type);
            values.put("def_val", param.defaultValue);
            values.put("no_eft_val", param.noEffectValue);
            values.put("max", param.max);
            values.put("min", param.min);
            values.put("step", param.step);
            values.put("val", param.value);

            db.insert("eft_param", null, values);

            if (param.displayInfo != null) {
                // The display info is given the parameter's effect key before the insert, because
                // its own row is keyed by it. This changes the caller's object.
                param.displayInfo.eftKey = param.eftKey;
                dispWriter.insert(param.displayInfo);
            }
        }

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void update(Map<String, EffectParam> paramMap) {
        if (context == null) {
            return;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        boolean isTransaction = db.inTransaction();
        if (!isTransaction) {
            db.beginTransaction();
        }

        EftParamDispInfoWriter dispWriter = new EftParamDispInfoWriter(context);
        Iterator<String> it = paramMap.keySet().iterator();
        EffectParam param;

        while (it.hasNext()) {
            param = paramMap.get(it.next());

            // A row is addressed by effect key and parameter key, so a parameter missing either is
            // skipped together with its display info.
            if (param.eftKey == null || param.key == null) {
                continue;
            }

            ContentValues values = new ContentValues();
            if (param.type != null) {
                values.put("param_type", param.type);
            }
            if (param.cmd != null) {
                values.put("eft_gpu_cmd", param.cmd);
            }
            if (param.defaultValue != null) {
                values.put("def_val", param.defaultValue);
            }
            if (param.noEffectValue != null) {
                values.put("no_eft_val", param.noEffectValue);
            }
            if (param.max != null) {
                values.put("max", param.max);
            }
            if (param.min != null) {
                values.put("min", param.min);
            }
            if (param.step != null) {
                values.put("step", param.step);
            }
            if (param.value != null) {
                values.put("val", param.value);
            }

            // If only value is non-null, the update sets just val on the matching row. With
            // nothing set, the update is skipped.
            if (values.size() > 0) {
                db.update("eft_param", values,
                          "eft_key = ? AND param_key = ?",
                          new String[]{param.eftKey, param.key});
            }

            // Unlike insert, this does not copy the effect key into the display info. The display
            // info must already carry its own key, or EftParamDispInfoWriter.update returns
            // without writing.
            if (param.displayInfo != null) {
                dispWriter.update(param.displayInfo);
            }
        }

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void delete(Map<String, EffectParam> t) {

    }
}

/*
 * Reads rows of the eft_param table that match every given column value and turns each row into an
 * EffectParam, attaching display info fetched through EffectDisplayReader for the row's eft_key
 * and param_key. All reads share one transaction, and the method opens, commits and closes it only
 * when no caller already has one open.
 */
package us.renbenix.edit.sdk.core.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import us.renbenix.edit.sdk.core.db.DatabaseManager;
import us.renbenix.edit.sdk.core.model.EffectParam;

/**
 * Des:
 * eft_param
 * <p/>
 * param_key
 * eft_gpu_cmd
 * eft_key
 * def_val
 * max
 * min
 * val
 * no_eft_val
 * param_type
 * step
 */
public class EffectParamReader implements PackageRepository<EffectParam> {

    private Context context;

    public EffectParamReader(Context context) {
        this.context = context;
    }

    @Override
    public List<EffectParam> query(ContentValues keyValues) {
        // Stays null when there is no context; otherwise an empty list means no row matched.
        List<EffectParam> list = null;
        if (null != context) {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            // When a caller already holds a transaction, this read joins it and leaves commit and
            // close to that caller.
            boolean isTransaction = db.inTransaction();
            if (!isTransaction) {
                db.beginTransaction();
            }

            // Builds one equality test per condition joined by AND, e.g. {eft_key: "a", param_key:
            // "b"} gives "eft_key = ? AND param_key = ?" with args ["a", "b"]; values become
            // strings through String.valueOf.
            StringBuilder selection = new StringBuilder();
            String selectionArgs[] = new String[keyValues.size()];
            int i = 0;
            for (Map.Entry<String, Object> entry : keyValues.valueSet()) {
                selection.append(entry.getKey()).append(" = ?");
                selectionArgs[i++] = String.valueOf(entry.getValue());
                // Compares the running count with the number of keys so that no AND is added after
                // the last term.
                if (i < keyValues.keySet().size()) {
                    selection.append(" AND ");
                }
            }

            // One reader serves every row of this query; its lookups run on the same database
            // while the transaction is still open.
            EffectDisplayReader displayReader = new EffectDisplayReader(context);

            list = new ArrayList<EffectParam>();
            Cursor cursor = db.query("eft_param", null, selection.toString(), selectionArgs, null, null, null);
            // The count check comes first because the do-while reads a row before testing
            // moveToNext.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {

                    EffectParam param = new EffectParam();
                    param.key = cursor.getString(cursor.getColumnIndex("param_key"));
                    param.cmd = cursor.getString(cursor.getColumnIndex("eft_gpu_cmd"));
                    param.eftKey = cursor.getString(cursor.getColumnIndex("eft_key"));
                    param.defaultValue = cursor.getString(cursor.getColumnIndex("def_val"));
                    param.max = cursor.getString(cursor.getColumnIndex("max"));
                    param.min = cursor.getString(cursor.getColumnIndex("min"));
                    param.value = cursor.getString(cursor.getColumnIndex("val"));
                    param.noEffectValue = cursor.getString(cursor.getColumnIndex("no_eft_val"));
                    param.type = cursor.getString(cursor.getColumnIndex("param_type"));
                    param.step = cursor.getString(cursor.getColumnIndex("step"));

                    // gpu_cmd 为空时使用 eft_key
                    if (param.cmd == null || "".equals(param.cmd)) param.cmd = param.eftKey;

                    // Display info is matched on the raw eft_key, not on the cmd fallback above.
                    ContentValues condition = new ContentValues();
                    condition.put("eft_key", param.eftKey);
                    condition.put("param_key", param.key);
                    param.displayInfo = displayReader.findDisplayInfo(condition);

                    list.add(param);

                }
                while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }

            // Only the call that began the transaction commits it, ends it and closes the
            // database.
            if (!isTransaction) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }
        return list;
    }

    @Override
    public EffectParam queryOne(ContentValues keyValues) {
        return findParam(keyValues);
    }

    public EffectParam findParam(ContentValues keyValues) {
        return null;
    }
}

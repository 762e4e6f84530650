/*
 * Writes effect rows into eft and passes each effect's display info, parameters and texture to
 * child writers. The child writers run while this writer's transaction is open, so their
 * inTransaction check sees true and they neither commit nor close. The batch then ends together
 * when the outermost writer ends the transaction. clear() calls clear on each child writer in the
 * same way.
 */
package us.renbenix.edit.sdk.core.db.writer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import us.renbenix.edit.sdk.core.db.DatabaseManager;
import us.renbenix.edit.sdk.core.model.EffectDescriptor;

public class EftListWriter implements TableWriter<List<EffectDescriptor>> {

    private Context context;

    public EftListWriter(Context context) {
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

        db.delete("eft", null, null);

        // These run inside the transaction opened above. EftParamMapWriter.clear also empties
        // eft_param_disp_info.
        new EftParamMapWriter(context).clear();
        new PackageWriter(context).clear();

        new EftDispInfoWriter(context).clear();

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void insert(List<EffectDescriptor> eftList) {
        if (context == null) {
            return;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        boolean isTransaction = db.inTransaction();
        if (!isTransaction) {
            db.beginTransaction();
        }

        // The child writers are created once and reused for every effect in the list, since they
        // hold nothing but the context.
        EftParamMapWriter paramWriter = new EftParamMapWriter(context);
        PackageWriter pkgWriter = new PackageWriter(context);
        EftDispInfoWriter dispInfoWriter = new EftDispInfoWriter(context);

        for (EffectDescriptor eft : eftList) {
            ContentValues values = new ContentValues();

            values.put("eft_key", eft.key);
            values.put("eft_pkg_key", eft.packageKey);
            values.put("gpu_cmd", eft.gpuCmd);
            values.put("cpu_cmd", eft.cpuCmd);
            values.put("preview_cmd", eft.preCmd);
            values.put("live_preview", eft.livePreview);
            values.put("time_int", eft.timeLevel);

            // CONFLICT_IGNORE drops the insert without error when it violates a table constraint.
            // The loop still writes that effect's child records.
            db.insertWithOnConflict("eft", null, values,
                                    SQLiteDatabase.CONFLICT_IGNORE);

            // Each child record is written only when present, so a null displayInfo, paramMap or
            // texture skips that table.
            if (eft.displayInfo != null) {
                dispInfoWriter.insert(eft.displayInfo);
            }

            if (eft.paramMap != null) {
                paramWriter.insert(eft.paramMap);
            }

            if (eft.texture != null) {
                pkgWriter.insert(eft.texture);
            }
        }

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void update(List<EffectDescriptor> eftList) {
        if (context == null) {
            return;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        boolean isTransaction = db.inTransaction();
        if (!isTransaction) {
            db.beginTransaction();
        }

        EftParamMapWriter paramWriter = new EftParamMapWriter(context);
        PackageWriter pkgWriter = new PackageWriter(context);
        EftDispInfoWriter dispInfoWriter = new EftDispInfoWriter(context);

        for (EffectDescriptor eft : eftList) {
            // An effect without a key cannot be matched to a row, so it is skipped together with
            // its child records.
            if (eft.key == null) {
                continue;
            }

            ContentValues values = new ContentValues();
            if (eft.packageKey != null) {
                values.put("eft_pkg_key", eft.packageKey);
            }
            if (eft.gpuCmd != null) {
                values.put("gpu_cmd", eft.gpuCmd);
            }
            if (eft.cpuCmd != null) {
                values.put("cpu_cmd", eft.cpuCmd);
            }
            if (eft.preCmd != null) {
                values.put("preview_cmd", eft.preCmd);
            }
            // Integer.MAX_VALUE marks a value that is not set.
            if (Integer.MAX_VALUE != eft.livePreview) {
                values.put("live_preview", eft.livePreview);
            }
            if (Integer.MAX_VALUE != eft.timeLevel) {
                values.put("time_int", eft.timeLevel);
            }

            // If only timeLevel = 3 is set, the update writes just time_int for the row with this
            // key. If nothing is set, no update is issued.
            if (values.size() > 0) {
                db.update("eft", values, "eft_key = ?",
                        new String[]{eft.key});
            }

            // Child records go through insert here too, using the same writers that insert() uses.
            if (eft.displayInfo != null) {
                dispInfoWriter.insert(eft.displayInfo);
            }

            if (eft.paramMap != null) {
                paramWriter.insert(eft.paramMap);
            }

            if (eft.texture != null) {
                pkgWriter.insert(eft.texture);
            }
        }

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void delete(List<EffectDescriptor> eftList) {

    }
}

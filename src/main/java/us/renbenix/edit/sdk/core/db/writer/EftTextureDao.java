/*
 * Writes texture entries to the eft_texture table. Each entry's label is appended to the app's
 * effect directory to give its package directory, and that directory together with the name
 * identifies a row for updates. Every method joins a transaction that is already open or else
 * opens its own, committing it and closing the database only in that case, so PackageWriter can
 * run these calls inside its own transaction.
 */
package us.renbenix.edit.sdk.core.db.writer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import us.renbenix.edit.sdk.core.effect2.EffectPaths;
import us.renbenix.edit.sdk.core.db.DatabaseManager;
import us.renbenix.edit.sdk.core.model.EftTexture;

public class EftTextureDao implements TableWriter<List<EftTexture>> {

    private final Context context;

    public EftTextureDao(Context context) {
        this.context = context;
    }

    @Override
    public void clear() {
        if (null != context) {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            boolean isTransaction = db.inTransaction();
            if (!isTransaction) {
                db.beginTransaction();
            }

            // Removes every row; there is no filter.
            db.delete("eft_texture", null, null);

            // Ends and closes only a transaction this method began; a nested call leaves that to
            // the caller.
            if (!isTransaction) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }
    }

    @Override
    public void insert(List<EftTexture> data) {
        if (null != context) {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            boolean isTransaction = db.inTransaction();
            if (!isTransaction) {
                db.beginTransaction();
            }

            // Fetched once before the loop; the label is concatenated directly, with no separator
            // added here.
            String effectDir = EffectPaths.getEffectDir(context);
            // Inserts one row per entry, all within the same transaction.
            for (EftTexture eftTexture : data) {

                ContentValues cValues = new ContentValues();
                cValues.put("eft_texture_pkg_dir", effectDir + eftTexture.label);
                cValues.put("texture_index", eftTexture.index);
                cValues.put("name", eftTexture.name);
                cValues.put("type", eftTexture.type);

                db.insert("eft_texture", null, cValues);
            }

            if (!isTransaction) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }
    }

    @Override
    public void update(List<EftTexture> data) {
        if (null != context) {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            boolean isTransaction = db.inTransaction();
            if (!isTransaction) {
                db.beginTransaction();
            }

            for (EftTexture eftTexture : data) {

                // Name and label form the row's lookup key, so an entry missing either one cannot
                // be matched and is skipped.
                if (eftTexture.name == null || eftTexture.label == null) {
                    continue;
                }

                ContentValues cValues = new ContentValues();

                // Integer.MAX_VALUE means "leave unchanged": index MAX_VALUE with type 2 updates
                // only the type column.
                if (Integer.MAX_VALUE != eftTexture.index) {
                    cValues.put("texture_index", eftTexture.index);
                }
                if (Integer.MAX_VALUE != eftTexture.type) {
                    cValues.put("type", eftTexture.type);
                }

                String selection = "eft_texture_pkg_dir = ? AND name = ?";
                // The directory is built the same way as in insert, so it matches the stored
                // eft_texture_pkg_dir.
                String[] selectionArgs = new String[]{EffectPaths.getEffectDir(context) + eftTexture.label, eftTexture.name};

                // When both fields are MAX_VALUE, no update is issued for that entry.
                if (cValues.size() > 0) {
                    db.update("eft_texture", cValues, selection, selectionArgs);
                }
            }

            if (!isTransaction) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }

    }

    @Override
    public void delete(List<EftTexture> data) {

    }
}

/*
 * Maintains the eft_texture_pkg table and passes each package's texture list to EftTextureDao.
 * Each method opens a transaction unless one is already active, so the nested EftTextureDao call
 * sees an open transaction, does not commit or close, and both tables change together. The
 * package's dirPath is stored as eft_key and serves as the key for updates.
 */
package us.renbenix.edit.sdk.core.db.writer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import us.renbenix.edit.sdk.core.effect2.EffectPaths;
import us.renbenix.edit.sdk.core.db.DatabaseManager;
import us.renbenix.edit.sdk.core.model.TextureConfig;

public class PackageWriter implements TableWriter<TextureConfig> {

    private Context context;

    public PackageWriter(Context context) {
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

            db.delete("eft_texture_pkg", null, null);
            // Texture rows are cleared in the same transaction as the package rows.
            new EftTextureDao(context).clear();

            if (!isTransaction) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }
    }

    @Override
    public void insert(TextureConfig data) {
        if (null != context) {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            boolean isTransaction = db.inTransaction();
            if (!isTransaction) {
                db.beginTransaction();
            }

            String effectDir = EffectPaths.getEffectDir(context);

            ContentValues cValues = new ContentValues();
            // The eft_key column holds dirPath, and dir is the effect directory with textureDir
            // appended.
            cValues.put("eft_key", data.dirPath);
            cValues.put("dir", effectDir + data.textureDir);
            cValues.put("rule", data.rule);

            db.insert("eft_texture_pkg", null, cValues);

            // The package row is written first, then its textures, both in the transaction opened
            // above.
            new EftTextureDao(context).insert(data.items);

            if (!isTransaction) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }
    }

    @Override
    public void update(TextureConfig data) {
        // Without a dirPath there is no row to match, so nothing is written.
        if (null != context && null != data.dirPath) {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            boolean isTransaction = db.inTransaction();
            if (!isTransaction) {
                db.beginTransaction();
            }

            ContentValues cValues = new ContentValues();
            // A null textureDir or a rule of Integer.MAX_VALUE leaves that column unchanged; if
            // both are unset, no package update runs.
            if (null != data.textureDir) {
                cValues.put("dir", EffectPaths.getEffectDir(context) + data.textureDir);
            }
            if (Integer.MAX_VALUE != data.rule) {
                cValues.put("rule", data.rule);
            }

            String selection = "eft_key = ?";
            String[] selectionArgs = new String[]{data.dirPath};

            if (cValues.size() > 0) {
                db.update("eft_texture_pkg", cValues, selection, selectionArgs);
            }

            // A null items list leaves texture rows untouched; otherwise each entry is updated by
            // directory and name.
            if (null != data.items) {
                new EftTextureDao(context).update(data.items);
            }

            // Only the outermost call commits and closes the database.
            if (!isTransaction) {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }
    }

    @Override
    public void delete(TextureConfig data) {

    }
}

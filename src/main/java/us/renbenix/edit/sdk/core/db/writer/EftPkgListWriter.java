/*
 * Sits at the top of the write chain. It writes package rows into eft_pkg, then each package's
 * display info, then its effect list, which in turn writes parameters, parameter display info and
 * textures. When no outer transaction is active, this writer opens one and every nested writer
 * shown here finds it active. A whole package list is then committed by one
 * setTransactionSuccessful and endTransaction here, followed by one close. clear() cascades
 * through the same chain.
 */
package us.renbenix.edit.sdk.core.db.writer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import us.renbenix.edit.sdk.core.db.DatabaseManager;
import us.renbenix.edit.sdk.core.model.EftPackage;

public class EftPkgListWriter implements TableWriter<List<EftPackage>> {

    private Context context;

    public EftPkgListWriter(Context context) {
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

        db.delete("eft_pkg", null, null);

        // Both calls run in this transaction. EftListWriter.clear in turn empties eft, eft_param,
        // eft_param_disp_info and eft_disp_info, and it also calls PackageWriter.clear.
        new EftPkgDispInfoWriter(context).clear();
        new EftListWriter(context).clear();

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void insert(List<EftPackage> listPkg) {
        if (context == null) {
            return;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        boolean isTransaction = db.inTransaction();
        if (!isTransaction) {
            db.beginTransaction();
        }

        EftPkgDispInfoWriter dispInfoWriter = new EftPkgDispInfoWriter(context);
        EftListWriter listWriter = new EftListWriter(context);

        for (EftPackage pkg : listPkg) {
            ContentValues values = new ContentValues();

            values.put("eft_pkg_key", pkg.key);
            values.put("type", pkg.type);
            values.put("pkg_group_key", pkg.pkgGroupKey);
            values.put("guid", pkg.guid);
            values.put("ver_int", pkg.version);

            // CONFLICT_IGNORE skips a package row that violates a table constraint, but its
            // display info and effects are still passed on below.
            db.insertWithOnConflict("eft_pkg", null, values,
                                    SQLiteDatabase.CONFLICT_IGNORE);
            if (pkg.displayInfo != null) {
                dispInfoWriter.insert(pkg.displayInfo);
            }

            // The effects of this package are written in the same transaction as the package row.
            listWriter.insert(pkg.items);
        }


        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void update(List<EftPackage> listPkg) {
        if (context == null) {
            return;
        }

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        boolean isTransaction = db.inTransaction();
        if (!isTransaction) {
            db.beginTransaction();
        }

        EftPkgDispInfoWriter dispInfoWriter = new EftPkgDispInfoWriter(context);
        EftListWriter listWriter = new EftListWriter(context);

        for (EftPackage pkg : listPkg) {
            ContentValues values = new ContentValues();

            // Rows are matched on eft_pkg_key, so a package without a key is skipped along with
            // its display info and effects.
            if (pkg.key == null) {
                continue;
            }

            if (pkg.type != null) {
                values.put("type", pkg.type);
            }
            if (pkg.pkgGroupKey != null) {
                values.put("pkg_group_key", pkg.pkgGroupKey);
            }
            if (pkg.guid != null) {
                values.put("guid", pkg.guid);
            }
            // Integer.MAX_VALUE marks a version that is not set.
            if (Integer.MAX_VALUE != pkg.version) {
                values.put("ver_int", pkg.version);
            }

            // For example, version 7 with every other field null updates only ver_int for this
            // key. With nothing set, no update is issued.
            if (values.size() > 0) {
                db.update("eft_pkg", values,
                          "eft_pkg_key = ?", new String[]{pkg.key});
            }

            if (pkg.displayInfo != null) {
                // Display info goes through update, so only its existing rows change.
                dispInfoWriter.update(pkg.displayInfo);
            }

            // A null or empty item list skips the effect update entirely.
            if (pkg.items != null && pkg.items.size() > 0) {
                listWriter.update(pkg.items);
            }
        }

        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void delete(List<EftPackage> eftPackages) {

    }
}

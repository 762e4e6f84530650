/*
 * Reads effect package rows from SQLite using column-equality filters. queryPackages turns a
 * ContentValues map into a parameterised WHERE clause joined with AND, and maps each eft_pkg row
 * to an EftPackage. It fills each package's display info through an EftPackageDao lookup keyed by
 * the package key. The method begins, commits and closes only when the caller is not already in a
 * transaction, so it can also run inside an outer one.
 */
package us.renbenix.edit.sdk.core.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import us.renbenix.edit.sdk.core.db.DatabaseManager;
import us.renbenix.edit.sdk.core.db.schema.EftPkgSchema;
import us.renbenix.edit.sdk.core.model.EftPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 特效包Sqlite存储、管理类。<br/>
 */

public class SqlitePackageRepository {

	/**
	 * With a null context, queryPackages does no work and returns null instead of a list.
	 */
	private Context context = null;

	public SqlitePackageRepository(Context context) {
		this.context = context;
	}

	/**
	 * Returns null for every input, so queryPackageObject does too.
	 */
	public EftPackage queryPackage(ContentValues params) {
		return null;
	}

	public List<EftPackage> queryPackages(ContentValues params) {
		List<EftPackage> packageList = null;

		if (this.context != null) {
			DatabaseManager poem = DatabaseManager.getInstance();
			SQLiteDatabase db = poem.getDatabase(this.context);
			// This flag decides ownership. Only a call that began the transaction may mark it
			// successful, end it and close the database.
			boolean tran = db.inTransaction();

            if (!tran) {
                db.beginTransaction();
            }

			StringBuilder selectSB = new StringBuilder();
			// params must be non-null because its size is read. Example: {type="a", ver_int=3}
			// builds "type = ? AND ver_int = ?" with args ["a","3"], in ContentValues iteration
			// order. A null value becomes the text "null". Empty params give an empty selection,
			// so Android's query adds no WHERE clause and every row matches.
			String[] selectionArgs = new String[params.size()];

			int i = 0;
			for (Map.Entry<String, Object> entry : params.valueSet()) {
				selectSB.append(entry.getKey()).append(" = ?");
				selectionArgs[i] = String.valueOf(entry.getValue());
				i++;
				if (i < params.keySet().size()) {
					selectSB.append(" AND ");
				}
			}

			EftPackageDao packageDao = new EftPackageDao(this.context);
			packageList = new ArrayList<EftPackage>();

			Cursor cursor = db.query(EftPkgSchema.TABLE_NAME, null, selectSB.toString(), selectionArgs, null, null, null);
			// When the query matches nothing, the method returns an empty list, not null.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				do {
                    /*
					 * 先读取包的基本信息，再按包的key单独查询包的显示信息。
					 */
					EftPackage pkg = new EftPackage();
					pkg.key = cursor.getString(cursor.getColumnIndex(EftPkgSchema.EFT_PKG_KEY_COLUMN));
					pkg.type = cursor.getString(cursor.getColumnIndex(EftPkgSchema.TYPE_COLUMN));
					pkg.pkgGroupKey = cursor.getString(cursor.getColumnIndex(EftPkgSchema.PKG_GROUP_KEY_COLUMN));
					pkg.guid = cursor.getString(cursor.getColumnIndex(EftPkgSchema.GUID_COLUMN));
					pkg.version = cursor.getInt(cursor.getColumnIndex(EftPkgSchema.VER_INT_COLUMN));
					ContentValues contentValues = new ContentValues();
					contentValues.put(EftPkgSchema.EFT_PKG_KEY_COLUMN, pkg.key);

					// This runs one extra query per package row, with a ContentValues that holds
					// only the package key.
					pkg.displayInfo = packageDao.findPkgDispInfo(contentValues);

					packageList.add(pkg);
				} while (cursor.moveToNext());
			}

			// 关闭
			if (cursor != null) {
				cursor.close();
			}

            if (!tran) {
                db.setTransactionSuccessful();
                db.endTransaction();
                // The database is closed only here, so a caller's outer transaction keeps its
                // database open.
                db.close();
            }
		}

		return packageList;
	}

	public Object queryPackageObject(ContentValues contentValues) {
		return this.queryPackage(contentValues);
	}
}

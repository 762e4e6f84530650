/*
 * Names the eft_pkg table that SqlitePackageRepository queries for packages, and supplies its
 * create and drop SQL.
 */
package us.renbenix.edit.sdk.core.db.schema;

/**
 * 处理特效包相关表及字段名<br/>
 */
public class EftPkgSchema {
	public static final String TABLE_NAME = "eft_pkg";
	
	public static final String ID_COLUMN = "eft_pkg_id";
	public static final String EFT_PKG_KEY_COLUMN = "eft_pkg_key";
	public static final String TYPE_COLUMN = "type";
	public static final String PKG_GROUP_KEY_COLUMN = "pkg_group_key";
	public static final String GUID_COLUMN = "guid";
	public static final String VER_INT_COLUMN = "ver_int";
	/**
	 * eft_pkg_key is UNIQUE, so each package key maps to exactly one row. ver_int is the only
	 * INTEGER column besides the id, and the repository reads it with getInt.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(\n"
			+ ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,\n"
			+ EFT_PKG_KEY_COLUMN + " TEXT UNIQUE,\n"
			+ TYPE_COLUMN + " TEXT,\n"
			+ PKG_GROUP_KEY_COLUMN + " TEXT,\n"
			+ GUID_COLUMN + " TEXT,\n"
			+ VER_INT_COLUMN + " INTEGER\n)";
	public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

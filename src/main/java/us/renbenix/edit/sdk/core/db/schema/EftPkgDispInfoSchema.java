/*
 * Names the eft_pkg_disp_info table of package display text, icon and colour, and supplies its
 * create and drop SQL.
 */
package us.renbenix.edit.sdk.core.db.schema;

/**
 * 处理特效包显示信息相关表及字段名<br/>
 */
public class EftPkgDispInfoSchema {
	public static final String TABLE_NAME = "eft_pkg_disp_info";

	public static final String ID_COLUMN = "eft_pkg_disp_id";
	public static final String EFT_PKG_KEY_COLUMN = "eft_pkg_key";
	public static final String NAME_COLUMN = "name";
	public static final String DESC_COLUMN = "desc";
	public static final String LANG_COLUMN = "lang";
	public static final String ICON_COLUMN = "icon";
	public static final String COLOR_COLUMN = "color";
	/**
	 * The UNIQUE constraint on eft_pkg_key allows at most one display row per package key,
	 * whatever its lang. Under SQLite's default conflict handling, inserting a second row with the
	 * same key fails.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(\n"
			+ ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,\n"
			+ EFT_PKG_KEY_COLUMN + " TEXT UNIQUE,\n"
			+ NAME_COLUMN + " TEXT,\n"
			+ DESC_COLUMN + " TEXT,\n"
			+ LANG_COLUMN + " TEXT,\n"
			+ ICON_COLUMN + " TEXT,\n"
			+ COLOR_COLUMN + " TEXT\n)";
	public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

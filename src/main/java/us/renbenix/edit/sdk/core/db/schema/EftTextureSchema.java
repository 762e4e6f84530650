/*
 * Names the eft_texture table of individual textures and supplies its create and drop SQL. Rows
 * are grouped by the TEXT value eft_texture_pkg_dir, which has no FOREIGN KEY clause. Each row
 * carries an INTEGER texture_index and type.
 */
package us.renbenix.edit.sdk.core.db.schema;

/**
 * 贴图信息表属性名<br/>
 */
public class EftTextureSchema {
	/** 表名 */
	public static final String TABLE_NAME = "eft_texture";

	public static final String EFT_TEXTURE_PKG_DIR_COLUMN = "eft_texture_pkg_dir";
	public static final String ID_COLUMN = "eft_texture_id";
	public static final String TEXTURE_INDEX_COLUMN = "texture_index";
	public static final String NAME_COLUMN = "name";
	/**
	 * 贴图类型
	 */
	public static final String TYPE_COLUMN = "type";
	/**
	 * texture_index is not UNIQUE, so two rows with the same directory value can share an index.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(\n"
			+ ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,\n"
			+ EFT_TEXTURE_PKG_DIR_COLUMN + " TEXT,\n"
			+ TEXTURE_INDEX_COLUMN + " INTEGER,\n"
			+ NAME_COLUMN + " TEXT,\n"
			+ TYPE_COLUMN + " INTEGER\n)";
	public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

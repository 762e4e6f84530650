/*
 * Names the eft_disp_info table, which holds per-effect display name, description, icon and
 * colour, and supplies the SQL to create and drop it. eft_key has no UNIQUE constraint, so one
 * effect key can have several rows, for example one per lang value.
 */
package us.renbenix.edit.sdk.core.db.schema;

/**
 * 处理特效显示信息相关表及字段；<br/>
 */

public class EftDispInfoSchema {
    /**
     * 表名
     */
    public static final String TABLE_NAME       = "eft_disp_info";

    /**
     * AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
     */
    public static final String ID_COLUMN        = "eft_disp_id";
    public static final String EFT_KEY_COLUMN   = "eft_key";
    /**
     * 特效显示名称
     */
    public static final String NAME_COLUMN      = "name";
    /**
     * 特效显示描述
     */
    public static final String DESC_COLUMN      = "desc";
    /**
     * 描述的语言
     */
    public static final String LANG_COLUMN      = "lang";
    /**
     * 显示图标
     */
    public static final String ICON_COLUMN      = "icon";
    /**
     * 颜色
     */
    public static final String COLOR_COLUMN     = "color";

    /**
     * IF NOT EXISTS lets this run on every database open without failing when the table already
     * exists.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(\n"
            + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,\n"
            + EFT_KEY_COLUMN + " TEXT,\n"
            + NAME_COLUMN + " TEXT,\n"
            + DESC_COLUMN + " TEXT,\n"
            + LANG_COLUMN + " TEXT,\n"
            + ICON_COLUMN + " TEXT,\n"
            + COLOR_COLUMN + " TEXT\n)";
    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

/*
 * Names the eft_param_disp_info table and supplies its create and drop SQL. Each row holds the
 * name, description, language, icon and colour for one adjustable parameter. A row is picked out
 * by the pair eft_key and param_key. Neither column is UNIQUE, so several rows may share the same
 * pair.
 */
package us.renbenix.edit.sdk.core.db.schema;

/**
 * 可调节参数的显示信息<br/>
 *
 */

public class EftParamDispInfoSchema {
    /**
     * 表名
     */
    public static final String TABLE_NAME       = "eft_param_disp_info";

    public static final String ID_COLUMN        = "eft_param_disp_id";
    public static final String EFT_KEY_COLUMN   = "eft_key";
    public static final String PARAM_KEY_COLUMN = "param_key";
    public static final String NAME_COLUMN      = "name";
    public static final String DESC_COLUMN      = "desc";
    public static final String LANG_COLUMN      = "lang";
    public static final String ICON_COLUMN      = "icon";
    public static final String COLOR_COLUMN     = "color";

    /**
     * Every column except the id is TEXT, including colour.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(\n"
            + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,\n"
            + EFT_KEY_COLUMN + " TEXT,\n"
            + PARAM_KEY_COLUMN + " TEXT,\n"
            + NAME_COLUMN + " TEXT,\n"
            + DESC_COLUMN + " TEXT,\n"
            + LANG_COLUMN + " TEXT,\n"
            + ICON_COLUMN + " TEXT,\n"
            + COLOR_COLUMN + " TEXT\n)";
    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

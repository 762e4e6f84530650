/*
 * Names the eft_texture_pkg table, which pairs an effect key with a directory and an INTEGER rule,
 * and supplies its create and drop SQL. eft_key is not UNIQUE, so one effect may have several
 * rows.
 */
package us.renbenix.edit.sdk.core.db.schema;

/**
 * 特效贴图包表字段信息<br/>
 */

public class EftTexturePkgSchema {
    /** 表名 */
    public static final String TABLE_NAME       = "eft_texture_pkg";

    public static final String ID_COLUMN        = "eft_texture_pkg_id";
    public static final String EFT_KEY_COLUMN   = "eft_key";
    /**
     * 文件目录
     */
    public static final String DIR_COLUMN       = "dir";
    /**
     * 贴图的存放规则
     */
    public static final String RULE_COLUMN      = "rule";

    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(\n"
            + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,\n"
            + EFT_KEY_COLUMN + " TEXT,\n"
            + DIR_COLUMN + " TEXT,\n"
            + RULE_COLUMN + " INTEGER\n)";
    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

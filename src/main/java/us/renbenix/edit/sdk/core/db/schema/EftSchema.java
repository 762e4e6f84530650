/*
 * Names the eft table of effects, which stores preview, GPU and CPU command text, and supplies its
 * create and drop SQL. Each effect has a UNIQUE eft_key and points to its package through
 * eft_pkg_key. That column is not unique, so one package key can own many effects.
 */
package us.renbenix.edit.sdk.core.db.schema;

/**
 * 特效表名、字段等。<br/>
 */

public class EftSchema {
    /**
     * 特效表名
     */
    public static final String TABLE_NAME = "eft";

    public static final String ID_COLUMN = "eft_id";
    public static final String EFT_KEY_COLUMN = "eft_key";
    /**
     * This column matches eft_pkg's eft_pkg_key by value only, because no FOREIGN KEY clause
     * enforces the link.
     */
    public static final String EFT_PKG_KEY_COLUMN = "eft_pkg_key";
    public static final String PREVIEW_CMD_COLUMN = "preview_cmd";
    public static final String GPU_CMD_COLUMN = "gpu_cmd";
    public static final String CPU_CMD_COLUMN = "cpu_cmd";
    public static final String LIVE_PREVIEW_COLUMN = "live_preview";
    public static final String TIME_INT_COLUMN = "time_int";

    /*
     * 创建特效表脚本。
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(\n"
            + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,\n"
            + EFT_KEY_COLUMN + " TEXT UNIQUE,\n"
            + EFT_PKG_KEY_COLUMN + " TEXT,\n"
            + PREVIEW_CMD_COLUMN + " TEXT,\n"
            + GPU_CMD_COLUMN + " TEXT,\n"
            + CPU_CMD_COLUMN + " TEXT,\n"
            + LIVE_PREVIEW_COLUMN + " INTEGER,\n"
            + TIME_INT_COLUMN + " INTEGER\n)";
    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

/*
 * Names the eft_param table of adjustable effect parameters and supplies its create and drop SQL.
 * Each row ties a param_key to an effect by eft_key and also records a GPU command text. It stores
 * the default, no-effect and current values plus the max, min and step bounds, all as INTEGER
 * columns.
 */
package us.renbenix.edit.sdk.core.db.schema;

/**
 * 特效参数相关的表名及字段；<br/>
 */
public class EftParamSchema {
    /**
     * 参数表名
     */
    public static final String TABLE_NAME = "eft_param";

    public static final String ID_COLUMN = "eft_param_id";
    public static final String EFT_KEY_COLUMN = "eft_key";
    public static final String EFT_GPU_CMD_COLUMN = "eft_gpu_cmd";
    public static final String PARAM_KEY_COLUMN = "param_key";
    public static final String PARAM_TYPE_COLUMN = "param_type";
    /**
     * 参数默认值
     */
    public static final String DEF_VAL_COLUMN = "def_val";
    /**
     * Kept as its own INTEGER column, separate from def_val and val.
     */
    public static final String NO_EFT_VAL_COLUMN = "no_eft_val";
    public static final String MAX_COLUMN = "max";
    public static final String MIN_COLUMN = "min";
    public static final String STEP_COLUMN = "step";
    /**
     * 参数值
     */
    public static final String VAL_COLUMN = "val";

    /**
     * There is no CHECK constraint tying val or def_val to min, max or step, so any range rule
     * depends on the code that writes these rows.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(\n"
            + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,\n"
            + EFT_KEY_COLUMN + " TEXT,\n"
            + EFT_GPU_CMD_COLUMN + " TEXT,\n"
            + PARAM_KEY_COLUMN + " TEXT,\n"
            + PARAM_TYPE_COLUMN + " TEXT,\n"
            + DEF_VAL_COLUMN + " INTEGER,\n"
            + NO_EFT_VAL_COLUMN + " INTEGER,\n"
            + MAX_COLUMN + " INTEGER,\n"
            + MIN_COLUMN + " INTEGER,\n"
            + STEP_COLUMN + " INTEGER,\n"
            + VAL_COLUMN + " INTEGER\n)";
    /**
     * IF EXISTS means dropping a table that is absent does not raise an error.
     */
    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

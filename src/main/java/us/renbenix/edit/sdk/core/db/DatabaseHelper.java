package us.renbenix.edit.sdk.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import us.renbenix.edit.sdk.core.db.schema.EftDispInfoSchema;
import us.renbenix.edit.sdk.core.db.schema.EftParamDispInfoSchema;
import us.renbenix.edit.sdk.core.db.schema.EftParamSchema;
import us.renbenix.edit.sdk.core.db.schema.EftPkgDispInfoSchema;
import us.renbenix.edit.sdk.core.db.schema.EftPkgSchema;
import us.renbenix.edit.sdk.core.db.schema.EftSchema;
import us.renbenix.edit.sdk.core.db.schema.EftTexturePkgSchema;
import us.renbenix.edit.sdk.core.db.schema.EftTextureSchema;

/**
 * Opens pg_effect.db and creates its eight tables from the schema classes. An upgrade drops and
 * recreates them; the next install fills them again.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String[] CREATE = {
            EftPkgSchema.CREATE_TABLE_SQL, EftPkgDispInfoSchema.CREATE_TABLE_SQL,
            EftSchema.CREATE_TABLE_SQL, EftDispInfoSchema.CREATE_TABLE_SQL,
            EftParamSchema.CREATE_TABLE_SQL, EftParamDispInfoSchema.CREATE_TABLE_SQL,
            EftTexturePkgSchema.CREATE_TABLE_SQL, EftTextureSchema.CREATE_TABLE_SQL};

    private static final String[] DROP = {
            EftPkgSchema.DROP_TABLE_SQL, EftPkgDispInfoSchema.DROP_TABLE_SQL,
            EftSchema.DROP_TABLE_SQL, EftDispInfoSchema.DROP_TABLE_SQL,
            EftParamSchema.DROP_TABLE_SQL, EftParamDispInfoSchema.DROP_TABLE_SQL,
            EftTexturePkgSchema.DROP_TABLE_SQL, EftTextureSchema.DROP_TABLE_SQL};

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : CREATE) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String sql : DROP) {
            db.execSQL(sql);
        }
        onCreate(db);
    }
}

package us.renbenix.edit.sdk.core.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.edit.sdk.core.db.DatabaseManager;
import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.model.EftTexture;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.model.TextureConfig;

/**
 * Reads effects back from the eft table, with their display information (eft_disp_info),
 * parameters (eft_param) and texture (eft_texture_pkg, eft_texture), in insertion order.
 */
public class EffectQuery {

    private Context context;

    public EffectQuery(Context context) {
        this.context = context;
    }

    /**
     * "k1 = ? AND k2 = ?" from the keys; keys must be column names.
     */
    static String selection(ContentValues keyValues) {
        StringBuilder selection = new StringBuilder();
        for (String key : keyValues.keySet()) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append(key).append(" = ?");
        }
        return selection.toString();
    }

    static String[] selectionArgs(ContentValues keyValues) {
        String[] args = new String[keyValues.size()];
        int i = 0;
        for (String key : keyValues.keySet()) {
            args[i++] = keyValues.getAsString(key);
        }
        return args;
    }

    /**
     * The first matching effect, or null.
     */
    public EffectDescriptor queryEffect(ContentValues keyValues) {
        List<EffectDescriptor> list = queryEffects(keyValues);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Empty when nothing matches or context is null.
     */
    public List<EffectDescriptor> queryEffects(ContentValues keyValues) {
        List<EffectDescriptor> list = new ArrayList<EffectDescriptor>();
        if (context == null) {
            return list;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
        boolean isTransaction = db.inTransaction();
        if (!isTransaction) {
            db.beginTransaction();
        }
        Cursor cursor = db.query("eft", null, selection(keyValues), selectionArgs(keyValues),
                null, null, "eft_id");
        while (cursor.moveToNext()) {
            EffectDescriptor eft = new EffectDescriptor();
            eft.key = cursor.getString(cursor.getColumnIndex("eft_key"));
            eft.packageKey = cursor.getString(cursor.getColumnIndex("eft_pkg_key"));
            eft.gpuCmd = cursor.getString(cursor.getColumnIndex("gpu_cmd"));
            eft.cpuCmd = cursor.getString(cursor.getColumnIndex("cpu_cmd"));
            eft.preCmd = cursor.getString(cursor.getColumnIndex("preview_cmd"));
            eft.livePreview = cursor.getInt(cursor.getColumnIndex("live_preview"));
            eft.timeLevel = cursor.getInt(cursor.getColumnIndex("time_int"));
            eft.displayInfo = readDisplayInfo(db, eft);
            ContentValues condition = new ContentValues();
            condition.put("eft_key", eft.key);
            for (EffectParam param : new EffectParamReader(context).query(condition)) {
                eft.paramMap.put(param.key, param);
            }
            eft.texture = readTexture(db, eft.key);
            list.add(eft);
        }
        cursor.close();
        if (!isTransaction) {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
        return list;
    }

    private PGEftDispInfo readDisplayInfo(SQLiteDatabase db, EffectDescriptor eft) {
        Cursor cursor = db.query("eft_disp_info", null, "eft_key = ?", new String[]{eft.key},
                null, null, "eft_disp_id");
        PGEftDispInfo info = null;
        if (cursor.moveToFirst()) {
            info = new PGEftDispInfo();
            info.eft_key = eft.key;
            info.timeLevel = eft.timeLevel;
            info.eft_disp_id = cursor.getInt(cursor.getColumnIndex("eft_disp_id"));
            info.icon = cursor.getString(cursor.getColumnIndex("icon"));
            info.color = cursor.getString(cursor.getColumnIndex("color"));
            EffectDisplayReader.readLanguages(cursor, info.language);
        }
        cursor.close();
        return info;
    }

    private TextureConfig readTexture(SQLiteDatabase db, String eftKey) {
        Cursor cursor = db.query("eft_texture_pkg", null, "eft_key = ?", new String[]{eftKey},
                null, null, null);
        TextureConfig config = null;
        if (cursor.moveToFirst()) {
            config = new TextureConfig();
            config.dirPath = eftKey;
            config.textureDir = cursor.getString(cursor.getColumnIndex("dir"));
            config.rule = cursor.getInt(cursor.getColumnIndex("rule"));
            Cursor textures = db.query("eft_texture", null, "eft_texture_pkg_dir = ?",
                    new String[]{config.textureDir}, null, null, "texture_index");
            while (textures.moveToNext()) {
                EftTexture texture = new EftTexture();
                texture.label = config.textureDir;
                texture.name = textures.getString(textures.getColumnIndex("name"));
                texture.index = textures.getInt(textures.getColumnIndex("texture_index"));
                texture.type = textures.getInt(textures.getColumnIndex("type"));
                config.items.add(texture);
            }
            textures.close();
        }
        cursor.close();
        return config;
    }
}

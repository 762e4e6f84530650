/*
 * Loads the global watermark configuration once per process and serves font names by file name.
 * init builds the single instance under a lock on the first call and ignores later calls;
 * getInstance returns null before that. The constructor reads watermark/config/global-config.json
 * from the app assets. It parses the file's typeface array into a map from fileName to fontName.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 负责读取水印配置文件
 */
public final class WatermarkConfig {

    static final String TAG = "ResConfig";
    private static WatermarkConfig instance = null;

    private Map<String, String> typefaceNames;

    private WatermarkConfig(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("watermark/config/global-config.json");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Failed open global-config.json");
            // A missing config file is fatal and propagates out of init, whereas a parse failure
            // below is only logged.
            throw new RuntimeException("global-config.json missing");
        }

        if (!parseConfig(readStream(inputStream))) {
            Log.e(TAG, "Failed initResMap()");
        }
    }

    /**
     * 读取文件JSON内容
     *
     * @param is 文件流
     * @return 返回读取文件JSON内容
     */
    private String readStream(InputStream is) {
        // Lines are joined without separators, which JSON parsing tolerates; a read error returns
        // null.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line = null;
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Failed read global_config.json");
            return null;
        }
    }

    public static WatermarkConfig getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (WatermarkConfig.class) {
                if (instance == null) {
                    instance = new WatermarkConfig(context);
                }
            }
        }
    }

    /**
     * 得到字形名字,如果没有则为null
     */
    public String getFontName(String name) {
        // Returns null for a file name not in the config.
        return typefaceNames.get(name);
    }

    /**
     * 解析json文件
     */
    private boolean parseConfig(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            // The map is created only after the text parses as JSON, so invalid JSON leaves
            // typefaceNames null; a bad entry later keeps the entries read before it, and a
            // repeated fileName keeps the last fontName.
            typefaceNames = new HashMap<String, String>();
            JSONArray typefaceArray = jsonObject.getJSONArray("typeface");
            for (int i = 0; i < typefaceArray.length(); ++i) {
                JSONObject object = typefaceArray.getJSONObject(i);
                String fileName = object.getString("fileName");
                String fontName = object.getString("fontName");
                typefaceNames.put(fileName, fontName);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Failed create JSONObject form json");
            return false;
        }
        return true;
    }

}

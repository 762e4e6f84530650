/*
 * Holds the watermark templates and the mixable SVG shapes built for one canvas size. init
 * rebuilds the single instance only when none exists or when the width or height differs, and
 * getInstance returns null until init has run. Templates come from a JSON array asset parsed
 * through WaterMark.fromJson. WatermarkConfig.init must run first, or the template list stays
 * empty. Shapes MIX_Water_Shape_0 to 29 are loaded and sized as fractions of the width.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
    水印模板类
 */
public final class TemplateManager {
    static final String TAG = "TemplateManager";
    private static final int MIX_SHAPE_COUNT = 30;
    private static TemplateManager instance = null;
    private int height;
    private int width;
    private List<ShapeMark> mixShapes;
    private List<WaterMark> templates;


    private TemplateManager(int width, int height) {
        templates = loadTemplates(width, height);
        mixShapes = createMixShapes(width, height);
        this.width = width;
        this.height = height;
    }

    /**
     * Reads a classpath asset under /assets/ and joins its lines without separators, which JSON
     * parsing tolerates.
     */
    private String readAsset(String path) {
        InputStream is;

        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            is = getClass().getResourceAsStream("/assets/"+path);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

    public static TemplateManager getInstance() {
        return instance;
    }

    public static void init(int width, int height) {
        if (instance == null || instance.height != height || instance.width != width) {
            instance = new TemplateManager(width, height);
        }
    }

    private List<WaterMark> loadTemplates(int width, int height) {
        List<WaterMark> templates = new ArrayList<WaterMark>();
        if (WatermarkConfig.getInstance() == null) {
            Log.e(TAG, "ResConfig getInstance return null.Please class ResConfig.init() first");
            return templates;
        }
        JSONArray array = null;
        String json = readAsset("watermark/template/waterTemplate.json");
        // A failure at any entry ends the loop, and the templates parsed before it stay in the
        // list.
        try {
            array = new JSONArray(json);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject object = array.getJSONObject(i);
                WaterMark waterMark = WaterMark.fromJson(object.toString(), width, height);
                templates.add(waterMark);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Failed extractTemplate" + e.getMessage());
        }
        return templates;
    }

    /**
     * 创建水印混合矢量图列表
     *
     * @return shapes 矢量图列表
     */
    private List<ShapeMark> createMixShapes(int width, int height) {
        List<ShapeMark> shapes = new ArrayList<ShapeMark>();
        for (int i = 0; i < MIX_SHAPE_COUNT; i++) {
            String name = "MIX_Water_Shape_" + i;
            ShapeMark waterShape = new ShapeMark();
            waterShape.setName(name);
            // Ten shapes share each index: i from 0 to 9 gives 0, 10 to 19 gives 1, and 20 to 29
            // gives 2.
            waterShape.setIndex(i / 10);
            // Shapes whose SVG fails to load are skipped, so the list can hold fewer than
            // MIX_SHAPE_COUNT entries.
            if (waterShape.loadSvg()) {
                waterShape.updateSize();
                int divider = 4;
                if (i == 23 || i == 28) {
                    divider = 2;
                }
                if (i == 27) {
                    divider = 8;
                }
                // width / divider is integer division: width 1080 and divider 4 give 270, and a
                // 200 by 100 shape then gets height 270 * 0.5 = 135, which keeps its aspect ratio.
                float wid = width / divider;
                float hei = wid * (waterShape.getHeight() / waterShape.getWidth());
                waterShape.setWidth(wid);
                waterShape.setHeight(hei);
                // Translating by zero runs ShapeMark.translate, so bounds match the new width and
                // height.
                waterShape.translate(0, 0);
                waterShape.setResName("mix_water_shape_" + i);
                shapes.add(waterShape);
            }
        }
        return shapes;
    }

    /**
     * 获得水印模板
     *
     * @return templates
     */
    public List<WaterMark> getTemplates() {
        return templates;
    }

    /**
     * 得到水印混合矢量图列表
     * @return shapes
     */
    public List<ShapeMark> getMixShapes() {
        return mixShapes;
    }
}

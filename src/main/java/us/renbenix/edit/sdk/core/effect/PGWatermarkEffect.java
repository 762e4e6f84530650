/*
 * Describes a watermark effect for the editing pipeline, and can also stamp watermarks straight
 * onto a bitmap. An instance keeps the watermark-controls JSON and the source width and height.
 * setWaterMarkJson fills them by pulling the controls array out of a full watermark document, and
 * setMarkItemsJson stores the given text as is. Both build methods pack these three values into an
 * EffectDescriptor. The static helpers need no instance: addWaterMark parses a watermark document
 * against the bitmap size and draws each mark, and newFromMarkItems builds a WaterMark from an
 * items list.
 */
package us.renbenix.edit.sdk.core.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.watermark.WatermarkBase;
import us.renbenix.edit.sdk.core.model.watermark.WaterMark;
import us.renbenix.edit.sdk.core.model.EffectDescriptor;

public class PGWatermarkEffect extends PGAbsEffect {
    static final String TAG = "PGWaterMarkEffect";
    private String waterMarkKey;
    /**
     * Holds only the controls array as JSON text, not the whole document given to
     * setWaterMarkJson; it is empty after a parse failure there.
     */
    private String waterMarkJson;
    private String waterMarkName;
    private int width;
    private int height;

    private PointF mPosition;
    private int mMaxLength;
    private float mScale;

    public PGWatermarkEffect(){
        mEffectKey = "WaterMark";
    }

    /**
     * Draws into the given bitmap itself and returns that same object, so the bitmap must be
     * mutable for the Canvas constructor to accept it. A null bitmap yields null, and a document
     * with no marks returns the bitmap untouched.
     */
    public static Bitmap addWaterMark(Bitmap buffer, String waterMarkJson) {
        if (buffer == null) {
            Log.e(TAG, "addWaterMark() bitmap = null");
            return null;
        }
        final int width = buffer.getWidth();
        final int height = buffer.getHeight();
        Log.d(TAG, "addWaterMark() width=" + width + " height=" + height);

        WaterMark waterMark = WaterMark.fromJson(waterMarkJson, width, height);
        List<WatermarkBase> watermarkBaseList = waterMark.getMarks();
        if (watermarkBaseList == null || watermarkBaseList.size() < 1) {
            Log.d(TAG, "No watermark info");
            return buffer;
        }

        Canvas canvas = new Canvas(buffer);

        // Marks are drawn in list order, so a later mark paints over an earlier one where they
        // overlap.
        for (int i = 0; i < watermarkBaseList.size(); ++i) {
            watermarkBaseList.get(i).draw(canvas);
        }

        canvas.drawBitmap(buffer, 0, 0, new Paint());

        return buffer;
    }

    /**
     * Reads key and title into fields as a side effect and returns the waterControls array as a
     * string. Any failure yields an empty string, and fields read before the failing lookup keep
     * their new values; for example, a document with a key but no title updates waterMarkKey only.
     */
    private String extractWaterItems(String waterMarkJson) {
        String waterItems = "";
        try {
            JSONObject jobject = new JSONObject(waterMarkJson);
            waterMarkKey = jobject.getString("key");
            waterMarkName = jobject.getString("title");
            JSONArray jsonArray = jobject.getJSONArray("waterControls");
            waterItems = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return waterItems;
    }

    public String getWaterItemsJson(){
        return waterMarkJson;
    }

    public String getWaterMarkName(){
        return  waterMarkName;
    }

    public String getWaterMarkKey(){
        return  waterMarkKey;
    }

    /**
     * If parsing the items throws, the WaterMark is still returned with its key set and its marks
     * left as constructed.
     */
    public static WaterMark newFromMarkItems(int srcWidth, int srcHeight,
                            String key, String markListJson){
        WaterMark waterMark = new WaterMark();
        waterMark.setKey(key);
        try {
            waterMark.setMarks(WaterMark.parseMarkItems(srcWidth,srcHeight, markListJson));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Failed newFromMarkItems()");
        }
        return waterMark;
    }

    public PGWatermarkEffect setWaterMarkJson(final String waterMarkJson,
                                                   final int srcWidth, final int srcHeight){
        this.waterMarkJson = extractWaterItems(waterMarkJson);
        this.width = srcWidth;
        this.height = srcHeight;
        return this;
    }

    @Override
    public String buildParamJson() {
        JSONObject jobject = new JSONObject();
        return jobject.toString();
    }

    @Override
    public void parseParamJson(String json) {

    }

    @Override
    public EffectDescriptor buildRenderEft() {
        EffectDescriptor item = new EffectDescriptor();

        // Both descriptors carry the items JSON in cpuCmd and the size as decimal strings; for
        // example, a 1920x1080 source gives gpuCmd "1920" and preCmd "1080".
        item.packageKey = mEffectKey;
        item.cpuCmd = waterMarkJson;
        item.gpuCmd = Integer.toString(width);
        item.preCmd = Integer.toString(height);

        return item;
    }

    @Override
    public EffectDescriptor buildMakeEft() {
        EffectDescriptor item = new EffectDescriptor();

        item.packageKey = mEffectKey;
        item.cpuCmd = waterMarkJson;
        item.gpuCmd = Integer.toString(width);
        item.preCmd = Integer.toString(height);

        return item;
    }


    public PointF getPosition() {
        return mPosition;
    }

    public void setPosition(PointF mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Unlike setWaterMarkJson, this stores json without extracting anything, so the caller passes
     * the controls array itself, and key and title keep their old values.
     */
    public void setMarkItemsJson(int srcWidth, int srcHeight, final String json) {
        waterMarkJson = json;
        width = srcWidth;
        height = srcHeight;
    }

    public int getMaxLength() {
        return mMaxLength;
    }

    public void setMaxLength(int mMaxLength) {
        this.mMaxLength = mMaxLength;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float mScale) {
        this.mScale = mScale;
    }
}

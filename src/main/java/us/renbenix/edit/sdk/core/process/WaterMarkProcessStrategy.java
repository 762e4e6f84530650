/*
 * Renders watermarks by drawing them on the CPU into a transparent bitmap the size of the target.
 * The bitmap is handed to the renderer as a PNG support image, and a GPU draw effect then
 * composites it. The descriptor fields are repurposed here: cpuCmd holds the mark description,
 * gpuCmd the width and preCmd the height.
 */
package us.renbenix.edit.sdk.core.process;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.watermark.WaterMark;
import us.renbenix.edit.sdk.core.model.watermark.WatermarkBase;
import us.renbenix.edit.sdk.core.render.EditRenderer;

/**
 * 水印处理策略类
 */
public class WaterMarkProcessStrategy implements EffectProcessor<EffectDescriptor> {
    static final String TAG = "WaterMarkProcessStrategy";
    private Paint paint = new Paint();

    /**
     * 生成一张一样大的透明的图片，并将水印绘制到图片上
     *
     * @param list   要绘制的水印
     */
    private Bitmap createWaterMark(List<WatermarkBase> list, int width, int height) {
        // Returns null for a null list or when the bitmap cannot be created. Non-positive sizes
        // make createBitmap throw, which is caught. Items are drawn in list order, so later marks
        // cover earlier ones.
        Bitmap bmp = null;
        if (list == null) {
            Log.e(TAG, "Arguments 0 marks = null");
            return bmp;
        }

        try {
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            Log.e(TAG, "Failed createBitmap for WaterMark");
            return bmp;
        }

        if (bmp == null) {
            Log.d(TAG, "Bitmap.createBitmap() return null");
            return bmp;
        }

        Canvas canvas = new Canvas(bmp);
        for (int i = 0; i < list.size(); i++) {
            WatermarkBase item = list.get(i);
            item.draw(canvas);
        }

        return bmp;
    }

    /**
     * 保存bmp到指定路径
     */
    private boolean saveBitmapToPng(Bitmap bmp, String absPath) {
        try {
            // PNG is lossless, so the quality of 100 has no effect. Any exception, including a
            // failed open, is logged and returns false.
            FileOutputStream out = new FileOutputStream(new File(absPath));
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "Failed saveBitmap2Png:" + ex.getMessage());
        }

        return false;
    }

    @Override
    public boolean process(EditRenderer renderer, EffectDescriptor descriptor) {
        long t = System.currentTimeMillis();

        //parse args
        String cpuCmd = descriptor.cpuCmd;
        // Both sizes are parsed from text fields, and a non-numeric value throws
        // NumberFormatException, which this method does not catch.
        int width = Integer.valueOf(descriptor.gpuCmd);
        int height = Integer.valueOf(descriptor.preCmd);

        List<WatermarkBase> list = WaterMark.parseMarkItems(width, height, cpuCmd);
        //draw all watermarks
        Bitmap bmp = createWaterMark(list, width, height);
        if (bmp == null) {
            Log.d(TAG, "Failed genWaterMark()");
            return false;
        }
        //设置水印图到渲染器中
        renderer.setSupportImageFromPNG(7, toPngBytes(bmp));
        // The bitmap is recycled only after toPngBytes has encoded it into a separate byte array,
        // and the renderer receives only those bytes.
        bmp.recycle();
        //设置水印处理Effect
        boolean bool = renderer.setEffect("Effect=DrawObject;objectPosition=0.5,0.5,1;objectBlendParam=1,1");
        // A failed effect returns false before make, so nothing is drawn.
        if (!bool) {
            Log.e(TAG, "Set effect failed, gpu cmd:" + "Effect=DrawObject;objectPosition=0.5,0.5,1;objectBlendParam=1,1");
            return false;
        }

        // The make result becomes the return value, and the timing log runs either way.
        bool = renderer.make();
        if (!bool) {
            Log.e(TAG, "Make failed, gpu cmd:" + descriptor.gpuCmd);
        }
        long t2 = System.currentTimeMillis();
        Log.d(TAG, "processImage cost " + (t2 - t) + " ms");

        return bool;
    }

    /**
     * Encodes the whole bitmap to an in-memory PNG, and the caller keeps ownership of the bitmap.
     */
    public byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }
}

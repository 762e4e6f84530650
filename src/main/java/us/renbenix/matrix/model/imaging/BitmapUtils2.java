/*
 * Static bitmap helpers that decode files with a sample size, scale, rotate, flip, crop,
 * watermark, save, and convert to PNG bytes or NV21. Most decoders first read bounds with
 * inJustDecodeBounds, choose inSampleSize with computeSampleSize, computeSampleSizeBySide or
 * computeDownSample, then decode again. Many transforms recycle their input after building a new
 * bitmap, so callers should use only the returned object. decodeWithOrientation chains a sampled
 * decode, an optional EXIF rotation and resizeToLength, which in turn uses rotateBitmap or
 * transformBitmap.
 */
package us.renbenix.matrix.model.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import us.renbenix.common.log.LogUtil;
import us.renbenix.matrix.model.application.MyApplication;

public class BitmapUtils2 {
    /**
     * resizeToLength treats any scale factor within 0.01 of 1 as no scaling.
     */
    private static final float SCALE_EPSILON = 0.01f;
    /**
     * Passed as minSideLength or maxNumOfPixels to mean no limit on that measure.
     */
    static final int UNSET = -1;

    /**
     * Maps an EXIF orientation to clockwise degrees; every other value, mirrored ones included,
     * gives 0. readExifRotation uses the same mapping after reading the file.
     */
    private static int orientationToDegrees(int exifOrientation) {
        int rotation = 0;
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
        }
        return rotation;
    }

    /**
     * 根据指定的最大像素数目和目标大小计算采样率, 先计算初始采样率, 不大于8时取不小于它的2的幂, 否则向上取8的倍数
     *
     * @param minSideLength 边长的最小值
     * @param maxNumOfPixels 最大像素数
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Worked values: an initial size of 3 rounds up to 4, 5 rounds up to 8, 8 stays 8, and 12
        // becomes (12+7)/8*8 = 16.
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     *
     * @param minSideLength 图片边长需要保持的大小
     * @param baseWidth true 按长边计算比例, false:按短边计算比例
     */
    public static int computeSampleSizeBySide(BitmapFactory.Options options, int minSideLength, boolean baseWidth) {
        // baseWidth true picks the longer side, false the shorter. Each halving doubles the sample
        // while the side is still at least twice minSideLength. For example, 4000 against 1000
        // gives sample 2 (side 2000), then 4 (side 1000), and the loop stops. minSideLength must
        // be positive, because 0 throws ArithmeticException.
        int baseSide = options.outWidth;
        if (baseWidth && options.outWidth < options.outHeight) {
            baseSide = options.outHeight;
        } else if (!baseWidth && options.outWidth > options.outHeight) {
            baseSide = options.outHeight;
        }
        int sample = 1;
        while (baseSide / minSideLength >= 2) {
            sample = sample << 1;
            baseSide = baseSide >> 1;
        }
        return sample;
    }

    public static Bitmap loadBitmap(Context context, String path) {
        // Returns null for a null context, an empty path or a file that does not exist, before any
        // decode.
        if (context == null || TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        Bitmap bmp = null;
        // An exception while opening or decoding ends the loop with null. A null result from
        // decodeStream still ends the loop.
        while (true) {
            try {
                FileInputStream stream = new FileInputStream(new File(path));
                // Decodes at full resolution, with no down-sampling.
                opt.inSampleSize = 1;
                bmp = BitmapFactory.decodeStream(stream, null, opt);
                break;
            } catch (Exception e) {
                break;
            }
        }
        return bmp;
    }

    /**
     * 水平翻转, 并回收原图
     */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        // A -1 x scale mirrors left to right, and createBitmap moves the transformed bounds back
        // to the origin, so no translate is needed.
        matrix.postScale(-1, 1);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // The source is recycled once the flipped copy exists.
        us.renbenix.device.BitmapUtils2.recycleQuietly(bitmap);
        return flipped;
    }

    /**
     * 缩放给定尺寸
     * @param original Bitmap对象
     * @param scale 缩放大小
     * @return 返回按缩放大小创建的Bitmap对象
     */
    public static Bitmap scaleBitmap(Bitmap original, float scale){
        // A scale of exactly 1 returns the same object without recycling it; any other scale
        // returns a new bitmap and recycles the original. Exceptions, such as a null original with
        // a scale other than 1, give null. OutOfMemoryError is an Error, so it is not caught here.
        try {
            if (scale != 1){
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // filter is false, so scaling uses the nearest pixel with no smoothing.
                Bitmap result = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
                if (!original.isRecycled()) {
                    original.recycle();
                }
                return result;
            }
            return original;
        } catch (Exception e){
            return null;
        }
    }

    /**
     * Scales first and then rotates, in one matrix. The source is recycled only when createBitmap
     * returned a different object.
     */
    public static Bitmap transformBitmap(Bitmap source, float scalew,
                                         float scaleh, int rotate) {
        if (source == null)
            return null;

        Matrix m = new Matrix();
        m.postScale(scalew, scaleh);
        if (rotate != 0)
            m.postRotate(rotate);

        Bitmap b = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), m, true);
        if (b != source)
            source.recycle();

        return b;
    }

    /**
     * Draws an anti-aliased rounded rectangle as a mask, then draws bmp with SRC_IN so only pixels
     * inside the mask keep their color. The result is a new ARGB_8888 bitmap, and bmp is not
     * recycled.
     */
    public static Bitmap roundCorners(Bitmap bmp, int roundPixels) {
        Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        final RectF roundRect = new RectF(rect);
        final float roundCorner = roundPixels;
        paint.setAntiAlias(true);
        canvas.drawRoundRect(roundRect, roundCorner, roundCorner, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rect, rect, paint);
        return output;
    }

    /**
     * 把bitmap缩放为为包含给定的边长和角度.
     * <p/>
     * 根据长宽中的最大值来缩放.
     *
     * @param bitmap   原bitmap
     * @param length   边长, 范围[10,5000]
     * @param rotation 角度,0, 90, 180, 270之一
     * @return 转换后的bitmap, 长边等于length
     */
    public static Bitmap resizeToLength(Bitmap bitmap, int length, int rotation) {
        // The range check runs before the null check, so a bad length throws even when bitmap is
        // null.
        if (length < 10 || length > 5000) {
            throw new IllegalArgumentException("length must between [10,5000],but value is:" + length);
        }
        if (bitmap == null) {
            return null;
        }

        float sw = 1.0f;
        float sh = 1.0f;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The longer side sets the factor: 4000x3000 with length 1000 gives sw = sh = 0.25.
        if (width >= height) {
            sw = (float) length / width;
            sh = sw;
        } else {
            sh = (float) length / height;
            sw = sh;
        }

        // For example, 1005x800 with length 1000 gives a factor of about 0.995, which is within
        // epsilon, so the bitmap only rotates and keeps its size.
        if (Math.abs(sw - 1) < SCALE_EPSILON) {
            //如果不需要缩放，旋转
            if (rotation % 360 != 0) {
                bitmap = rotateBitmap(bitmap, rotation);
            }
        } else {
            bitmap = transformBitmap(bitmap, sw, sh, rotation);
        }
        return bitmap;
    }

    /**
     * Draws overlay onto original itself at the top-left and returns original, so original must be
     * mutable for the Canvas. alpha runs from 0 to 1 and maps to 0–255, for example 0.5 becomes
     * 127.
     */
    public static Bitmap overlayWithAlpha(Bitmap original, Bitmap overlay,
                                          float alpha) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha((int) (alpha * 255.0f));
        Canvas canvas = new Canvas(original);
        canvas.drawBitmap(overlay, 0, 0, paint);
        return original;
    }

    // 绘制到新的bitmap上, 然后回收原图、水印和logo
    public static Bitmap addWatermark(Bitmap original, Bitmap water, int alpha, Bitmap logo) {
        // alpha here is already 0–255, unlike overlayWithAlpha. A null original or water gives
        // null with nothing recycled.
        if (original == null || water == null)
            return null;

        int sw = original.getWidth();
        int sh = original.getHeight();

        Bitmap watered = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(watered);
        c.drawBitmap(original, 0, 0, null);
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setAlpha(alpha);
        c.drawBitmap(water, 0, 0, p);

        // logo
        if (logo != null) {
            // Places the logo so its bottom-right corner sits 10 dp in from the image's
            // bottom-right corner.
            c.drawBitmap(logo, original.getWidth() - logo.getWidth() - DisplayUtils.dpToPx(
                            MyApplication.getAppContext(), 10),
                    original.getHeight() - logo.getHeight() - DisplayUtils.dpToPx(
                            MyApplication.getAppContext(), 10), null);
        }

        c.save(Canvas.ALL_SAVE_FLAG);
        c.restore();

        // After drawing, all three inputs are recycled; only the new bitmap survives.
        if (!water.isRecycled()) {
            water.recycle();
        }
        if (!original.isRecycled()) {
            original.recycle();
        }
        if (logo != null && !logo.isRecycled()) {
            logo.recycle();
        }

        return watered;
    }

    /**
     * Draws the view into a bitmap of its current size. The scroll offset is undone so the visible
     * area lands at the origin. A view with zero width or height makes createBitmap throw; that,
     * like an OutOfMemoryError, is swallowed and gives null.
     */
    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }

        Bitmap pic = null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);

            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
            pic = bitmap;
        } catch (OutOfMemoryError e) {

        } catch (Exception e) {

        }
        return pic;
    }

    /**
     * maxLen goes to computeSampleSize as a pixel count, not a side length. For example, 4000x3000
     * with 1,000,000 gives ceil(sqrt(12)) = 4, and the upper bound with no side limit is 128, so
     * the sample is 4.
     */
    public static Bitmap decodeScaledFile(String path, int maxLen) {
        Bitmap result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, options);
            // An outWidth or outHeight of -1 means the bounds pass could not read the file as an
            // image.
            if (options.mCancel || options.outWidth == -1
                    || options.outHeight == -1) {
                return null;
            }

            options.inSampleSize = computeSampleSize(options, UNSET, maxLen);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            result = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            LogUtil.e("Image Intent", "Got oom exception ", e);
        }

        return result;
    }

    /**
     * An empty path is logged and gives null. The sample is the larger integer ratio, floored at
     * 1, and BitmapFactory rounds it down to a power of two. For example, 4000x3000 for 400x400
     * gives ratios 10 and 7, so 10, which decodes with sample 8 to 500x375. A dw or dh of 0 throws
     * ArithmeticException.
     */
    public static Bitmap decodeThumbnail(String filePath, int dw, int dh) {
        Bitmap thumbnailBitmap = null;
        if (TextUtils.isEmpty(filePath)){
            LogUtil.w(" get image thumbanil filepath is null ");
        }else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(filePath, opts);

            opts.inSampleSize = computeDownSample(opts, dw, dh);
            opts.inJustDecodeBounds = false;
            opts.inInputShareable = true;
            opts.inPurgeable = true;
            opts.inMutable = true;
            try {
                thumbnailBitmap = BitmapFactory.decodeFile(filePath, opts);
            } catch (OutOfMemoryError ex) {
                LogUtil.e(" get image thumbanil oom ");
            }
        }
        return thumbnailBitmap;
    }

    /**
     * Throws for a size outside [10,5000]. It decodes with a power-of-two sample based on the
     * longer side and reads the EXIF rotation only when isSquare is true. resizeToLength then
     * makes the longer side equal size, rotating the image when a rotation was read.
     */
    public static Bitmap decodeWithOrientation(String filePath, int size, boolean isSquare) {
        if (size < 10 || size > 5000) {
            throw new IllegalArgumentException("length must between [10,5000],but value is:" + size);
        }

        Bitmap result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(filePath, options);
            if (options.mCancel || options.outWidth == -1
                    || options.outHeight == -1) {
                return null;
            }

            // For example, 4000x3000 with size 1000 gives sample 4, which decodes to 1000x750, and
            // resizeToLength then needs no scaling.
            options.inSampleSize = computeSampleSizeBySide(options, size, true);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            result = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            LogUtil.e(e);
            return null;
        }

        int rotation = 0;
        if (isSquare) {
            try {
                // An unreadable EXIF block leaves rotation at 0.
                ExifInterface exif = new ExifInterface(filePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                rotation = orientationToDegrees(orientation);
            } catch (IOException e) {

            }
        }
        // A null decode result passes through resizeToLength as null.
        return BitmapUtils2.resizeToLength(result, size, rotation);
    }


    /**
     * Decodes the file at full resolution, rotates it by degree, and overwrites the same path as
     * PNG whatever the original format was. Returns null if the file does not exist or cannot be
     * decoded. Once the rotated bitmap exists, the path is returned, and saveBitmapAsPng's return
     * value does not change that.
     */
    public static String rotateFileInPlace(int degree, String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap src = BitmapFactory.decodeFile(path, options);
        if (src == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postRotate(degree);
        Bitmap result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        if (result == null) {
            return null;
        } else {
            saveBitmapAsPng(path, result);
            if (!result.isRecycled()) {
                result.recycle();
            }
            return path;
        }
    }

    /**
     * Deletes any existing file first, then writes PNG, for which the quality argument is ignored.
     * Returns outputPath on success and null if the file cannot be opened or written.
     */
    public static String saveBitmapAsPng(String outputPath, Bitmap bitmap) {
        FileOutputStream pngOutputStream = null;
        File outputFile = new File(outputPath);
        if (outputFile.exists()) {
            outputFile.delete();
        }
        try {
            pngOutputStream = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, pngOutputStream);
            pngOutputStream.flush();
            pngOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return outputPath;
    }



    // recycle the first bitmap if it is different from the second one
    public static void recycleIfDifferent(Bitmap a, Bitmap b) {
        // Does nothing for a null or already recycled a, or when a equals b, so a bitmap shared by
        // both is kept.
        if (a == null || isBitmapRecycled(a) || a.equals(b)) {
            return;
        }
        a.recycle();
    }

    /**
     * RGB to YUV 420sp Converter
     */
    private static void rgbToYuv420(byte[] yuv, int[] argb, int w, int h) {
        // Fixed-point weights: each component sums the products, adds 128 to round, and shifts
        // right by 8 to divide by 256, as the formulas beside each row show.
        final int Y[] = new int[] {66, 129, 25}; // Y = (66 * R + 129 * G + 25 * B + 128 >> 8) + 16
        final int U[] = new int[] {-38, -74, 112}; // u =  (? -38 * R - 74 * G + 112 * B+ 128 >> 8) + 128
        final int V[] = new int[] {112, -94, -18}; // v = (? 112 * R - 94 * G - 18 * B + 128 >> 8) + 128

        // py walks the luma plane from index 0; pv starts right after the w*h luma bytes, where
        // the chroma pairs go.
        int a, r, g, b, py=0, pv=w*h;
        for(int j=0, index=0; j<h; j++){
            for(int i=0; i<w; i++){
                a = (argb[index] & 0xff000000) >> 24; //not using it right now
                r = (argb[index] & 0xff0000)>>16;
                g = (argb[index] & 0xff00)>>8;
                b = (argb[index] & 0xff);

                // Each value is clamped to 0–255 before being stored as a byte.
                int py2 = Math.max(0, Math.min(((Y[0] * r + Y[1] * g + Y[2] * b + 128) >> 8) + 16, 255));
                int pu2 = Math.max(0, Math.min(((U[0] * r + U[1] * g + U[2] * b + 128) >> 8) + 128, 255));
                int pv2 = Math.max(0, Math.min(((V[0] * r + V[1] * g + V[2] * b + 128) >> 8) + 128, 255));
                yuv[py++] = (byte)py2;
                // Takes one V,U pair from the top-left pixel of each 2x2 block and writes V first,
                // in the NV21 order. For a 4x2 image that is 8 luma bytes plus pairs at (0,0) and
                // (2,0), 12 bytes in all. The bound check stops writing when fewer than two bytes
                // remain.
                if(j % 2 == 0 && i % 2 == 0 && pv<yuv.length-1){
                    yuv[pv++] = (byte)pv2;
                    yuv[pv++] = (byte)pu2;
                }
                index ++;
            }
        }
    }

    /**
     * [YUV]
     *
     * YYYYYYYY UVUV :NV21
     * YYYYYYYY UUVV :I420
     * YYYYYYYY VVUU :YV12
     *
     * Y:Y:Y: ..... V:U:V:U:V:U:
     * YYYY     UV     UV     UV   :NV21 || UV
     * YYYY     U      V      U      V :I420 || U V
     * YYYY     V      U      V      U :YV12 || V U
     * @param width w
     * @param height h
     * @param imageSource bitmap
     * @return nv21 bytes
     */
    public static byte[] bitmapToYuv(int width, int height, Bitmap imageSource){

        // width and height must fit inside imageSource, or getPixels throws. The output holds
        // w*h*3/2 bytes, for example 460800 for 640x480.
        int[] singleImageIntArray = new int[width * height];
        imageSource.getPixels(singleImageIntArray, 0, width, 0, 0, width, height);
        int[] complete_frame_pixels = singleImageIntArray;

        byte[] rnv21 = new byte[width * height * 3 / 2];
        rgbToYuv420(rnv21, complete_frame_pixels, width, height);
        return rnv21;
    }

    /**
     * PNG ignores the quality of 100. Recycling happens after compress, so the bytes are already
     * in the stream when the bitmap is freed.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean isReleaseBitmapSource){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        if(isReleaseBitmapSource){
            bitmap.recycle();
        }
        byte[] data =  bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Decodes bounds only, so no pixels are allocated. Returns {width, height}, which are -1 when
     * the resource cannot be read as an image.
     */
    public static int[] getResourceSize(Context context, int resourceID) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resourceID, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }

    /**
     * Same bounds-only read for a file path, with -1 values when the file cannot be decoded.
     */
    public static int[] getImageSize(String path) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }

    private static int computeDownSample(BitmapFactory.Options options, int dw, int dh) {
        // Integer division per side: a failed bounds read (-1) or a source smaller than the target
        // gives 0 or less, which the floor below turns into 1.
        int sampleW = options.outWidth / dw;
        int sampleH = options.outHeight / dh;

        int max = Math.max(sampleW, sampleH);

        if(max < 1) {
            max = 1;
        }
        return max;
    }

    /**
     * Returns a new bitmap with overlay drawn 10 dp in from the bottom-right corner. Neither input
     * is recycled. A null overlay returns background itself.
     */
    public static Bitmap overlayBottomRight(Bitmap background, Bitmap overlay) {
        if (background == null) {
            return null;
        }
        if (overlay == null) {
            return background;
        }
        int left = background.getWidth() - overlay.getWidth() - DisplayUtils.dpToPx(MyApplication.getAppContext(), 10);
        int top = background.getHeight() - overlay.getHeight() - DisplayUtils.dpToPx(MyApplication.getAppContext(), 10);

        Bitmap watered = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(watered);
        c.drawBitmap(background, 0, 0, null);
        c.drawBitmap(overlay, left, top, null);
        c.save(Canvas.ALL_SAVE_FLAG);
        c.restore();

        background = watered;
        return background;
    }

    /**
     * Crops the centered square of the shorter side and rotates it in the same createBitmap call,
     * then recycles bmp. For example, 1000x1500 gives x=0, y=250 and a 1000x1000 crop.
     */
    public static Bitmap cropSquareRotated(Bitmap bmp, int rotation) {
        Matrix m = new Matrix();
        m.setRotate(rotation);

        int sw = bmp.getWidth();
        int sh = bmp.getHeight();

        int x;
        int y;
        int er;
        if (sw < sh) {
            x = 0;
            er = (sh - sw) / 2;
            y = er;
            sh = sw;
        } else {
            er = (sw - sh) / 2;
            x = er;
            y = 0;
            sw = sh;
        }

        Bitmap result = Bitmap.createBitmap(bmp, x, y, sw, sh, m, true);

        if (!bmp.isRecycled()) {
            bmp.recycle();
        }

        return result;
    }

    /**
     * 是否是图片路径
     */
    public static boolean isImagePath(String path){
        // The suffix check is case-sensitive, so ".JPG" or ".jpeg" give false.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.endsWith(".jpg") || path.endsWith(".png");
    }

    /**
     * Decodes a down-sampled thumbnail, then stretches it to exactly width x height without
     * keeping the aspect ratio. When scaling runs, the intermediate decode is recycled in finally.
     * A decode that already matches the size is returned as is.
     */
    public static Bitmap loadScaledBitmap(String thumbFilePath, int width, int height) {
        Bitmap original = decodeThumbnail(thumbFilePath, width, height);
        if (original == null) {
            return null;
        }

        if (width != original.getWidth() || height != original.getHeight()) {
            try {
                return Bitmap.createScaledBitmap(original, width, height, true);
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                us.renbenix.device.BitmapUtils2.recycleQuietly(original);
            }
        }
        return original;
    }

    public static void recycleQuietlyOrSkip(Bitmap b) {
        // Recycles b unless it is null or already recycled.
        if (b != null && !isBitmapRecycled(b)) {
            b.recycle();
        }
    }

    /**
     * lowerBound is the smallest sample that keeps the pixel count within maxNumOfPixels;
     * upperBound is the largest sample that keeps both sides at least minSideLength. For example,
     * 4000x3000 with minSideLength 1000 gives an upper bound of min(4, 3) = 3.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == UNSET) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == UNSET) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // When the limits conflict, for example a lower bound of 5 and an upper bound of 3, the
        // pixel limit wins and 5 is returned.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == UNSET) && (minSideLength == UNSET)) {
            return 1;
        } else if (minSideLength == UNSET) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 读取图片的旋转的角度.
     *
     * @param path 图片绝对路径
     * @return 图片的旋转角度
     */
    public static int readExifRotation(String path) {
        // Unreadable EXIF data is printed and gives 0; the mapping matches orientationToDegrees.
        int degree = 0;
        try {
            ExifInterface exifReader = new ExifInterface(path);
            int nOrientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (nOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 根据图片的角度, 转正图片.
     *
     * @param srcBitmap 原图片
     * @param degree    原图片未摆正时的角度, 这里只能是0, 90 , 180, 270
     * @return 转正后的新图片
     */
    public static Bitmap rotateBitmap(Bitmap srcBitmap, int degree) {
        // A null bitmap or 0 degrees returns the input untouched and not recycled. Any other angle
        // returns a new bitmap and recycles the source when createBitmap made a copy.
        if (srcBitmap == null || degree == 0) {
            return srcBitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degree);
        Bitmap result = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), m, true);
        if (result != srcBitmap) {
            srcBitmap.recycle();
        }
        return result;
    }

    /**
     * A null bitmap gives false, so callers must check for null on their own.
     */
    public static boolean isBitmapRecycled(Bitmap bitmap) {
        return bitmap != null && bitmap.isRecycled();
    }
}

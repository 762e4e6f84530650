/*
 * Static helpers that decode image files at a reduced sample size, transform bitmaps (mirror,
 * rounded corners, overlay, centred square crop with rotation, view capture), convert pixels to a
 * YUV byte layout and read image dimensions. The decoding methods run BitmapFactory twice: first
 * with inJustDecodeBounds to read only the size, then again for real with an inSampleSize derived
 * from that size. flipHorizontal, rotateAndCropSquare and decodeThumbnailExact recycle a bitmap
 * they no longer need once a new one exists. Callers must not reuse a bitmap passed to
 * flipHorizontal or rotateAndCropSquare. recycleQuietly and recycleIfNotSame skip null or already
 * recycled bitmaps.
 */
package us.renbenix.device;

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
import android.text.TextUtils;
import android.view.View;

import us.renbenix.common.log.LogUtil;

public class BitmapUtils2 {
    
    /**
     * Marks an absent limit in computeSampleSize. It also matches the -1 that BitmapFactory leaves
     * in outWidth and outHeight when the bounds cannot be read.
     */
    static final int INVALID_SIZE = -1;

    /**
     * Compute sample size for {@link BitmapFactory}.
     *
     * @param options instance of {@link BitmapFactory.Options}
     * @param minSideLength the minSideLength
     * @param maxNumOfPixels the maxNumOfPixels
     * 
     * @return sampleSize
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // computeSampleSize gives a raw factor. This rounds it up to a power of two while it is at
        // most 8, otherwise to a multiple of 8. For example, 3 becomes 4, 5 becomes 8 and 9
        // becomes 16.
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Integer ceiling to the next multiple of 8: 17 gives (17 + 7) / 8 * 8 = 24.
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }
    
    /**
     * Flip horizontal the image.
     * 
     * @param originalImage
     *            The image to flip.
     * @return the image flipped horizontal.
     */
    public static Bitmap flipHorizontal(Bitmap originalImage) {
        if (originalImage == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // A negative x scale mirrors the pixels left to right, and the filter flag smooths the
        // transformed result.
        matrix.postScale(-1, 1);
        Bitmap flipHorizontalBitmap = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(),
                originalImage.getHeight(), matrix, true);
        // The source is recycled once the mirrored copy exists, so the caller's reference is no
        // longer drawable afterwards.
        recycleQuietly(originalImage);
        return flipHorizontalBitmap;
    }
    
    /**
     * 将bitmap设置为圆角.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, int pixels) {
        // Builds the output in two passes on a fresh ARGB_8888 canvas: an opaque rounded rectangle
        // acts as a mask, then the source is drawn through it. pixels is the corner radius on both
        // axes, and the input bitmap is left untouched.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        
        // SRC_IN keeps source pixels only where the mask already has alpha, so the corners outside
        // the rounded rectangle stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        
        return output;
    }
    
    /**
     * Draws layout onto bitmap itself at the top-left corner and returns the same object, so
     * bitmap must be mutable. alpha runs from 0 to 1 and is mapped to 0 to 255, so 0.3 gives 76.
     */
    public static Bitmap overlay(Bitmap bitmap, Bitmap layout, float alpha) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setAlpha((int)(255 * alpha));
        
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(layout, 0, 0, p);
        
        return bitmap;
    }    

    /**
     * Draws the view, shifted by its scroll offset, into a new bitmap.
     * 
     * @param view
     *            which want capture.
     * @return capture bitmap, or null if it could not be created.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            if (view != null) {
                // A view with zero width or height, such as one not yet laid out, makes
                // createBitmap throw. That error, and an OutOfMemoryError, both end in a null
                // return.
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Content is drawn in scrolled coordinates, so shifting by the negative scroll
                // offset puts the visible area at the bitmap's origin.
                canvas.translate(-view.getScrollX(), -view.getScrollY());
                view.draw(canvas);
            }
        } catch (OutOfMemoryError | Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Get sampled bitmap from a file.
     *
     * @param pathName the path name of the file
     * @param maxPixels the max pixels
     *
     * @return bitmap
     */
    public static Bitmap decodeSampledFile(String pathName, int maxPixels) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight and allocates no pixel memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);
            boolean status;
            // A missing or undecodable file leaves -1 in the bounds, which skips the second decode
            // and returns null.
            status = (!options.mCancel) && (options.outWidth != INVALID_SIZE) &&
                    (options.outHeight != INVALID_SIZE);
            if (status) {
                // Only the pixel budget applies. For example, 4000x3000 with maxPixels 1000000
                // gives ceil(sqrt(12)) = 4, which decodes to 1000x750.
                options.inSampleSize = calculateSampleSize(options, INVALID_SIZE, maxPixels);
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeFile(pathName, options);
            }
        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught here; it is logged and null is returned.
            LogUtil.e("Image Intent", "Got oom exception ", e);
        }
        return bitmap;
    }

    public static Bitmap decodeThumbnail(String file, int width, int height) {
        Bitmap bitmap = null;
        // An empty or null path only logs a warning, and the method returns null.
        if (TextUtils.isEmpty(file)) {
            LogUtil.w(" get image thumbanil filepath is null ");
        } else {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, op);
            // The decoder treats inSampleSize as a power of two rounded down, so the decoded
            // bitmap can be larger than width by height.
            int sampleSize = computeSimpleSampleSize(op, width, height);
            op.inSampleSize = sampleSize;
            op.inJustDecodeBounds = false;
            op.inInputShareable = true;
            op.inPurgeable = true;
            // A mutable result can be drawn onto with a Canvas, as overlay requires.
            op.inMutable = true;
            try {
                bitmap = BitmapFactory.decodeFile(file, op);
            } catch (OutOfMemoryError e) {
                LogUtil.e(" get image thumbanil oom ");
            }
        }
        return bitmap;
    }
    
    /**
     * Recycles bitmap unless equals reports it the same as compared, so a transform that handed
     * back its own input does not lose it.
     */
    public static void recycleIfNotSame(Bitmap bitmap, Bitmap compared) {
        if (bitmap != null && !isBitmapRecycled(bitmap)) {
            if (!bitmap.equals(compared)) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Convert ARGB to YUV420SP.
     *
     * @param yuv420sp
     * @param argb
     * @param width
     * @param height
     */
    private static void argbToYuv420(
            byte[] yuv420sp, int[] argb, int width, int height) {
        // Writes width*height luma bytes, then V and U bytes interleaved, one pair per 2x2 block
        // taken from the block's top-left pixel. For example, a 4x2 image gives 8 Y bytes followed
        // by two VU pairs at indexes 8 to 11.
        int frameSize = width * height;
        int yIndex = 0;
        int uvIndex = frameSize;
        int R = 0, G = 0, B = 0;
        int Y = 0, U = 0, V = 0;
        int a = 0xff;
        int argbIndex = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // a is not used obviously
                a = (argb[argbIndex] & 0xff000000) >> 24;
                R = (argb[argbIndex] & 0xff0000) >> 16;
                G = (argb[argbIndex] & 0xff00) >> 8;
                B = (argb[argbIndex] & 0xff);
                argbIndex++;
                // well known RGB to YUV algorithm
                Y = (66 * R + 129 * G + 25 * B + 128 >> 8) + 16;
                U = (-38 * R - 74 * G + 112 * B + 128 >> 8) + 128;
                V = (112 * R - 94 * G - 18 * B + 128 >> 8) + 128;
                // NV21 has a plane of Y and interleaved planes of VU
                // each sampled by a factor of 2
                // meaning for every 4 Y pixels there are 1 V and 1 U
                // Note the sampling is every other pixel AND every other
                // scanline
                // ITU-R BT.601, formerly CCIR 601 is used by JFIF
                // keep Y in the valid range
                yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255
                        : Y));
                // Chroma is sampled only at even rows and even columns.
                if (j % 2 == 0 && i % 2 == 0) {
                    // Keeps both writes inside the array. With an odd width, such as 3x2, a pair
                    // that would not fit is skipped.
                    if (uvIndex < yuv420sp.length - 1) {
                        // keep U/V in the valid range for the first pixel of
                        // each
                        // 2x2 block of pixels
                        yuv420sp[uvIndex++] = (byte) ((V < 0) ? 0
                                : ((V > 255) ? 255 : V));
                        yuv420sp[uvIndex++] = (byte) ((U < 0) ? 0
                                : ((U > 255) ? 255 : U));
                    }
                }
            }
        }
    }

    /**
     * getPixels reads a width by height region from the top-left corner, so both values must fit
     * the bitmap. The result has width*height*3/2 bytes, for example 460800 for 640x480.
     */
    public static byte[] bitmapToYuv(int width, int height, Bitmap mbitmap) {
        int[] out = new int[width * height];
        mbitmap.getPixels(out, 0, width, 0, 0, width, height);
        byte[] b = new byte[width * height * 3 / 2];
        argbToYuv420(b, out, width, height);
        return b;
    }

    /**
     * @param context
     *            Any context will do.
     * @param id
     *            The resource id of the image.
     * @return An object with width and height filed.
     */
    public static int[] getResourceSize(Context context, int id) {
        // Decodes only the bounds, so no pixels are allocated. size[0] is the width and size[1]
        // the height, and both hold -1 when decoding fails.
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), id, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }

    public static int[] getImageSize(String filePath) {
        // Reads the bounds of a file path in the same way; -1 values signal a file that could not
        // be decoded.
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;

        return size;
    }

    /**
     * The larger of the two integer ratios sets the factor, and it is clamped to at least 1 so a
     * small image is not enlarged. For example, 4000x3000 into 500x500 gives max(8, 6) = 8. width
     * and height are divisors, so they must be non-zero.
     */
    private static int computeSimpleSampleSize(BitmapFactory.Options op, int width, int height) {
        int ow = op.outWidth;
        int oh = op.outHeight;
        int rwValue = ow / width;
        int rhValue = oh / height;
        int sampleSize = Math.max(rwValue, rhValue);
        if (sampleSize < 1) {
            sampleSize = 1;
        }
        return sampleSize;
    }

    /**
     * Crops the centred square whose side is the shorter dimension, then rotates it by rotation
     * degrees. For example, 1080x1920 takes a 1080x1080 square starting at y = (1920 - 1080) / 2 =
     * 420.
     */
    public static Bitmap rotateAndCropSquare(final Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        Bitmap temp = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int offsetX = 0;
        int offsetY = 0;
        int x, y;
        if (width < height) {
            x = width;
            y = width;
            offsetY = (height - width) / 2;
        } else {
            x = height;
            y = height;
            offsetX = (width - height) / 2;
        }

        temp = Bitmap.createBitmap(bitmap, offsetX, offsetY, x, y, matrix, true);

        // createBitmap may hand back the source object itself, and recycling it then would destroy
        // the result.
        if (temp != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return temp;
    }

    /**
     * Decodes a sampled thumbnail and scales it to exactly w by h when the sampled size differs.
     * The do/while(false) exists only to give break a target.
     */
    public static Bitmap decodeThumbnailExact(String file, int w, int h) {
        Bitmap sourceBitmap = decodeThumbnail(file, w, h);
        if (sourceBitmap == null) {
            return null;
        }
        Bitmap finalBitmap = sourceBitmap;
        do {
            if (w != sourceBitmap.getWidth() || h != sourceBitmap.getHeight()) {
                try {
                    finalBitmap = Bitmap.createScaledBitmap(sourceBitmap, w, h, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                } finally {
                    // The sampled bitmap is recycled once scaling has been attempted. Because the
                    // size differs, the scaled copy is a separate bitmap.
                    recycleQuietly(sourceBitmap);
                }
            }
        } while (false);
        return finalBitmap;
    }
    
    public static void recycleQuietly(Bitmap bitmap) {
        // Null and already recycled bitmaps are ignored, so calling this twice on one bitmap is
        // harmless.
        if (bitmap != null && !isBitmapRecycled(bitmap)) {
            bitmap.recycle();
        }
    }
    
    public static boolean isBitmapRecycled(Bitmap bitmap) {
        // A null bitmap counts as not recycled.
        return bitmap != null && bitmap.isRecycled();
    }

    public static boolean isImageFile(String path) {
        // Only lowercase .jpg and .png suffixes match; .jpeg and .PNG do not.
        return !TextUtils.isEmpty(path) && (path.endsWith(".jpg") || path.endsWith(".png"));
    }

    /**
     * Compute sample size for {@link BitmapFactory}.
     *
     * @param options instance of {@link BitmapFactory.Options}
     * @param minSideLength the minSideLength
     * @param maxNumOfPixels the maxNumOfPixels
     * 
     * @return sampleSize
     */
    private static int computeSampleSize(BitmapFactory.Options
            options, int minSideLength, int maxNumOfPixels) {
        // lowerBound is the smallest factor that brings w*h within maxNumOfPixels. upperBound is
        // the largest factor that keeps both sides at least minSideLength, or 128 when there is no
        // minimum. For example, 4000x3000 with 1000000 pixels and a 500 minimum gives 4 and 6, and
        // 6 is returned.
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == INVALID_SIZE) ? 1 : (int)
            Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == INVALID_SIZE) ? 128 :
            (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        // When the two bounds conflict, the pixel budget wins over the minimum side.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if ((maxNumOfPixels == INVALID_SIZE) && (minSideLength == INVALID_SIZE)) {
            return 1;
        } else if (minSideLength == INVALID_SIZE) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
}

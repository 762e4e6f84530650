/*
 * Builds EffectStack objects that render and save edited photos. The render helpers configure a
 * stack with an effect command, optional parameters and geometry, then call make, returning false
 * when a step fails. The makePhoto entry points measure the source and attach a task to a new
 * stack. If the shorter side is at least 161 pixels, the source gets a file-based saver. Smaller
 * images are decoded, rotated and rendered by a bitmap task, whose callback writes the JPEG.
 */
package us.renbenix.edit.sdk.base.make;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import us.renbenix.edit.sdk.base.PGEditTools;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.bean.ParamsBean;
import us.renbenix.edit.sdk.base.bean.PortraitSkinMakePhotoBean;
import us.renbenix.edit.sdk.base.bean.TiltShiftMakePhotoBean;
import us.renbenix.edit.sdk.base.utils.ExifFileWriter;
import us.renbenix.edit.sdk.base.utils.MediaStoreHelper;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class PhotoMaker {
    private static final String TAG = PhotoMaker.class.getSimpleName();

    /**
     * Renders with the plain "Effect=Normal" command; returns false if the command or make fails.
     */
    public static boolean renderNormal(EffectStack stack) {
        boolean ret = true;
        if (!stack.setEffect("Effect=Normal")) {
            ret = false;
        } else {
            if (!stack.make()) {
                SdkLog.i(TAG, "make fail");
                ret = false;
            }
        }
        return ret;
    }

    public static boolean renderNormalRotated(EffectStack stack, int rotateDegree) {
        boolean ret = true;
        if (!stack.setEffect("Effect=Normal")) {
            ret = false;
        } else {
            // The second argument is true unless the degree is 0 or 180, so 90 gives true and 180
            // gives false.
            if (!stack.adjustImage(0, rotateDegree == 180 || rotateDegree == 0 ? false : true, rotateDegree, null, false, false, 0, true)) {
                SdkLog.i(TAG, "adjustImage is fail");
                ret = false;
            } else {
                if (!stack.make()) {
                    SdkLog.i(TAG, "make fail");
                    ret = false;
                }
            }
        }
        return ret;
    }

    public static boolean renderWithBean(EffectStack stack, MakePhotoBean bean) {
        boolean ret = true;
        if (!stack.setEffect(bean.getGpuCmd())) {
            SdkLog.i(TAG, "setEffect fail, gpu = " + bean.getGpuCmd());
            ret = false;
        } else {
            // The key and params are applied only when both are non-null; a rejection here returns
            // false without calling make.
            if (bean.getEffectKey() != null && bean.getParams() != null && !stack.setEffectParams(bean.getEffectKey
                    (), bean.getParams())) {
                SdkLog.i(TAG, "setEffectParams fail, effectKey = " + bean.getEffectKey() + ", params = " + bean
                        .getParams());
                ret = false;
            } else {
                // A rejected entry in the parameter map only logs and stops the loop; ret stays
                // true and make alone decides the result.
                for (ParamsBean paramsBean : bean.getParamsMap().values()) {
                    if (!stack.setEffectParams(paramsBean.getEffectKey(), paramsBean.getParams())) {
                        SdkLog.i(TAG, "setEffectParams fail, effectKey = " + paramsBean.getEffectKey() + ", " +
                                "params = " + paramsBean.getParams());
                        break;
                    }
                }
                if (!stack.make()) {
                    SdkLog.i(TAG, "make fail");
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * Two-pass render: the first command is made at the bean's first width and height, that result
     * is stored as input 1, and then the second command and its parameter map run over it.
     */
    public static boolean renderPortrait(EffectStack stack, PortraitSkinMakePhotoBean bean) {
        boolean ret = true;
        if (!stack.setEffect(bean.getFirstGpuCmd())) {
            SdkLog.i(TAG, "setEffect fail, gpu = " + bean.getFirstGpuCmd());
            ret = false;
        } else {
            if (!stack.makeWithSize(bean.getFirstMakeWidth(), bean.getFirstMakeHeight())) {
                SdkLog.i(TAG, "make fail");
                ret = false;
            } else {
                stack.setResultImageToInput(1);

                if (!stack.setEffect(bean.getGpuCmd())) {
                    SdkLog.i(TAG, "setEffect fail, gpu = " + bean.getGpuCmd());
                    ret = false;
                } else {
                    for (ParamsBean paramsBean : bean.getParamsMap().values()) {
                        if (!stack.setEffectParams(paramsBean.getEffectKey(), paramsBean.getParams())) {
                            SdkLog.i(TAG, "setEffectParams fail, effectKey = " + paramsBean.getEffectKey() + ", " +
                                    "params = " + paramsBean.getParams());
                            ret = false;
                            break;
                        }
                    }
                }

                // make runs only if every parameter was accepted, so a rejected parameter returns
                // false without a second render.
                if (ret) {
                    if (!stack.make()) {
                        SdkLog.i(TAG, "make fail");
                        ret = false;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Quality is used only by the file-based saver; a takenTime of -1 or less skips media-store
     * registration, and EXIF is used only when both tmpExif and tmpPath are non-null.
     */
    public static EffectStack makePhotoWithExif(String inputPath, String outputPath, MakePhotoBean bean, int quality,
                                                final SaveCallback callback, long takenTime, byte[] tmpExif,
                                                String tmpPath, Context context) {
        EffectStack stack = new EffectStack();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes bounds only, so outWidth and outHeight are filled without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPath, options);
        // Large images are rendered from the file, small ones from a decoded bitmap
        if (Math.min(options.outHeight, options.outWidth) >= 161) {
            // Example: 4000x3000 gives a minimum of 3000 and takes the file path; 120x900 gives
            // 120 and takes the bitmap path.
            ImageFileSaver task;
            // A takenTime above -1 selects the media-store saver, which also needs the context.
            if (takenTime <= -1) {
                task = new ImageFileSaver();
            } else {
                MediaStoreImageSaver mediaTask = new MediaStoreImageSaver();
                mediaTask.setTakenTime(takenTime);
                mediaTask.setContext(context);
                task = mediaTask;
            }
            if (tmpExif != null && tmpPath != null) {
                task.setExif(tmpExif, tmpPath);
            }
            stack.setTask(task);
            task.setPaths(inputPath, outputPath);
            task.setQuality(quality);
            task.setPhotoBean(bean);
            task.setListener(callback);
        } else {
            // The EXIF bytes and the context are held in a map that the callback reads once and
            // then clears, dropping those references.
            final Map<String, Object> extras = new HashMap<>();
            extras.put("exif", tmpExif);
            extras.put("context", context);
            BitmapRenderTask task = new BitmapRenderTask();
            stack.setTask(task);
            task.setPhotoBean(bean);
            Bitmap bitmap = BitmapFactory.decodeFile(inputPath);
            // The bitmap is rotated here and the bean's rotation is reset to 0, so the caller's
            // bean is changed and the render task sees rotation 0.
            Bitmap rotatedbitmap = PGEditTools.getRotateBitmap(bitmap, bean.getRotate());
            task.setBitmap(rotatedbitmap);
            bean.setRotate(0);
            task.setListener(new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    byte[] tmpExif = (byte[]) extras.get("exif");
                    Context context = (Context) extras.get("context");
                    extras.clear();
                    // With EXIF, the bitmap goes to tmpPath as JPEG and ExifFileWriter merges it
                    // into outputPath; without EXIF, it is written to outputPath directly. The
                    // callback must be non-null here, as it is called without a check.
                    if (tmpExif != null && tmpPath != null) {
                        PGEditTools.bitmapChangeJPGFile(bitmap, tmpPath);
                        try {
                            ExifFileWriter.writeExif(tmpPath, outputPath, tmpExif);
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onFail();
                            return;
                        }
                    } else {
                        PGEditTools.bitmapChangeJPGFile(bitmap, outputPath);
                    }
                    // Registers the JPEG in the media store with takenTime; if insertImage returns
                    // null and the file exists, a media-scanner broadcast is sent instead.
                    if (takenTime > -1) {
                        Uri uri = MediaStoreHelper.insertImage(context.getContentResolver(), outputPath, takenTime,
                                "image/jpeg", 0,
                                new File(outputPath), null);
                        if (uri == null) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            File file = new File(outputPath);
                            if (file.exists()) {
                                intent.setData(Uri.fromFile(file));
                                context.sendBroadcast(intent);
                            }
                        }
                    }
                    callback.onSaved();
                }

                @Override
                public void onFail() {
                    callback.onFail();
                }
            });
        }
        return stack;
    }

    public static EffectStack makePhoto(String inputPath, String outputPath, MakePhotoBean bean, int quality,
                                        SaveCallback callback, byte[] tmpExif, String tmpPath) {
        // Passes takenTime -1 and a null context, so no media-store step runs and the context is
        // never read.
        return makePhotoWithExif(inputPath, outputPath, bean, quality, callback, -1, tmpExif, tmpPath, null);
    }

    public static EffectStack makePhotoWithContext(String inputPath, String outputPath, MakePhotoBean bean, int
            quality,
                                                   SaveCallback callback, long takenTime, byte[] tmpExif,
                                                   String tmpPath, Context context) {
        // Same as makePhotoWithExif; a takenTime above -1 needs a non-null context.
        return makePhotoWithExif(inputPath, outputPath, bean, quality, callback, takenTime, tmpExif, tmpPath, context);
    }

    public static EffectStack makeTiltShiftPhoto(String inputPath, String outputPath, TiltShiftMakePhotoBean bean,
                                                 int maxSize,
                                                 SaveCallback callback) {
        EffectStack stack = new EffectStack();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPath, options);
        // The first-pass size limit is stored on the bean before either task is built, so both
        // paths use it.
        bean.setFirstMaxMakeSize(maxSize);
        if (Math.min(options.outHeight, options.outWidth) >= 161) {
            ImageFileSaver task = new TiltShiftFileSaver();
            stack.setTask(task);
            task.setPaths(inputPath, outputPath);
            // Quality is fixed at 100 for tilt-shift output; the EXIF fields are not set, so save
            // writes to outputPath directly.
            task.setQuality(100);
            task.setPhotoBean(bean);
            task.setListener(callback);
        } else {
            // Small sources are rotated into the bitmap and the bean's rotation is reset to 0,
            // which matches the unrotated first pass in TiltShiftSimpleTask; the callback writes
            // the JPEG with no EXIF step.
            TiltShiftSimpleTask task = new TiltShiftSimpleTask();
            stack.setTask(task);
            Bitmap bitmap = BitmapFactory.decodeFile(inputPath);
            Bitmap rotatedbitmap = PGEditTools.getRotateBitmap(bitmap, bean.getRotate());
            task.setBitmap(rotatedbitmap);
            bean.setRotate(0);
            task.setPhotoBean(bean);
            task.setListener(new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    PGEditTools.bitmapChangeJPGFile(bitmap, outputPath);
                    callback.onSaved();
                }

                @Override
                public void onFail() {
                    callback.onFail();
                }
            });
        }
        return stack;
    }
}

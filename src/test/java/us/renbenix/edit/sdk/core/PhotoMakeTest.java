package us.renbenix.edit.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import us.renbenix.androidsdk.PGFaceMakeUp;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.bean.PGExifInfo;
import us.renbenix.edit.sdk.base.bean.TiltShiftMakePhotoBean;
import us.renbenix.edit.sdk.base.make.EffectStack;
import us.renbenix.edit.sdk.base.make.PhotoMaker;
import us.renbenix.edit.sdk.base.make.SaveCallback;
import us.renbenix.edit.sdk.base.support.RendererHolder;
import us.renbenix.edit.sdk.core.effect.PGAbsEffect;
import us.renbenix.edit.sdk.core.effect.PGFaceBlackEyeEffect;
import us.renbenix.edit.sdk.core.effect.PGFaceEffect;
import us.renbenix.edit.sdk.core.effect.PGFilterEffect;
import us.renbenix.edit.sdk.core.effect.PGWatermarkEffect;
import us.renbenix.edit.sdk.core.utils.Exif;

/** Job 2: a photo made with effects, to a file with its EXIF and to a Bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoMakeTest {

    /** A 400x300 JPEG whose EXIF names a camera maker and asks for a 90 degree turn. */
    static File photo(Context context) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        File file = new File(context.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "EngineTestCam");
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    static PGFilterEffect warm() throws Exception {
        assertEquals(0, EffectDatabaseTest.install());
        PGFilterEffect filter = new PGFilterEffect();
        filter.setEffectKey("C360_Basic_Warm");
        filter.setOpacity(80);
        return filter;
    }

    @Test
    public void makeWritesTheFilteredPhotoWithItsExif() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File input = photo(context);
        File output = new File(context.getCacheDir(), "made.jpg");
        PGEditCoreAPI api = new PGEditCoreAPI(context);
        api.addEffect(warm());
        final Object[] result = new Object[2];
        api.make(input.getPath(), output.getPath(), 0, new IPGEditCallback() {
            @Override
            public void onEditFinish(int state, Object image) {
                result[0] = state;
                result[1] = image;
            }
        });
        assertEquals(0, result[0]);
        assertEquals(output.getPath(), result[1]);
        Bitmap made = BitmapFactory.decodeFile(output.getPath());
        assertEquals(400, made.getWidth());
        assertEquals(300, made.getHeight());
        ExifInterface exif = new ExifInterface(output.getPath());
        assertEquals("EngineTestCam", exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals(ExifInterface.ORIENTATION_NORMAL,
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));
        // The temporary render file is removed once the caller has the result.
        assertEquals(0, context.getFilesDir().listFiles((dir, name) -> name.endsWith(".jpg")).length);
    }

    @Test
    public void makeFromAMissingPhotoReportsFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File output = new File(context.getCacheDir(), "none.jpg");
        PGEditCoreAPI api = new PGEditCoreAPI(context);
        final Object[] result = new Object[2];
        api.make(new File(context.getCacheDir(), "missing.jpg").getPath(), output.getPath(), 0, new IPGEditCallback() {
            @Override
            public void onEditFinish(int state, Object image) {
                result[0] = state;
                result[1] = image;
            }
        });
        assertEquals(-1, result[0]);
        assertEquals(output.getPath(), result[1]);
        assertFalse(output.exists());
    }

    @Test
    public void previewHandsBackABitmap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PGEditCoreAPI api = new PGEditCoreAPI(context);
        api.addEffect(warm());
        Bitmap source = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        final Object[] result = new Object[2];
        api.preview(source, 90, new IPGEditCallback() {
            @Override
            public void onEditFinish(int state, Object image) {
                result[0] = state;
                result[1] = image;
            }
        });
        assertEquals(0, result[0]);
        Bitmap preview = (Bitmap) result[1];
        assertNotNull(preview);
        // Turned by the given orientation.
        assertEquals(48, preview.getWidth());
        assertEquals(64, preview.getHeight());
        assertEquals(Color.BLUE, preview.getPixel(10, 10));

        // With its only effect removed the preview falls back to the normal effect.
        api.removeEffect(api.getCurEffectQueue().peek());
        api.preview(source, 0, new IPGEditCallback() {
            @Override
            public void onEditFinish(int state, Object image) {
                result[0] = state;
                result[1] = image;
            }
        });
        assertEquals(0, result[0]);
        assertEquals(64, ((Bitmap) result[1]).getWidth());
    }

    @Test
    public void photoMakerSavesTheEditAndAddsItToTheMediaStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File input = photo(context);
        File output = new File(context.getCacheDir(), "saved/edit.jpg");
        MakePhotoBean bean = new MakePhotoBean();
        bean.setGpuCmd("Warm");
        bean.setParams("Warm", "Opacity", "80");
        PGExifInfo exif = new PGExifInfo(Exif.getExifData(input.getPath()));
        exif.setOrientation(0);
        final boolean[] saved = new boolean[1];
        EffectStack stack = PhotoMaker.makePhotoWithContext(input.getPath(), output.getPath(), bean, 95,
                new SaveCallback() {
                    @Override
                    public void onSaved() {
                        saved[0] = true;
                    }

                    @Override
                    public void onFail() {
                    }
                }, 1234L, exif.getExifData(), new File(context.getCacheDir(), "tmp.jpg").getPath(), context);
        RendererHolder holder = new RendererHolder(context);
        holder.start();
        holder.renderWithSdk(stack);
        holder.stop();

        assertTrue(saved[0]);
        assertEquals(400, BitmapFactory.decodeFile(output.getPath()).getWidth());
        assertEquals("EngineTestCam", new ExifInterface(output.getPath()).getAttribute(ExifInterface.TAG_MAKE));
        ContentValues row = Shadows.shadowOf(context.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(output.getPath(), row.getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals(Long.valueOf(1234L), row.getAsLong(MediaStore.Images.ImageColumns.DATE_TAKEN));
    }

    @Test
    public void smallPhotoWithoutExifIsAddedToTheMediaStoreToo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap small = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        small.eraseColor(Color.rgb(200, 120, 40));
        File input = new File(context.getCacheDir(), "small.jpg");
        FileOutputStream out = new FileOutputStream(input);
        small.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        File output = new File(context.getCacheDir(), "saved/small.jpg");
        MakePhotoBean bean = new MakePhotoBean();
        bean.setGpuCmd("Warm");
        final boolean[] saved = new boolean[1];
        EffectStack stack = PhotoMaker.makePhotoWithContext(input.getPath(), output.getPath(), bean, 95,
                new SaveCallback() {
                    @Override
                    public void onSaved() {
                        saved[0] = true;
                    }

                    @Override
                    public void onFail() {
                    }
                }, 5678L, null, null, context);
        RendererHolder holder = new RendererHolder(context);
        holder.start();
        holder.renderWithSdk(stack);
        holder.stop();

        assertTrue(saved[0]);
        assertEquals(120, BitmapFactory.decodeFile(output.getPath()).getWidth());
        ContentValues row = Shadows.shadowOf(context.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(output.getPath(), row.getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals(Long.valueOf(5678L), row.getAsLong(MediaStore.Images.ImageColumns.DATE_TAKEN));
    }

    /** Counts onSaved calls in calls[0] and onFail calls in calls[1]. */
    private static SaveCallback counting(final int[] calls) {
        return new SaveCallback() {
            @Override
            public void onSaved() {
                calls[0]++;
            }

            @Override
            public void onFail() {
                calls[1]++;
            }
        };
    }

    @Test
    public void photoMakerReportsAnInputItCannotLoadOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String output = new File(context.getCacheDir(), "failed.jpg").getPath();
        MakePhotoBean bean = new MakePhotoBean();
        bean.setGpuCmd("Warm");
        final int[] calls = new int[2];
        SaveCallback callback = counting(calls);
        RendererHolder holder = new RendererHolder(context);
        holder.start();
        // A missing file goes through the bitmap task; a large photo removed before the render through the file saver.
        holder.renderWithSdk(PhotoMaker.makePhoto(new File(context.getCacheDir(), "missing.jpg").getPath(), output,
                bean, 95, callback, null, null));
        assertEquals(0, calls[0]);
        assertEquals(1, calls[1]);
        File input = photo(context);
        EffectStack stack = PhotoMaker.makePhoto(input.getPath(), output, bean, 95, callback, null, null);
        assertTrue(input.delete());
        holder.renderWithSdk(stack);
        holder.stop();
        assertEquals(0, calls[0]);
        assertEquals(2, calls[1]);
    }

    @Test
    public void photoMakerSavesAPhotoWhoseNameIsNeitherJpegNorPng() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File input = new File(context.getCacheDir(), "photo.img");
        assertTrue(photo(context).renameTo(input));
        File output = new File(context.getCacheDir(), "saved/other.jpg");
        MakePhotoBean bean = new MakePhotoBean();
        bean.setGpuCmd("Warm");
        final int[] calls = new int[2];
        EffectStack stack = PhotoMaker.makePhoto(input.getPath(), output.getPath(), bean, 95, counting(calls), null, null);
        RendererHolder holder = new RendererHolder(context);
        holder.start();
        holder.renderWithSdk(stack);
        holder.stop();
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        assertEquals(400, BitmapFactory.decodeFile(output.getPath()).getWidth());
    }

    @Test
    public void tiltShiftPhotoIsMadeInTwoPasses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File input = photo(context);
        File output = new File(context.getCacheDir(), "tilt.jpg");
        TiltShiftMakePhotoBean bean = new TiltShiftMakePhotoBean();
        bean.setFirstGpuCmd("Effect=TiltShift_Blur");
        bean.setFirstParams("TiltShift_Blur", "blurStrength", "0.5");
        bean.setGpuCmd("Effect=TiltShift_Mix");
        final boolean[] saved = new boolean[1];
        EffectStack stack = PhotoMaker.makeTiltShiftPhoto(input.getPath(), output.getPath(), bean, 200, new SaveCallback() {
            @Override
            public void onSaved() {
                saved[0] = true;
            }

            @Override
            public void onFail() {
            }
        });
        RendererHolder holder = new RendererHolder(context);
        holder.start();
        holder.renderWithSdk(stack);
        holder.stop();
        assertTrue(saved[0]);
        Bitmap made = BitmapFactory.decodeFile(output.getPath());
        assertEquals(400, made.getWidth());
        assertEquals(300, made.getHeight());
    }

    @Test
    public void faceBeautyAndMakeUpRetouchThePhoto() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, EffectDatabaseTest.install());
        PGEditCoreAPI api = new PGEditCoreAPI(context);

        PGFaceEffect beauty = new PGFaceEffect();
        beauty.setFaceArea(new Rect(100, 50, 300, 250));
        beauty.setSkinSoftenStrength(60);
        File output = new File(context.getCacheDir(), "beauty.jpg");
        final Object[] result = new Object[2];
        api.faceBeauty(photo(context).getPath(), output.getPath(), 90, beauty, new IPGEditCallback() {
            @Override
            public void onEditFinish(int state, Object image) {
                result[0] = state;
                result[1] = image;
            }
        });
        assertEquals(0, result[0]);
        assertEquals(400, BitmapFactory.decodeFile(output.getPath()).getWidth());

        // The black-eye texture installed from assets/face is laid over the marked face.
        Bitmap face = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.WHITE);
        PGFaceBlackEyeEffect blackEye = new PGFaceBlackEyeEffect();
        blackEye.setBlackEyeStrong(100);
        Map<String, PGAbsEffect> effects = new HashMap<String, PGAbsEffect>();
        effects.put(blackEye.getEffectKey(), blackEye);
        List<PGFaceMakeUp.PGMakeUpPoint> points = new ArrayList<PGFaceMakeUp.PGMakeUpPoint>();
        for (int xy : new int[]{50, 150}) {
            PGFaceMakeUp.PGMakeUpPoint point = new PGFaceMakeUp.PGMakeUpPoint();
            point.setXY(xy, xy);
            points.add(point);
        }
        final CountDownLatch done = new CountDownLatch(1);
        api.faceMakeUp(face, effects, points, null, null, new IPGEditCallback() {
            @Override
            public void onEditFinish(int state, Object image) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Color.WHITE, face.getPixel(20, 20));
        assertTrue(Color.red(face.getPixel(100, 100)) < 128);
    }

    @Test
    public void watermarkIsDrawnOntoTheMadePhoto() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap dark = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        dark.eraseColor(Color.rgb(20, 20, 20));
        File input = new File(context.getCacheDir(), "dark.jpg");
        FileOutputStream out = new FileOutputStream(input);
        dark.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        PGWatermarkEffect watermark = new PGWatermarkEffect();
        watermark.setMarkItemsJson(400, 300, "[{\"type\": \"text\", \"imageHeightWidthRate\": 0.75,"
                + " \"fontName\": \"Sans\", \"fontSizeRate\": 0.2, \"textColor\": 1, \"content\": \"MARK\","
                + " \"shadow\": 0, \"alpha\": 1.0, \"direct\": 0, \"centerRateX\": 0.5, \"centerRateY\": 0.5,"
                + " \"linespaceRate\": 0, \"characterSpacingRate\": 0, \"angle\": 0},"
                + " {\"type\": \"text\", \"imageHeightWidthRate\": 0.75,"
                + " \"fontName\": \"Sans\", \"fontSizeRate\": 0.2, \"textColor\": 1, \"content\": \"MARK\","
                + " \"shadow\": 0, \"alpha\": 0.6, \"direct\": 0, \"centerRateX\": 0.5, \"centerRateY\": 0.15,"
                + " \"linespaceRate\": 0, \"characterSpacingRate\": 0, \"angle\": 0}]");
        PGEditCoreAPI api = new PGEditCoreAPI(context);
        api.addEffect(watermark);
        File output = new File(context.getCacheDir(), "marked.jpg");
        final Object[] result = new Object[1];
        api.make(input.getPath(), output.getPath(), 0, new IPGEditCallback() {
            @Override
            public void onEditFinish(int state, Object image) {
                result[0] = state;
            }
        });
        assertEquals(0, result[0]);
        Bitmap made = BitmapFactory.decodeFile(output.getPath());
        int light = 0;
        for (int x = 0; x < 400; x++) {
            if (Color.red(made.getPixel(x, 150)) > 200) {
                light++;
            }
        }
        // White text across the middle; the corners stay dark.
        assertTrue(light > 10);
        assertTrue(Color.red(made.getPixel(5, 5)) < 60);
        // The text at 0.6 alpha above it is blended once, so it stays well below white.
        int brightest = 0;
        for (int x = 0; x < 400; x++) {
            brightest = Math.max(brightest, Color.red(made.getPixel(x, 45)));
        }
        assertTrue("brightest " + brightest, brightest > 120 && brightest < 190);
    }
}

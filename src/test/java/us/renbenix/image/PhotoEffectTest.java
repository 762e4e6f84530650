package us.renbenix.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import us.renbenix.LooperWait;
import us.renbenix.edit.sdk.core.Callback;
import us.renbenix.edit.sdk.view.PGEditCompareGLSurfaceView;
import us.renbenix.image.effect.SdkInitializer;
import us.renbenix.image.view.EffectPickHolder;
import us.renbenix.image.view.EffectPickView;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.settings.ImageSaver;
import us.renbenix.matrix.ui.activity.MatrixResultActivity;

/**
 * An effect applied to a photo, the save with its watermark, and the result screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEffectTest {

    /** Idles the main thread until the condition holds (the engine works on its own threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        ShadowLooper.idleMainLooper();
        LooperWait.waitFor(condition, 5000);
    }

    /** Installs the shipped effects, as the app does before the effect screen opens. */
    static void installEffects() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        SdkInitializer.init(new Callback() {
            @Override
            public void onProgress(int p) {
                codes.add(p);
            }

            @Override
            public void onFinished() {
            }
        });
        await(() -> !codes.isEmpty());
        assertEquals(0, (int) codes.get(0));
    }

    /** A dark blue 400x300 photo. */
    static File photo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(20, 40, 160));
        File file = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static PhotoEditActivity openEditor(File photo, File output) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditActivity.class);
        intent.putExtra(PhotoEditActivity.EXTRA_INPUT_PATH, photo.getPath());
        intent.putExtra(PhotoEditActivity.EXTRA_OUTPUT_PATH, output.getPath());
        return Robolectric.buildActivity(PhotoEditActivity.class, intent).setup().get();
    }

    private static Bitmap shown(PGEditCompareGLSurfaceView preview) {
        BitmapDrawable drawable = (BitmapDrawable) preview.getImageView().getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void anEffectTappedInTheListChangesThePreviewAndTheBarBlendsIt() throws Exception {
        installEffects();
        PhotoEditActivity activity = openEditor(photo(), new File(activity().getCacheDir(), "out.jpg"));
        final EffectPickView pickView = activity.findViewById(R.id.effect_pick_epv);
        final PGEditCompareGLSurfaceView preview = activity.findViewById(R.id.effect_pick_preview_iv);
        RecyclerView list = activity.findViewById(R.id.effect_pick_rv);

        // The original, the shipped filters from the effect database but the paid fourth (no billing
        // or unlock ad here), the closing entry; each effect gets its thumbnail rendered on the photo.
        assertEquals(6, list.getAdapter().getItemCount());
        await(() -> pickView.getPresenter().getEffectBitmap(1) != null && pickView.getPresenter().getEffectBitmap(2) != null);
        await(() -> shown(preview) != null);
        final Bitmap original = shown(preview);
        // Scaled to the screen's width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, original.getWidth());

        list.measure(0, 0);
        list.layout(0, 0, 720, 200);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, pickView.getSelectedPosition());
        await(() -> shown(preview) != original);
        assertNotSame(original, shown(preview));
        assertEquals(original.getWidth(), shown(preview).getWidth());

        SeekBar opacity = activity.findViewById(R.id.seek_alpha);
        opacity.setProgress(40);
        assertEquals(0.4f, preview.getAlpha(), 0.001f);
    }

    private static Context activity() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps the effect at the list position once the preview is up; returns the preview before. */
    private static Bitmap chooseEffect(PhotoEditActivity activity, int position) throws Exception {
        final PGEditCompareGLSurfaceView preview = activity.findViewById(R.id.effect_pick_preview_iv);
        RecyclerView list = activity.findViewById(R.id.effect_pick_rv);
        await(() -> shown(preview) != null);
        final Bitmap original = shown(preview);
        list.measure(0, 0);
        list.layout(0, 0, 720, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        await(() -> shown(preview) != original);
        return original;
    }

    @Test
    public void saveWritesTheWatermarkedPhotoAndOpensTheResultScreen() throws Exception {
        installEffects();
        File output = new File(activity().getCacheDir(), "made.jpg");
        PhotoEditActivity activity = openEditor(photo(), output);
        final EffectPickView pickView = activity.findViewById(R.id.effect_pick_epv);
        chooseEffect(activity, 1);

        activity.findViewById(R.id.effect_pick_save_rl).performClick();

        // The blend of photo and effect, with the pic_water mark 10 px from the bottom-right corner.
        String saved = ImageSaver.getLastSavedPath();
        assertNotNull(saved);
        Bitmap photo = BitmapFactory.decodeFile(saved);
        int mark = photo.getPixel(photo.getWidth() - 10 - 24, photo.getHeight() - 10 - 8);
        int plain = photo.getPixel(40, 40);
        assertTrue(Color.red(mark) > 150 && Color.blue(plain) > 120 && Color.red(plain) < 60);
        assertTrue(activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatrixResultActivity.class.getName(), next.getComponent().getClassName());
        MatrixResultActivity result = Robolectric.buildActivity(MatrixResultActivity.class, next).setup().get();

        // The result screen makes the full-size photo through the effect screen's view, then lets
        // the view go.
        await(() -> !MatrixResultActivity.sRunning.get() && new EffectPickHolder(result).getCachedView() == null);
        assertNotNull(BitmapFactory.decodeFile(output.getPath()));
        assertNull(pickView.getPresenter());

        RecyclerView cells = result.findViewById(R.id.matrix_result_rv);
        cells.measure(0, 0);
        cells.layout(0, 0, 720, 1280);
        assertEquals(3, cells.getAdapter().getItemCount());
        TextView saving = result.findViewById(R.id.pg_edit_result_item1_tv);
        assertEquals(result.getString(R.string.pg_sdk_edit_saving), saving.getText().toString());
        // A copy went to the camera album.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertEquals(1, camera.listFiles().length);
        // and the media scanner is asked to index that file.
        Intent scan = shadowOf(result.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        assertEquals(camera.listFiles()[0].getPath(), scan.getData().getPath());

        // The save's event has come; the text fades to "saving complete".
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(result.getString(R.string.pg_sdk_edit_saving_complete), saving.getText().toString());

        // Share to Instagram: the saved photo goes to the installed app.
        android.content.pm.PackageInfo instagram = new android.content.pm.PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(result.getPackageManager()).installPackage(instagram);
        final Intent[] shared = new Intent[1];
        await(() -> {
            result.findViewById(R.id.edit_result_share_ins).performClick();
            shared[0] = shadowOf(result).getNextStartedActivity();
            return shared[0] != null;
        });
        assertEquals(Intent.ACTION_SEND, shared[0].getAction());
        assertEquals("com.instagram.android", shared[0].getPackage());
        assertEquals(saved, ((android.net.Uri) shared[0].getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        us.renbenix.CaptureStorage.asOnADevice();
        // Capture again: the camera's intent, for request 11.
        result.findViewById(R.id.edit_result_item2_btn).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(11, capture.requestCode);
    }

    @Test
    public void twoSavesInARowEachEndOnTheResultScreen_theFirstEndingAfterTheFadeBegan() throws Exception {
        installEffects();
        for (int save = 0; save < 2; save++) {
            PhotoEditActivity activity = openEditor(photo(), new File(activity().getCacheDir(), "made.jpg"));
            final EffectPickView pickView = activity.findViewById(R.id.effect_pick_epv);
            Bitmap original = chooseEffect(activity, 1 + save);
            activity.findViewById(R.id.effect_pick_save_rl).performClick();

            // The first full-size save waits behind a render that is held until the result
            // screen's 2 s mark has passed.
            final java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
            if (save == 0) {
                String json = ((us.renbenix.image.data.item.EffectFilterItem) pickView.getDataProvider().getItems().get(1)).getEffect().json;
                SdkInitializer.getInstance().applyEffect(original, json, (code, obj) -> {
                    try {
                        held.await();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                });
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            MatrixResultActivity result = Robolectric.buildActivity(MatrixResultActivity.class, next).setup().get();
            RecyclerView cells = result.findViewById(R.id.matrix_result_rv);
            cells.measure(0, 0);
            cells.layout(0, 0, 720, 1280);
            if (save == 0) {
                ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
                assertTrue(MatrixResultActivity.sRunning.get());
                held.countDown();
            }
            await(() -> !MatrixResultActivity.sRunning.get() && new EffectPickHolder(result).getCachedView() == null);
            ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
            TextView saving = result.findViewById(R.id.pg_edit_result_item1_tv);
            assertEquals(result.getString(R.string.pg_sdk_edit_saving_complete), saving.getText().toString());
        }
    }

    @Test
    public void aSaveThatWritesNothingLeavesTheResultScreenWithoutTheEarlierPhoto() throws Exception {
        installEffects();
        Bitmap earlier = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        assertNotNull(ImageSaver.save(earlier, "earlier"));
        // A gallery photo whose file is gone: there is no preview to save.
        PhotoEditActivity activity = openEditor(new File(activity().getCacheDir(), "gone.jpg"),
                new File(activity().getCacheDir(), "made.jpg"));
        activity.findViewById(R.id.effect_pick_save_rl).performClick();
        assertNull(ImageSaver.getLastSavedPath());

        Intent next = shadowOf(activity).getNextStartedActivity();
        MatrixResultActivity result = Robolectric.buildActivity(MatrixResultActivity.class, next).setup().get();
        RecyclerView cells = result.findViewById(R.id.matrix_result_rv);
        cells.measure(0, 0);
        cells.layout(0, 0, 720, 1280);
        android.widget.ImageView shown = result.findViewById(R.id.pg_edit_result_item1_iv);
        assertNull(((BitmapDrawable) shown.getDrawable()).getBitmap());
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertNull(camera.listFiles());
    }

    @Test
    public void theUpdateNoteOpensItsPageAndReportsEachClick() throws Exception {
        final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = "{\"status\":200,\"message\":\"ok\",\"data\":{}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            us.renbenix.matrix.model.settings.PreferenceUtils.put(activity(), "apps_server_url",
                    "http://127.0.0.1:" + server.getAddress().getPort());
            MatrixResultActivity result = Robolectric.buildActivity(MatrixResultActivity.class).setup().get();
            us.renbenix.matrix.model.databean.CheckVersionBean note = new us.renbenix.matrix.model.databean.CheckVersionBean();
            note.note = "A new version is out";
            note.type = "update";
            note.jumpUrl = "https://example.org/app";
            note.forceInner = 0;
            us.renbenix.matrix.ui.cellview.EditResultUpdateCell cell = new us.renbenix.matrix.ui.cellview.EditResultUpdateCell(result, note);
            RecyclerView parent = result.findViewById(R.id.matrix_result_rv);
            android.view.View row = cell.createViewHolder(parent).itemView;
            assertEquals("A new version is out", ((TextView) row.findViewById(R.id.pg_edit_result_item_update_tv)).getText().toString());

            row.findViewById(R.id.pg_edit_result_item_update_btn).performClick();
            row.performClick();
            Intent page = shadowOf(result).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("https://example.org/app", page.getDataString());
            await(() -> requests.size() == 2);
            // Each click is reported with its count (the requests may arrive in either order).
            assertTrue(requests.stream().allMatch(r -> r.startsWith("POST /promotion/reportNote?") && r.contains("type=update")));
            assertTrue(requests.stream().anyMatch(r -> r.contains("&click=1&")));
            assertTrue(requests.stream().anyMatch(r -> r.contains("&click=2&")));
        } finally {
            server.stop(0);
        }
    }
}

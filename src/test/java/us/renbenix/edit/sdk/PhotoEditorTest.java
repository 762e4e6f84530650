package us.renbenix.edit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import us.renbenix.edit.sdk.base.PGEditSDK;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.bean.PGEditCropMenuBean;
import us.renbenix.edit.sdk.base.bean.PGEditLightzoneEnhanceMenuBean;
import us.renbenix.edit.sdk.base.bean.PGEditLightzoneMenuBean;
import us.renbenix.edit.sdk.base.bean.PGEditMenuBean;
import us.renbenix.edit.sdk.base.bean.PGEditTiltShiftMenuBean;
import us.renbenix.edit.sdk.base.controller.PGEditController;
import us.renbenix.edit.sdk.base.effect.EffectCategory;
import us.renbenix.edit.sdk.base.effect.EffectItem;
import us.renbenix.edit.sdk.base.support.EditHistory;
import us.renbenix.edit.sdk.base.support.EditMenuRegistry;
import us.renbenix.edit.sdk.base.view.PGEditCropView;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.effect2.EffectManager;
import us.renbenix.edit.sdk.core.model.EftPackage;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.view.PGEditCompareGLSurfaceView;

/**
 * The photo editor screen: opened on a photo through PGEditSDK.startEdit, a menu
 * applied, undone and redone, saving, quitting and the about dialog. The shipped licence key is
 * refused, so the menu bar is not built; the menu jobs begin behind that check by opening the menu
 * the licence would list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {
    private File out;
    private PGEditActivity editor;
    private PGEditController controller;
    private RuntimeException refusal;

    /** A photo 80 wide and 40 high, written as a JPEG. */
    private static File photo(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(200, 120, 40));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return file;
    }

    /** Runs the main looper (and waits on the editor's worker thread) until done holds. */
    private void runUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (NullPointerException e) {
                refusal = e;
            }
            if (done.call()) {
                return;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the editor as a caller does, through PGEditSDK.startEdit, and waits for the photo. */
    private Intent open() throws Exception {
        File in = photo("in.jpg");
        out = new File(in.getParentFile(), "out.jpg");
        return open(in, out.getPath());
    }

    private Intent open(File in, String output) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PGEditSDK.instance().startEdit(host, PGEditActivity.class, in.getPath(), output);
        final ShadowActivity shadowHost = shadowOf(host);
        final Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowHost.peekNextStartedActivity()) != null);
        ActivityController<PGEditActivity> built = Robolectric.buildActivity(PGEditActivity.class, started[0]);
        try {
            built.setup();
        } catch (NullPointerException e) {
            refusal = e;
        }
        editor = built.get();
        controller = ReflectionHelpers.getField(editor, "editController");
        runUntil(() -> shown() != null && refusal != null);
        return started[0];
    }

    private Bitmap shown() {
        ImageView view = ((PGEditCompareGLSurfaceView) editor.findViewById(R.id.pg_sdk_edit_compare_view)).getImageView();
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private EditHistory history() {
        return ReflectionHelpers.getField(controller, "mStepManager");
    }

    /** Opens a menu as a tap on the menu bar does, with the beans EditMenuRegistry builds for it. */
    private void openMenu(EffectCategory category) throws Exception {
        PGEditMenuBean bean = new PGEditMenuBean(editor);
        bean.setEffect(category);
        if (category.getItems() != null) {
            List<PGEditMenuBean> children = new ArrayList<PGEditMenuBean>();
            for (EffectItem item : category.getItems()) {
                PGEditMenuBean child = category == EffectCategory.lightzoneClass
                        ? (item == EffectItem.enhance ? new PGEditLightzoneEnhanceMenuBean(editor) : new PGEditLightzoneMenuBean(editor))
                        : category == EffectCategory.cropClass ? new PGEditCropMenuBean(editor)
                        : category == EffectCategory.tiltshiftClass ? new PGEditTiltShiftMenuBean(editor)
                        : new PGEditMenuBean(editor);
                child.setEffect(item);
                children.add(child);
            }
            bean.setChildList(children);
        }
        View tab = new View(editor);
        tab.setTag(bean);
        ReflectionHelpers.callInstanceMethod(controller, "menuClick", ReflectionHelpers.ClassParameter.from(View.class, tab));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void tapItem(EffectItem item) {
        ViewGroup row = (ViewGroup) editor.findViewById(R.id.pg_sdk_edit_second_menu_scroll);
        row = (ViewGroup) row.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((PGEditMenuBean) row.getChildAt(i).getTag()).getEffect() == item) {
                row.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Rotates the photo right in the Rotate menu and applies it. */
    private void rotateRight() throws Exception {
        openMenu(EffectCategory.rotateClass);
        tapItem(EffectItem.rotateRight);
        editor.findViewById(R.id.pg_sdk_edit_save_effect).performClick();
        runUntil(() -> history().getEntries().size() == 2 && shown().getWidth() == 40);
    }

    @Test
    public void editorOpensOnThePhotoAndTheUnlicensedMenuBarIsRefused() throws Exception {
        Intent started = open();
        assertEquals(PGEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(80, shown().getWidth());
        assertEquals(40, shown().getHeight());
        // The shipped key does not pass the licence check, so the function list is null and the
        // menu bar is not built: the code's own refusal path.
        assertNotNull(refusal);
        assertEquals("isFunctionEnable", refusal.getStackTrace()[0].getMethodName());
        assertEquals(0, ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.pg_sdk_edit_first_menus)).getChildAt(0)).getChildCount());
        assertFalse(editor.findViewById(R.id.pg_sdk_edit_last).isEnabled());
        // The hue, saturation and lightness bar holds its layout once.
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.pg_sdk_edit_three_seekbar)).getChildCount());
    }

    /** Drags a corner of the box (the left or right one, at its top or bottom) sideways by dx. */
    private static void dragCorner(PGEditCropView crop, boolean left, boolean top, float dx) {
        RectF box = crop.getCropRectF();
        float x = 40 + (left ? box.left : box.right) * 1000;
        float y = 375 + (top ? box.top : box.bottom) * 750;
        crop.onTouch(crop, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        crop.onTouch(crop, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        crop.onTouch(crop, MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    private static float heightOverWidth(PGEditCropView crop) {
        RectF box = crop.getCropRectF();
        return (box.bottom - box.top) * 750 / ((box.right - box.left) * 1000);
    }

    /** Drags the crop box's lower-right corner 100 px in and gives the box's height over its width. */
    private static float heightOverWidthAfterADrag(PGEditCropView crop) {
        dragCorner(crop, false, false, -100);
        return heightOverWidth(crop);
    }

    @Test
    public void goldenRatioCropsKeepTheirShapeWhileACornerIsDragged() {
        PGEditCropView crop = new PGEditCropView(RuntimeEnvironment.getApplication());
        crop.setWidthHeight(1080, 1500, 1000, 750, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
        crop.showCrop618Vertical();
        assertEquals(1.618f, heightOverWidthAfterADrag(crop), 0.02f);
        crop.showCrop618Horizontal();
        assertEquals(0.618f, heightOverWidthAfterADrag(crop), 0.02f);

        // A corner dragged in and then out past the photo's top or bottom stops there, in shape.
        boolean[][] corners = {{true, false}, {true, true}, {false, false}};
        for (boolean[] corner : corners) {
            crop.showCrop618Vertical();
            float inward = corner[0] ? 100 : -100;
            dragCorner(crop, corner[0], corner[1], inward);
            dragCorner(crop, corner[0], corner[1], -1.5f * inward);
            RectF box = crop.getCropRectF();
            assertEquals(1.618f, heightOverWidth(crop), 0.02f);
            assertTrue(box.top >= 0 && box.bottom <= 1.001f);
        }
    }

    @Test
    public void rotateIsAppliedUndoneAndRedone() throws Exception {
        open();
        rotateRight();
        assertEquals(80, shown().getHeight());
        View undo = editor.findViewById(R.id.pg_sdk_edit_last);
        View redo = editor.findViewById(R.id.pg_sdk_edit_next);
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        undo.performClick();
        runUntil(() -> shown().getWidth() == 80);
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());

        redo.performClick();
        runUntil(() -> shown().getWidth() == 40);
        assertTrue(undo.isEnabled());
    }

    @Test
    public void filterWithOpacityIsApplied() throws Exception {
        open();
        openMenu(EffectCategory.effectClass);
        // The filter row of the one shipped package: an empty item, then its five filters.
        ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.pg_sdk_edit_second_menu_scroll)).getChildAt(0);
        assertEquals(6, row.getChildCount());
        View mono = row.getChildAt(2);
        mono.performClick();
        // Tapping the chosen filter again opens its opacity.
        mono.performClick();
        View seekLayout = editor.findViewById(R.id.pg_sdk_edit_seekbar);
        assertEquals(View.VISIBLE, seekLayout.getVisibility());
        SeekBar seekBar = (SeekBar) seekLayout.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener seekListener = ReflectionHelpers.getField(seekBar, "mOnSeekBarChangeListener");
        seekBar.setProgress(60);
        seekListener.onProgressChanged(seekBar, 60, true);
        seekLayout.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, seekLayout.getVisibility());

        // The confirmed opacity is kept for the filter and goes with it into the photo that is made.
        String key = ((PGEftDispInfo) mono.getTag()).eft_key;
        assertEquals(60, EditMenuRegistry.getInstance().getInt(key, 100));
        Object menu = ReflectionHelpers.getField(controller, "mCurrentMenuController");
        MakePhotoBean made = ReflectionHelpers.getField(menu, "mMakePhotoBean");
        assertEquals("60", made.getGpuParamsMap().get("EffectOpacity"));

        // Reopening the opacity, dragging it and cancelling keeps the confirmed 60.
        mono.performClick();
        seekBar.setProgress(20);
        seekListener.onProgressChanged(seekBar, 20, true);
        seekLayout.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("60", made.getGpuParamsMap().get("EffectOpacity"));

        editor.findViewById(R.id.pg_sdk_edit_save_effect).performClick();
        runUntil(() -> history().getEntries().size() == 2);
        assertTrue(editor.findViewById(R.id.pg_sdk_edit_last).isEnabled());
    }

    @Test
    public void twoFilterPackagesAreListedAndATapOpensOnesFilters() throws Exception {
        open();
        // The shipped package listed twice stands for a second filter package.
        PGEditCoreAPI.loadFilterPkgs();
        Map<EftPackage.Category, List<EftPackage>> byUsage = ReflectionHelpers.getField(EffectManager.getInstance(), "effectsByUsage");
        List<EftPackage> filters = byUsage.get(EftPackage.Category.Filter);
        filters.add(filters.get(0));
        try {
            openMenu(EffectCategory.effectClass);
            ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.pg_sdk_edit_second_menu_scroll)).getChildAt(0);
            assertEquals(2, row.getChildCount());
            row.getChildAt(1).performClick();
            ViewGroup effects = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.pg_sdk_edit_third_menu_scroll)).getChildAt(0);
            assertEquals(6, effects.getChildCount());
        } finally {
            filters.remove(1);
        }
    }

    @Test
    public void lightingFromTheShippedPackageIsApplied() throws Exception {
        open();
        openMenu(EffectCategory.lightingClass);
        // One lighting package is shipped, so its lightings fill the row: an empty item, Glow, Shade.
        ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.pg_sdk_edit_second_menu_scroll)).getChildAt(0);
        assertEquals(3, row.getChildCount());
        View glow = row.getChildAt(1);
        assertEquals("C360_Light_Glow", ((PGEftDispInfo) glow.getTag()).eft_key);
        glow.performClick();
        glow.performClick();
        View seekLayout = editor.findViewById(R.id.pg_sdk_edit_lighting_seekbar);
        assertEquals(View.VISIBLE, seekLayout.getVisibility());
        seekLayout.findViewById(R.id.random).performClick();
        seekLayout.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        editor.findViewById(R.id.pg_sdk_edit_save_effect).performClick();
        runUntil(() -> history().getEntries().size() == 2);
    }

    @Test
    public void backWhileTheOpacityIsOpenClosesOnlyTheSlider() throws Exception {
        open();
        openMenu(EffectCategory.effectClass);
        View mono = ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.pg_sdk_edit_second_menu_scroll)).getChildAt(0)).getChildAt(2);
        mono.performClick();
        mono.performClick();
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, editor.findViewById(R.id.pg_sdk_edit_seekbar).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.pg_sdk_edit_second_menus).getVisibility());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void saveReturnsTheWrittenPhoto() throws Exception {
        open();
        rotateRight();
        editor.findViewById(R.id.pg_sdk_edit_save).performClick();
        runUntil(() -> editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(out.getPath(), shadowOf(editor).getResultIntent().getStringExtra("output_file"));
        Bitmap saved = BitmapFactory.decodeFile(out.getPath());
        assertEquals(40, saved.getWidth());
        assertEquals(80, saved.getHeight());
    }

    @Test
    public void saveWithoutOutputWritesBesideAnUpperCasePhoto() throws Exception {
        File in = photo("IN.JPG");
        long length = in.length();
        open(in, null);
        rotateRight();
        editor.findViewById(R.id.pg_sdk_edit_save).performClick();
        runUntil(() -> editor.isFinishing());
        File edited = new File(in.getParentFile(), "IN_edit.JPG");
        assertEquals(edited.getPath(), shadowOf(editor).getResultIntent().getStringExtra("output_file"));
        assertEquals(40, BitmapFactory.decodeFile(edited.getPath()).getWidth());
        assertEquals(80, BitmapFactory.decodeFile(in.getPath()).getWidth());
        assertEquals(length, in.length());
    }

    @Test
    public void saveWithoutEditReturnsNotChanged() throws Exception {
        open();
        editor.findViewById(R.id.pg_sdk_edit_save).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(2, shadowOf(editor).getResultCode());
        assertFalse(out.exists());
    }

    @Test
    public void quitAfterAnEditAsksFirst() throws Exception {
        open();
        rotateRight();
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(editor.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertEquals(1, shadowOf(editor).getResultCode());
    }

    @Test
    public void aboutDialogShowsFromTheBanner() throws Exception {
        open();
        editor.findViewById(R.id.pg_sdk_edit_banner).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        ArrayList<View> found = new ArrayList<>();
        about.getWindow().getDecorView().findViewsWithText(found,
                editor.getString(R.string.pg_sdk_edit_about_desc), View.FIND_VIEWS_WITH_TEXT);
        about.getWindow().getDecorView().findViewsWithText(found,
                editor.getString(R.string.pg_sdk_edit_download), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, found.size());
    }
}

package us.renbenix.edit.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import us.renbenix.androidsdk.PGGLListener;
import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.edit.sdk.R;
import us.renbenix.edit.sdk.adapter.EffectSelectAdapter;
import us.renbenix.edit.sdk.adapter.EffectTypeAdapter;
import us.renbenix.edit.sdk.adapter.PGEditHSLMenuAdapter;
import us.renbenix.edit.sdk.adapter.PGEditMenuAdapter;
import us.renbenix.edit.sdk.base.bean.PGEditMenuBean;
import us.renbenix.edit.sdk.base.view.EffectTypeMaskView;
import us.renbenix.edit.sdk.base.view.IMenuItemView;
import us.renbenix.edit.sdk.base.view.IPGEditRandomSeekBarView;
import us.renbenix.edit.sdk.base.view.IPGEditRandomSeekBarViewListener;
import us.renbenix.edit.sdk.base.view.IPGEditSeekBarView;
import us.renbenix.edit.sdk.base.view.IPGEditSeekBarViewListener;
import us.renbenix.edit.sdk.base.view.IPGEditThreeSeekBarView;
import us.renbenix.edit.sdk.base.view.IPGEditThreeSeekBarViewListener;
import us.renbenix.edit.sdk.base.view.IPGEditTiltShiftSeekBarView;
import us.renbenix.edit.sdk.base.view.IPGEditTiltShiftSeekBarViewListener;
import us.renbenix.edit.sdk.base.view.IPGEditView;
import us.renbenix.edit.sdk.base.view.IPGEditViewListener;
import us.renbenix.edit.sdk.base.view.IPGEditViewMenuListener;
import us.renbenix.edit.sdk.base.view.PGEditAutoHideTextView;
import us.renbenix.edit.sdk.base.view.PGEditTiltShiftOnSeekChangeListener;
import us.renbenix.edit.sdk.base.view.PGEditTiltShiftSeekBar;
import us.renbenix.edit.sdk.base.widget.BaseHoriScrollItemAdapter;
import us.renbenix.edit.sdk.base.widget.LinearHoriScrollView;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;

/**
 * The editor screen (layout pg_sdk_edit_main_layout): a top bar (quit, about, undo, redo, save),
 * the photo, and at the bottom the main menu row, or while a menu is open its rows of items with
 * back, name and apply, and the seek bars that the menus open over it.
 */
public class PGEditViewImpl implements IPGEditView {
    private static final int ANIM_DURATION = 300;

    private Activity activity;
    private IPGEditViewListener listener;
    private IPGEditViewMenuListener menuListener;

    private View topLayout;
    private ViewGroup centerLayout;
    private PGEditCompareGLSurfaceView compareView;
    private View progressView;
    private PGEditAutoHideTextView nameAutoHideTextView;
    private PGEditAutoHideTextView valueAutoHideTextView;
    private LinearHoriScrollView firstMenus;
    private View secondMenusLayout;
    private LinearHoriScrollView secondScroll;
    private LinearHoriScrollView thirdScroll;
    private TextView secondBottomName;
    private View backMainView;
    private View effectBackView;
    private View lastView;
    private View nextView;

    @Override
    public void initView(Activity activity) {
        this.activity = activity;
        activity.setContentView(R.layout.pg_sdk_edit_main_layout);
        topLayout = activity.findViewById(R.id.pg_sdk_edit_top_layout);
        centerLayout = (ViewGroup) activity.findViewById(R.id.pg_sdk_edit_center_layout);
        compareView = (PGEditCompareGLSurfaceView) activity.findViewById(R.id.pg_sdk_edit_compare_view);
        progressView = activity.findViewById(R.id.pg_sdk_edit_progress);
        nameAutoHideTextView = (PGEditAutoHideTextView) activity.findViewById(R.id.pg_sdk_edit_name_auto_hide);
        valueAutoHideTextView = (PGEditAutoHideTextView) activity.findViewById(R.id.pg_sdk_edit_value_auto_hide);
        firstMenus = (LinearHoriScrollView) activity.findViewById(R.id.pg_sdk_edit_first_menus);
        secondMenusLayout = activity.findViewById(R.id.pg_sdk_edit_second_menus);
        secondScroll = (LinearHoriScrollView) activity.findViewById(R.id.pg_sdk_edit_second_menu_scroll);
        thirdScroll = (LinearHoriScrollView) activity.findViewById(R.id.pg_sdk_edit_third_menu_scroll);
        secondBottomName = (TextView) activity.findViewById(R.id.pg_sdk_edit_second_bottom_name);
        backMainView = activity.findViewById(R.id.pg_sdk_edit_back_main);
        effectBackView = activity.findViewById(R.id.pg_sdk_edit_effect_back);
        lastView = activity.findViewById(R.id.pg_sdk_edit_last);
        nextView = activity.findViewById(R.id.pg_sdk_edit_next);
        enableNextAndLast(false, false);

        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.pg_sdk_edit_effect_back) {
                    if (menuListener != null) {
                        menuListener.onEffectBackClick();
                    }
                } else if (listener == null) {
                    return;
                } else if (id == R.id.pg_sdk_edit_quit) {
                    listener.onQuitClick();
                } else if (id == R.id.pg_sdk_edit_banner) {
                    listener.onBannerClick();
                } else if (id == R.id.pg_sdk_edit_last) {
                    listener.onLastStepClick();
                } else if (id == R.id.pg_sdk_edit_next) {
                    listener.onNextStepClick();
                } else if (id == R.id.pg_sdk_edit_save) {
                    listener.onSavePhotoClick();
                } else if (id == R.id.pg_sdk_edit_back_main) {
                    listener.onBackClick();
                } else if (id == R.id.pg_sdk_edit_save_effect) {
                    listener.onSaveEffectClick();
                }
            }
        };
        for (int id : new int[]{R.id.pg_sdk_edit_quit, R.id.pg_sdk_edit_banner, R.id.pg_sdk_edit_last,
                R.id.pg_sdk_edit_next, R.id.pg_sdk_edit_save, R.id.pg_sdk_edit_back_main,
                R.id.pg_sdk_edit_effect_back, R.id.pg_sdk_edit_save_effect}) {
            activity.findViewById(id).setOnClickListener(clicks);
        }
    }

    @Override
    public void setListener(final IPGEditViewListener listener) {
        this.listener = listener;
        compareView.getPGGLSurfaceView().setListener(new PGGLListener() {
            @Override
            public void glCreated(GL10 gl) {
                listener.onGLCreated(gl);
            }

            @Override
            public void glDestroyed() {
            }
        });
    }

    @Override
    public void setMenuListener(IPGEditViewMenuListener listener) {
        this.menuListener = listener;
    }

    @Override
    public PGGLSurfaceView getPGGLSurfaceView() {
        return compareView.getPGGLSurfaceView();
    }

    @Override
    public PGEditCompareGLSurfaceView getCompareGLSurfaceView() {
        return compareView;
    }

    @Override
    public void setImageViewPhoto(Bitmap bitmap) {
        compareView.setImageViewPhoto(bitmap);
    }

    @Override
    public void setImageViewLayoutParam(int width, int height) {
        compareView.setImageViewLayoutParam(width, height);
    }

    @Override
    public void showFirstImageViewPhoto(List<PGEditMenuBean> menus, float showCount, View.OnClickListener clickListener) {
        PGEditMenuAdapter adapter = new PGEditMenuAdapter();
        adapter.setContext(activity);
        adapter.setClickListener(clickListener);
        adapter.setList(menus);
        firstMenus.setItemCountOnScreen(showCount);
        firstMenus.setAdapter(adapter);
        firstMenus.setVisibility(View.VISIBLE);
    }

    /**
     * Redo is the next step and undo the last one.
     */
    @Override
    public void enableNextAndLast(boolean enableNext, boolean enableLast) {
        nextView.setEnabled(enableNext);
        lastView.setEnabled(enableLast);
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Busy: a photo is being made, or a seek bar is open over the menu.
     */
    @Override
    public boolean isInProgressing() {
        for (int id : new int[]{R.id.pg_sdk_edit_progress, R.id.pg_sdk_edit_seekbar, R.id.pg_sdk_edit_lighting_seekbar,
                R.id.pg_sdk_edit_three_seekbar, R.id.pg_sdk_edit_tiltshift_seekbar}) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void toastFirstFail(Context context) {
        Toast.makeText(context, R.string.pg_sdk_edit_first_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toastFailForSdCard(Context context, boolean hasSD) {
        Toast.makeText(context, hasSD ? R.string.pg_sdk_edit_sdcard_fail : R.string.pg_sdk_edit_no_sdcard,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toastMakePhotoFail(Context context) {
        Toast.makeText(context, R.string.pg_sdk_edit_make_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showQuitDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.pg_sdk_edit_quit_message)
                .setPositiveButton(R.string.pg_sdk_edit_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuitDialogConfirm();
                    }
                })
                .setNegativeButton(R.string.pg_sdk_edit_cancel, null)
                .show();
    }

    @Override
    public ViewGroup getCenterLayout() {
        return centerLayout;
    }

    @Override
    public View getSecondMenusLayout() {
        return secondMenusLayout;
    }

    @Override
    public LinearHoriScrollView getSecondHorizontalLayout() {
        return secondScroll;
    }

    @Override
    public LinearHoriScrollView getThirdHorizontalLayout() {
        return thirdScroll;
    }

    @Override
    public TextView getSecondBottomName() {
        return secondBottomName;
    }

    @Override
    public View getEffectBackView() {
        return effectBackView;
    }

    @Override
    public View getBackMainView() {
        return backMainView;
    }

    @Override
    public PGEditAutoHideTextView getNameAutoHideTextView() {
        return nameAutoHideTextView;
    }

    @Override
    public PGEditAutoHideTextView getValueAutoHideTextView() {
        return valueAutoHideTextView;
    }

    /**
     * Fades the view from one alpha to another and runs end when the fade is over (on the main
     * thread, whether or not the view was drawn meanwhile).
     */
    private static void fade(View view, float from, float to, Runnable end) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(ANIM_DURATION);
        view.startAnimation(animation);
        if (end != null) {
            new Handler(Looper.getMainLooper()).postDelayed(end, ANIM_DURATION);
        }
    }

    @Override
    public void moveTopAndCenterToUpWithAnimation() {
        fade(topLayout, 1f, 0f, null);
        topLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void backTopAndCenterWithAnimation() {
        topLayout.setVisibility(View.VISIBLE);
        fade(topLayout, 0f, 1f, null);
    }

    @Override
    public void showBottomSecondMenuWithAnimation() {
        secondMenusLayout.setVisibility(View.VISIBLE);
        firstMenus.setVisibility(View.INVISIBLE);
        fade(secondMenusLayout, 0f, 1f, new Runnable() {
            @Override
            public void run() {
                if (menuListener != null) {
                    menuListener.onShowSecondAnimationEnd();
                }
            }
        });
    }

    @Override
    public void hideBottomSecondMenuWithAnimation() {
        firstMenus.setVisibility(View.VISIBLE);
        fade(secondMenusLayout, 1f, 0f, new Runnable() {
            @Override
            public void run() {
                if (menuListener != null) {
                    menuListener.onHideBottomSecondMenuWithAnimationFinish();
                }
            }
        });
    }

    @Override
    public void changeSecondBottomLayoutWithAnimation() {
        fade(secondBottomName, 1f, 0f, new Runnable() {
            @Override
            public void run() {
                if (menuListener != null) {
                    menuListener.onChangeSecondBottomLayoutWithAnimationFinish();
                }
            }
        });
    }

    @Override
    public void resetSecondBottomLayoutWithAnimation() {
        fade(secondBottomName, 1f, 0f, new Runnable() {
            @Override
            public void run() {
                if (menuListener != null) {
                    menuListener.onResetSecondBottomLayoutWithAnimationFinish();
                }
            }
        });
    }

    @Override
    public void backSecondMenuWithAnimation() {
        secondScroll.setVisibility(View.VISIBLE);
        fade(thirdScroll, 1f, 0f, new Runnable() {
            @Override
            public void run() {
                thirdScroll.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showEffectBackWithAnimation() {
        backMainView.setVisibility(View.GONE);
        effectBackView.setVisibility(View.VISIBLE);
        effectBackView.setClickable(true);
        fade(effectBackView, 0f, 1f, null);
    }

    @Override
    public void hideEffectBackWithAnimation() {
        effectBackView.setVisibility(View.GONE);
        backMainView.setVisibility(View.VISIBLE);
        fade(backMainView, 0f, 1f, null);
    }

    @Override
    public void quitMenu() {
        thirdScroll.setVisibility(View.GONE);
        effectBackView.setVisibility(View.GONE);
        backMainView.setVisibility(View.VISIBLE);
        backTopAndCenterWithAnimation();
        hideBottomSecondMenuWithAnimation();
    }

    private void showRow(LinearHoriScrollView row, float showCount,
                         BaseHoriScrollItemAdapter<?> adapter) {
        row.setVisibility(View.VISIBLE);
        row.setItemCountOnScreen(showCount);
        row.setAdapter(adapter);
    }

    @Override
    public void addSecondChildViews(List<PGEditMenuBean> menus, float showCount, View.OnClickListener clickListener) {
        showMenus(new PGEditMenuAdapter(), menus, showCount, clickListener);
    }

    @Override
    public void addSecondHSLChildViews(List<PGEditMenuBean> menus, float showCount, View.OnClickListener clickListener) {
        showMenus(new PGEditHSLMenuAdapter(), menus, showCount, clickListener);
    }

    private void showMenus(PGEditMenuAdapter adapter, List<PGEditMenuBean> menus, float showCount,
                           View.OnClickListener clickListener) {
        adapter.setContext(activity);
        adapter.setClickListener(clickListener);
        adapter.setList(menus);
        thirdScroll.setVisibility(View.GONE);
        showRow(secondScroll, showCount, adapter);
    }

    @Override
    public void addSecondEffectTypeChildViews(List<PGEftPkgDispInfo> packages, float showCount, View.OnClickListener clickListener) {
        EffectTypeAdapter adapter = new EffectTypeAdapter();
        adapter.setContext(activity);
        adapter.setClickListener(clickListener);
        adapter.setList(packages);
        thirdScroll.setVisibility(View.GONE);
        showRow(secondScroll, showCount, adapter);
    }

    private EffectSelectAdapter effectAdapter(LinearHoriScrollView row, List<PGEftDispInfo> effects,
                                              View.OnClickListener selectListener, View.OnClickListener reselectListener,
                                              String maskDrawableName, View selectedView) {
        EffectSelectAdapter adapter = new EffectSelectAdapter(row, -1);
        adapter.setContext(activity);
        adapter.setSelectListener(selectListener);
        adapter.setReselectListener(reselectListener);
        adapter.setMaskDrawableName(maskDrawableName);
        adapter.setSelectedView(selectedView);
        adapter.setList(effects);
        return adapter;
    }

    @Override
    public void addSecondEffectChildViews(List<PGEftDispInfo> effects, float showCount, View.OnClickListener selectListener,
                                          View.OnClickListener reselectListener, String maskDrawableName, View selectedView) {
        thirdScroll.setVisibility(View.GONE);
        showRow(secondScroll, showCount, effectAdapter(secondScroll, effects, selectListener, reselectListener,
                maskDrawableName, selectedView));
    }

    @Override
    public void addSecondLightingChildViews(List<PGEftDispInfo> effects, float showCount, View.OnClickListener selectListener,
                                            View.OnClickListener reselectListener, String maskDrawableName) {
        thirdScroll.setVisibility(View.GONE);
        showRow(secondScroll, showCount, effectAdapter(secondScroll, effects, selectListener, reselectListener,
                maskDrawableName, null));
    }

    /**
     * Frames have no opacity to choose, so tapping the chosen frame again does nothing; the row
     * takes the package's colour.
     */
    @Override
    public void addSecondFrameChildViews(List<PGEftDispInfo> effects, float showCount, View.OnClickListener selectListener,
                                         String maskDrawableName, int color) {
        thirdScroll.setVisibility(View.GONE);
        secondScroll.setBackgroundColor(color);
        showRow(secondScroll, showCount, effectAdapter(secondScroll, effects, selectListener, null,
                maskDrawableName, null));
    }

    @Override
    public void addThirdEffectChildViews(List<PGEftDispInfo> effects, float showCount, View.OnClickListener selectListener,
                                         View.OnClickListener reselectListener, String maskDrawableName, View typeView,
                                         View selectedView) {
        showRow(thirdScroll, showCount, effectAdapter(thirdScroll, effects, selectListener, reselectListener,
                maskDrawableName, selectedView));
        fade(thirdScroll, 0f, 1f, null);
    }

    @Override
    public EffectTypeMaskView getEffectTypeMask(View typeView) {
        return (EffectTypeMaskView) typeView.findViewById(R.id.effect_type_mask);
    }

    @Override
    public IMenuItemView createEditEffectMenuItemView() {
        return new PGEditMenuItemWithValueView(activity);
    }

    @Override
    public IPGEditSeekBarView createEditSeekBarView() {
        return new SeekBarView();
    }

    @Override
    public IPGEditRandomSeekBarView createEditRandomSeekBarView() {
        return new RandomSeekBarView();
    }

    @Override
    public IPGEditThreeSeekBarView createEditHSLSeekBarView() {
        return new ThreeSeekBarView();
    }

    @Override
    public IPGEditTiltShiftSeekBarView createEditTiltShiftSeekBarView() {
        return new TiltShiftSeekBarView();
    }

    private static void hideLayout(final PGEditSeekbarLayout layout) {
        layout.hide(null);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.setVisibility(View.GONE);
            }
        }, ANIM_DURATION);
    }

    /**
     * A seek bar layout over the bottom of the screen: a SeekBar whose steps run from min to max,
     * with cancel and confirm.
     */
    private abstract static class BaseSeekBar implements SeekBar.OnSeekBarChangeListener {
        protected PGEditSeekbarLayout layout;
        protected SeekBar seekBar;
        protected float min;
        protected float step = 1f;

        protected void init(Activity activity, int layoutId) {
            layout = (PGEditSeekbarLayout) activity.findViewById(layoutId);
            seekBar = (SeekBar) layout.findViewById(R.id.seekbar);
            seekBar.setOnSeekBarChangeListener(this);
            layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancel();
                }
            });
            layout.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirm();
                }
            });
        }

        protected void setRange(int min, int max, float step, float value) {
            this.min = min;
            this.step = step > 0 ? step : 1f;
            seekBar.setMax(Math.round((max - min) / this.step));
            seekBar.setProgress(Math.round((value - min) / this.step));
        }

        protected void show() {
            layout.setVisibility(View.VISIBLE);
            layout.showWithAnimation();
        }

        public boolean isSeekBarVisible() {
            return layout.getVisibility() == View.VISIBLE;
        }

        public void hideWithAnimation() {
            hideLayout(layout);
        }

        protected abstract void onCancel();

        protected abstract void onConfirm();

        protected abstract void onValue(float value);

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                onValue(min + progress * step);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private static class SeekBarView extends BaseSeekBar implements IPGEditSeekBarView {
        private IPGEditSeekBarViewListener listener;

        @Override
        public void initView(Activity activity) {
            init(activity, R.id.pg_sdk_edit_seekbar);
        }

        @Override
        public void setListener(IPGEditSeekBarViewListener listener) {
            this.listener = listener;
        }

        @Override
        public void showValueSeekLayout(ImageView imageView, int min, int max, int def, float step, float value) {
            setRange(min, max, step, value);
            show();
        }

        @Override
        public void setAlphaForImageView(ImageView imageView, float alpha) {
            if (imageView != null) {
                imageView.setAlpha(alpha);
            }
        }

        @Override
        public void confirm() {
            onConfirm();
        }

        @Override
        public void cancel() {
            onCancel();
        }

        @Override
        protected void onCancel() {
            listener.onCancelBtnClick();
        }

        @Override
        protected void onConfirm() {
            listener.onConfirmBtnClick();
        }

        @Override
        protected void onValue(float value) {
            listener.onSeekValueChanged(value, step);
        }
    }

    private static class RandomSeekBarView extends BaseSeekBar implements IPGEditRandomSeekBarView {
        private IPGEditRandomSeekBarViewListener listener;

        @Override
        public void initView(Activity activity) {
            init(activity, R.id.pg_sdk_edit_lighting_seekbar);
            layout.findViewById(R.id.random).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRandomBtnClick();
                }
            });
        }

        @Override
        public void setListener(IPGEditRandomSeekBarViewListener listener) {
            this.listener = listener;
        }

        @Override
        public void showValueSeekLayout(int min, int max, int def, float step, float value) {
            setRange(min, max, step, value);
            show();
        }

        @Override
        public void confirm() {
            onConfirm();
        }

        @Override
        protected void onCancel() {
            listener.onCancelBtnClick();
        }

        @Override
        protected void onConfirm() {
            listener.onConfirmBtnClick();
        }

        @Override
        protected void onValue(float value) {
            listener.onSeekValueChanged(value, step);
        }
    }

    /**
     * Hue, saturation and lightness over one SeekBar: the chosen text picks the value it moves.
     */
    private static class ThreeSeekBarView extends BaseSeekBar implements IPGEditThreeSeekBarView {
        private static final String FIRST = "first";
        private static final String SECOND = "second";
        private static final String THIRD = "third";
        private IPGEditThreeSeekBarViewListener listener;
        private final float[][] ranges = new float[3][];
        private int current;
        private String[] names;

        @Override
        public void initView(Activity activity) {
            init(activity, R.id.pg_sdk_edit_three_seekbar);
            names = new HslTextNameProvider().getTextNameArray(activity);
            final PGEditThreeSeekbarLayout threeLayout = (PGEditThreeSeekbarLayout) layout;
            threeLayout.setTexts(names[0], names[1], names[2]);
            threeLayout.setOnClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(v);
                }
            }, FIRST, SECOND, THIRD);
        }

        private void select(View text) {
            ViewGroup row = (ViewGroup) text.getParent();
            for (int i = 0; i < row.getChildCount(); i++) {
                row.getChildAt(i).setSelected(row.getChildAt(i) == text);
            }
            Object tag = text.getTag();
            current = FIRST.equals(tag) ? 0 : SECOND.equals(tag) ? 1 : 2;
            float[] range = ranges[current];
            if (range != null) {
                setRange(Math.round(range[0]), Math.round(range[1]), range[2], range[3]);
            }
            if (current == 0) {
                listener.onTextFirstClick(names[0]);
            } else if (current == 1) {
                listener.onTextSecondClick(names[1]);
            } else {
                listener.onTextThirdClick(names[2]);
            }
        }

        @Override
        public void setListener(IPGEditThreeSeekBarViewListener listener) {
            this.listener = listener;
        }

        @Override
        public void initFirstSeekBar(int min, int max, int def, float step, float value) {
            ranges[0] = new float[]{min, max, step, value};
        }

        @Override
        public void initSecondSeekBar(int min, int max, int def, float step, float value) {
            ranges[1] = new float[]{min, max, step, value};
        }

        @Override
        public void initThirdSeekBar(int min, int max, int def, float step, float value) {
            ranges[2] = new float[]{min, max, step, value};
        }

        @Override
        public void selectFirstText() {
            ((PGEditThreeSeekbarLayout) layout).clickVisibleButton();
        }

        @Override
        public void setLineColor(String color) {
            layout.findViewById(R.id.seekbar_line).setBackgroundColor(Color.parseColor(color));
        }

        @Override
        public void showSeekLayout() {
            show();
        }

        @Override
        public void confirm() {
            onConfirm();
        }

        @Override
        protected void onCancel() {
            listener.onCancelBtnClick();
        }

        @Override
        protected void onConfirm() {
            listener.onConfirmBtnClick();
        }

        @Override
        protected void onValue(float value) {
            ranges[current][3] = value;
            if (current == 0) {
                listener.onFirstSeekValueChanged(value, step);
            } else if (current == 1) {
                listener.onSecondSeekValueChanged(value, step);
            } else {
                listener.onThirdSeekValueChanged(value, step);
            }
        }
    }

    private static class TiltShiftSeekBarView implements IPGEditTiltShiftSeekBarView {
        private PGEditSeekbarLayout layout;
        private IPGEditTiltShiftSeekBarViewListener listener;

        @Override
        public void initView(Activity activity) {
            layout = (PGEditSeekbarLayout) activity.findViewById(R.id.pg_sdk_edit_tiltshift_seekbar);
            PGEditTiltShiftSeekBar seekBar = (PGEditTiltShiftSeekBar) layout.findViewById(R.id.tiltshift_seekbar);
            seekBar.setOnSeekChangeListener(new PGEditTiltShiftOnSeekChangeListener() {
                @Override
                public void onSeekChanged(String tag, int index) {
                    listener.onSeekValueChanged(tag, index);
                }

                @Override
                public void onSeekStopped(String tag, int index) {
                    listener.onSeekStopped(tag, index);
                }
            });
            layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancelBtnClick();
                }
            });
            layout.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onConfirmBtnClick();
                }
            });
        }

        @Override
        public void setListener(IPGEditTiltShiftSeekBarViewListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isSeekBarVisible() {
            return layout.getVisibility() == View.VISIBLE;
        }

        @Override
        public void hideWithAnimation() {
            hideLayout(layout);
        }

        @Override
        public void cancel() {
            listener.onCancelBtnClick();
        }
    }
}

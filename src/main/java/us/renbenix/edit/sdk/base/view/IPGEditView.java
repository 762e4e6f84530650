package us.renbenix.edit.sdk.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.edit.sdk.base.bean.PGEditMenuBean;
import us.renbenix.edit.sdk.base.widget.LinearHoriScrollView;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;
import us.renbenix.edit.sdk.core.model.PGEftPkgDispInfo;
import us.renbenix.edit.sdk.view.PGEditCompareGLSurfaceView;

/**
 * The editor screen as its controllers see it: the photo, the menu rows, the seek bars, progress,
 * toasts and dialogs.
 */
public interface IPGEditView {

    void initView(Activity activity);

    void setListener(IPGEditViewListener listener);

    void setMenuListener(IPGEditViewMenuListener listener);

    PGGLSurfaceView getPGGLSurfaceView();

    PGEditCompareGLSurfaceView getCompareGLSurfaceView();

    void setImageViewPhoto(Bitmap bitmap);

    void setImageViewLayoutParam(int width, int height);

    /**
     * Shows the main menu row with one item per bean.
     */
    void showFirstImageViewPhoto(List<PGEditMenuBean> menus, float showCount, View.OnClickListener listener);

    void enableNextAndLast(boolean hasLast, boolean hasNext);

    void showProgress();

    void hideProgress();

    boolean isInProgressing();

    void toastFirstFail(Context context);

    void toastFailForSdCard(Context context, boolean hasSD);

    void toastMakePhotoFail(Context context);

    void showQuitDialog(Activity activity);

    ViewGroup getCenterLayout();

    View getSecondMenusLayout();

    LinearHoriScrollView getSecondHorizontalLayout();

    LinearHoriScrollView getThirdHorizontalLayout();

    TextView getSecondBottomName();

    View getEffectBackView();

    View getBackMainView();

    PGEditAutoHideTextView getNameAutoHideTextView();

    PGEditAutoHideTextView getValueAutoHideTextView();

    void moveTopAndCenterToUpWithAnimation();

    void backTopAndCenterWithAnimation();

    void showBottomSecondMenuWithAnimation();

    void hideBottomSecondMenuWithAnimation();

    void changeSecondBottomLayoutWithAnimation();

    void resetSecondBottomLayoutWithAnimation();

    void backSecondMenuWithAnimation();

    void showEffectBackWithAnimation();

    void hideEffectBackWithAnimation();

    /**
     * Leaves the open menu and shows the main menu row again.
     */
    void quitMenu();

    void addSecondChildViews(List<PGEditMenuBean> menus, float showCount, View.OnClickListener listener);

    void addSecondHSLChildViews(List<PGEditMenuBean> menus, float showCount, View.OnClickListener listener);

    void addSecondEffectTypeChildViews(List<PGEftPkgDispInfo> packages, float showCount, View.OnClickListener listener);

    void addSecondEffectChildViews(List<PGEftDispInfo> effects, float showCount, View.OnClickListener selectListener,
                                   View.OnClickListener reselectListener, String maskDrawableName, View selectedView);

    void addSecondLightingChildViews(List<PGEftDispInfo> effects, float showCount, View.OnClickListener selectListener,
                                     View.OnClickListener reselectListener, String maskDrawableName);

    void addSecondFrameChildViews(List<PGEftDispInfo> effects, float showCount, View.OnClickListener selectListener,
                                  String maskDrawableName, int color);

    void addThirdEffectChildViews(List<PGEftDispInfo> effects, float showCount, View.OnClickListener selectListener,
                                  View.OnClickListener reselectListener, String maskDrawableName, View typeView,
                                  View selectedView);

    EffectTypeMaskView getEffectTypeMask(View typeView);

    IMenuItemView createEditEffectMenuItemView();

    IPGEditSeekBarView createEditSeekBarView();

    IPGEditRandomSeekBarView createEditRandomSeekBarView();

    IPGEditThreeSeekBarView createEditHSLSeekBarView();

    IPGEditTiltShiftSeekBarView createEditTiltShiftSeekBarView();
}

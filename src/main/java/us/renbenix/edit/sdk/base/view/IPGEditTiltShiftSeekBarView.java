package us.renbenix.edit.sdk.base.view;

import android.app.Activity;

/**
 * The tilt-shift strength bar: a few named levels, cancel and confirm.
 */
public interface IPGEditTiltShiftSeekBarView {

    void initView(Activity activity);

    void setListener(IPGEditTiltShiftSeekBarViewListener listener);

    boolean isSeekBarVisible();

    void hideWithAnimation();

    void cancel();
}

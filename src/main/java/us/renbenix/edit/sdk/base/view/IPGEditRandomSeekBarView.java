package us.renbenix.edit.sdk.base.view;

import android.app.Activity;

/**
 * The lighting seek bar: a value with a random button, cancel and confirm.
 */
public interface IPGEditRandomSeekBarView {

    void initView(Activity activity);

    void setListener(IPGEditRandomSeekBarViewListener listener);

    void showValueSeekLayout(int min, int max, int def, float step, float value);

    boolean isSeekBarVisible();

    void hideWithAnimation();

    void confirm();
}

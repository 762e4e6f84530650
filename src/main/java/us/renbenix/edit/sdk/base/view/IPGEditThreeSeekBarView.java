package us.renbenix.edit.sdk.base.view;

import android.app.Activity;

/**
 * Three values (hue, saturation, lightness) chosen by three texts over one seek bar.
 */
public interface IPGEditThreeSeekBarView {

    void initView(Activity activity);

    void setListener(IPGEditThreeSeekBarViewListener listener);

    void initFirstSeekBar(int min, int max, int def, float step, float value);

    void initSecondSeekBar(int min, int max, int def, float step, float value);

    void initThirdSeekBar(int min, int max, int def, float step, float value);

    void selectFirstText();

    void setLineColor(String color);

    void showSeekLayout();

    boolean isSeekBarVisible();

    void hideWithAnimation();

    void confirm();
}

package us.renbenix.edit.sdk.base.view;

import android.app.Activity;
import android.widget.ImageView;

/**
 * The value seek bar of a menu, with cancel and confirm.
 */
public interface IPGEditSeekBarView {

    void initView(Activity activity);

    void setListener(IPGEditSeekBarViewListener listener);

    void showValueSeekLayout(ImageView imageView, int min, int max, int def, float step, float value);

    void setAlphaForImageView(ImageView imageView, float alpha);

    boolean isSeekBarVisible();

    void hideWithAnimation();

    void confirm();

    void cancel();
}

/*
 * Bottom container with a seekbar area and a bottom bar that are animated in and out together.
 * Each constructor calls initLayout, which subclasses override to inflate a different layout into
 * this view. onFinishInflate then finds the seekbar_parent and bottom views by id. hide and
 * showWithAnimation animate both views over 300 ms: seekbar_parent fades while bottom slides by a
 * height taken from a dimension resource.
 */
package us.renbenix.edit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import us.renbenix.edit.sdk.R;

public class PGEditSeekbarLayout extends LinearLayout {
    /**
     * Both are filled only in onFinishInflate, so the animation methods rely on that having run.
     */
    private View seekbarParent, bottomView;

    public PGEditSeekbarLayout(Context context) {
        super(context);

        initLayout();
    }

    public PGEditSeekbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout();
    }

    protected void initLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext().getApplicationContext());
        layoutInflater.inflate(R.layout.pg_sdk_edit_seekbar_layout, this, true);
    }

    /**
     * The listener is attached to the fade only, so its callbacks arrive only when seekbar_parent
     * exists; both animations last 300 ms and end together.
     */
    public void hide(Animation.AnimationListener listener) {
        if (this.seekbarParent != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnimation.setAnimationListener(listener);
            this.seekbarParent.startAnimation(alphaAnimation);
        }

        float reHeight = getContext().getResources().getDimension(R.dimen.pg_sdk_edit_second_bottom_down_height);
        // Moves bottom down from its laid-out place by reHeight pixels; fillAfter is not set, so
        // the offset is not kept after the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, reHeight);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        bottomView.startAnimation(translateAnimation);
    }

    public void showWithAnimation() {
        if (this.seekbarParent != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            this.seekbarParent.startAnimation(alphaAnimation);
        }

        float reHeight = getContext().getResources().getDimension(R.dimen.pg_sdk_edit_second_bottom_down_height);
        // Reverse of hide: bottom starts reHeight pixels lower and slides up to its laid-out
        // position while the seekbar area fades in.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, reHeight, 0f);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        bottomView.startAnimation(translateAnimation);
    }

    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	
    	seekbarParent = findViewById(R.id.seekbar_parent);
        bottomView = findViewById(R.id.bottom);
    }
}

/*
 * Header indicator for CmPullToFreshView. It inflates its layout, then switches which of its
 * arrow, progress bar and three labels are visible for each refresh state it is given. It turns
 * the arrow as the pull progresses and shows a toast line on request. Any state other than
 * FRESHING_TOP or NEED_FRESH_TOP, including the bottom states and SHOW_TOAST, uses the idle
 * layout.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.util.DensityUtil;

public class FreshTopView extends RelativeLayout implements Animation.AnimationListener, RefreshIndicator
{

    private ImageView arrowImage;
    private ProgressBar progressBar;
    private CmPullToFreshView.State state = CmPullToFreshView.State.IDLE;
    private TextView pullToRefreshText;
    private TextView releaseToRefreshText;
    private TextView toastTextView;
    private TextView refreshingText;

    public FreshTopView(Context context)
    {
        this(context, null);
    }

    public FreshTopView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.onews_pulltorefresh_header_vertical, this);

        pullToRefreshText = ((TextView)findViewById(R.id.pull_to_refresh));
        releaseToRefreshText = ((TextView)findViewById(R.id.release_to_fresh));
        refreshingText = ((TextView)findViewById(R.id.refreshing));
        String refreshingLabel = context.getResources().getString(R.string
                .onews__pr_refreshing_label);
        // When the refreshing label resource is empty, the pull label is hidden and the progress
        // bar is re-centred at 18dp.
        pullToRefreshText.setVisibility(TextUtils.isEmpty(refreshingLabel) ? GONE : VISIBLE);

        arrowImage = ((ImageView)findViewById(R.id.pull_to_refresh_image));
        progressBar = ((ProgressBar)findViewById(R.id.pull_to_refresh_progress));
        if (TextUtils.isEmpty(refreshingLabel)) {
            LayoutParams lp = new LayoutParams(DensityUtil.dp(18), DensityUtil.dp(18));
            lp.addRule(CENTER_IN_PARENT);
            progressBar.setLayoutParams(lp);
        }

        toastTextView = ((TextView) findViewById(R.id.top_toast));

        arrowImage.setImageDrawable(getResources().getDrawable(R.drawable
                .onews__pulltorefresh_default_flip));
        int offset = getResources().getDimensionPixelSize(R.dimen
                .onews__pr_indicator_internal_padding);
        arrowImage.setPadding(offset, offset, offset, offset);

        setState(state);
    }

    /**
     * Skips setVisibility when nothing would change.
     */
    private void setVisibilityIfChanged(View view, int visibility)
    {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void setProgress(float percentage)
    {
        // The arrow stays still below 0.45 progress, then turns 180 degrees per unit, capped at
        // 180; for example, 0.95 gives 90 degrees and 1.45 or more gives 180.
        arrowImage.setRotation(180 * Math.min(Math.max(percentage - 0.45f, 0), 1.0f));
    }

    @Override
    public void setState(CmPullToFreshView.State state)
    {
        this.state = state;

        if (this.state == CmPullToFreshView.State.FRESHING_TOP) {
            // Stops any running arrow animation before the arrow is hidden.
            arrowImage.clearAnimation();
            setVisibilityIfChanged(arrowImage, View.GONE);
            setVisibilityIfChanged(progressBar, View.VISIBLE);
            setVisibilityIfChanged(pullToRefreshText, View.INVISIBLE);
            setVisibilityIfChanged(releaseToRefreshText, View.INVISIBLE);
            setVisibilityIfChanged(refreshingText, View.VISIBLE);
        }
        else if (this.state == CmPullToFreshView.State.NEED_FRESH_TOP) {
            setVisibilityIfChanged(arrowImage, View.VISIBLE);
            setVisibilityIfChanged(progressBar, View.GONE);
            setVisibilityIfChanged(pullToRefreshText, View.INVISIBLE);
            setVisibilityIfChanged(releaseToRefreshText, View.VISIBLE);
            setVisibilityIfChanged(refreshingText, View.GONE);
        }
        else {
            setVisibilityIfChanged(arrowImage, View.VISIBLE);
            setVisibilityIfChanged(progressBar, View.GONE);
            setVisibilityIfChanged(pullToRefreshText, View.VISIBLE);
            setVisibilityIfChanged(releaseToRefreshText, View.INVISIBLE);
            setVisibilityIfChanged(refreshingText, View.GONE);
        }
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    /**
     * Non-empty text shows the toast line; empty text fades it out once and does nothing if it is
     * already invisible.
     */
    public void setToastText(String text)
    {
        if (!TextUtils.isEmpty(text)) {
            if (toastTextView.getVisibility() != VISIBLE) {
                toastTextView.setVisibility(VISIBLE);
            }
            toastTextView.setText(text);
        }
        else if (toastTextView.getVisibility() != INVISIBLE){
            toastTextView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim
                    .onews_input_bg_alpha_hide));
            toastTextView.setVisibility(INVISIBLE);
        }
    }

}

package us.renbenix.edit.sdk.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer over an effect package's icon: the package colour while the package is the chosen
 * one, its normal (pressed-state) drawable otherwise.
 */
public class EffectTypeMaskView extends View {
    private int effectTypeBackgroundColor;
    private Drawable normalMaskDrawable;

    public EffectTypeMaskView(Context context) {
        super(context);
    }

    public EffectTypeMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEffectTypeBackgroundColor(int color) {
        this.effectTypeBackgroundColor = color;
    }

    public void setNormalMaskBackgroudDrawable(Drawable drawable) {
        this.normalMaskDrawable = drawable;
    }

    public void showEffectTypeMask(boolean show) {
        if (show) {
            setBackgroundColor(effectTypeBackgroundColor);
        } else {
            setBackgroundDrawable(normalMaskDrawable);
        }
    }
}

package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * Switches between the content views of the news screens, one shown at a time.
 */
public class CmViewAnimator extends ViewAnimator {

    public CmViewAnimator(Context context) {
        super(context);
    }

    public CmViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

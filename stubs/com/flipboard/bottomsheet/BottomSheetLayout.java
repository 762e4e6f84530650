// Stand-in for flipboard's bottomsheet-core BottomSheetLayout (not served by a registry): a
// FrameLayout that shows a sheet view at its bottom over the content and removes it again.
// Only the two members the project calls, under the names it calls them by.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {

    private View sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the sheet view at the bottom, replacing a sheet already shown. */
    public void a(View view) {
        c();
        sheetView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Dismisses the sheet shown, if any. */
    public void c() {
        if (sheetView != null) {
            removeView(sheetView);
            sheetView = null;
        }
    }
}

/*
 * Activity base that can wrap whatever content it is given inside a BottomSheetLayout inflated
 * from base_bottom_sheet. When the flag is off, each setContentView overload passes straight to
 * the superclass. When it is on, the sheet is inflated once and reused: later calls clear its
 * children and add the new content, and the sheet becomes the activity's content. The flag is read
 * at each setContentView call, so it must be set before the call it should affect.
 */
package us.renbenix.pgshare.commons;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.flipboard.bottomsheet.BottomSheetLayout;

public class BaseBottomSheetActivity extends AppCompatActivity {

    /**
     * False by default, so a subclass that never sets it behaves like a plain AppCompatActivity.
     */
    private boolean bottomSheetEnabled;
    /**
     * Null until the first setContentView call made with the flag on; returned as is by
     * getBottomSheet.
     */
    private BottomSheetLayout bottomSheet;

    /**
     * Changes only later setContentView calls; content already set is not rewrapped.
     */
    public void setBottomSheetEnabled(boolean enabled) {
        this.bottomSheetEnabled = enabled;
    }

    public BottomSheetLayout getBottomSheet() {
        return bottomSheet;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!bottomSheetEnabled) {
            super.setContentView(layoutResID);
        } else {
            // The root of base_bottom_sheet must be a BottomSheetLayout or the cast fails.
            if (bottomSheet == null) {
                bottomSheet = (BottomSheetLayout) View.inflate(this, R.layout.base_bottom_sheet, null);
            } else {
                // Clearing the reused sheet first makes a repeated call replace the earlier
                // content instead of stacking new content on top of it.
                bottomSheet.removeAllViews();
            }
            // Inflate the given layout straight into the bottom sheet
            View.inflate(this, layoutResID, bottomSheet);
            // And use this bottom sheet as the activity's content view
            super.setContentView(bottomSheet);
        }
    }

    @Override
    public void setContentView(View view) {
        if (!bottomSheetEnabled) {
            super.setContentView(view);
        } else {
            if (bottomSheet == null) {
                bottomSheet = (BottomSheetLayout) View.inflate(this, R.layout.base_bottom_sheet, null);
            } else {
                bottomSheet.removeAllViews();
            }
            // The view goes in with no explicit layout params, unlike the two-argument overload
            // below.
            bottomSheet.addView(view);
            super.setContentView(bottomSheet);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!bottomSheetEnabled) {
            super.setContentView(view, params);
        } else {
            if (bottomSheet == null) {
                bottomSheet = (BottomSheetLayout) View.inflate(this, R.layout.base_bottom_sheet, null);
            } else {
                bottomSheet.removeAllViews();
            }
            // The caller's params are applied to the view inside the sheet rather than to the
            // sheet itself.
            bottomSheet.addView(view, params);
            super.setContentView(bottomSheet);
        }
    }
}

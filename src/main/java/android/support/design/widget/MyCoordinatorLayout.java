package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The home gallery's coordinator layout (HomeFragment): design's CoordinatorLayout whose
 * scrolling can be switched off while the album picker opens.
 */
public class MyCoordinatorLayout extends CoordinatorLayout {

    private boolean scrollAble = true;

    public MyCoordinatorLayout(Context context) {
        super(context);
    }

    public MyCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return scrollAble && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollAble && super.onInterceptTouchEvent(ev);
    }
}

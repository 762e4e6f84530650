/*
 * A HorizontalScrollView subclass that reads the touch slop and the minimum and maximum fling
 * velocities from ViewConfiguration when it is built. Its private helpers support touch tracking.
 * One hit-tests a point against the first child, allowing for the current scroll. Others create,
 * clear or recycle a shared VelocityTracker. Another hands the active pointer over to the
 * remaining finger when the tracked one lifts. mVelocityTracker is the shared state: it is
 * obtained lazily, cleared rather than replaced on reset, and nulled after recycling.
 */
package us.renbenix.edit.sdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewCompatible extends HorizontalScrollView {

    private int mCurrentXVelocity;

    private int mLastMotionX;

    private boolean mIsBeingDragged = false;

    private static final int INVALID_POINTER = -1;

    private int mTouchSlop;

    /**
     * Id of the pointer being followed; INVALID_POINTER (-1) means no pointer is active.
     */
    private int mActivePointerId = INVALID_POINTER;

    private int mMinimumVelocity;

    private int mMaximumVelocity;

    private VelocityTracker mVelocityTracker;

    public HorizontalScrollViewCompatible(Context context) {
        super(context);
        // Every constructor runs initScrollView after super, so the thresholds come from the
        // context passed in.
        initScrollView(context);
    }

    public HorizontalScrollViewCompatible(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollView(context);
    }

    public HorizontalScrollViewCompatible(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollView(context);
    }

    /**
     * The point is in this view's coordinates, so the child's left and right are shifted by
     * scrollX. For example, a child spanning 0..1000 with scrollX 300 accepts x from -300 up to
     * but not including 700. With no child it returns false.
     */
    private boolean inChild(int x, int y) {
        if (getChildCount() > 0) {
            final int scrollX = getScrollX();
            final View child = getChildAt(0);
            return !(y < child.getTop() || y >= child.getBottom() || x < child.getLeft() - scrollX
                    || x >= child.getRight() - scrollX);
        }
        return false;
    }

    /**
     * Create a Velocity tracker and make sure it's inited. If there's already
     * one, then clear it to its initial state
     */
    private void initOrResetVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    private void initScrollView(Context context) {
        // The slop and velocities are already scaled for screen density, so they can be compared
        // with raw pixel motion.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * If no velocity tracker exists yet, it initializes one. Made it a method
     * for convenience.
     * 
     * @see #mVelocityTracker
     */
    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        // Pulls the index of the pointer that went up out of the packed action bits.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            // The other index is taken as the new active pointer (0 becomes 1, anything else
            // becomes 0), and the last X is reset to it so the next move does not jump.
            mLastMotionX = (int) ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                // The tracker is cleared so velocity is not computed across samples from two
                // different fingers.
                mVelocityTracker.clear();
            }
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            // After recycle the instance goes back to the pool, so the field is nulled and the
            // init helpers obtain a fresh one instead of touching the recycled object.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

}

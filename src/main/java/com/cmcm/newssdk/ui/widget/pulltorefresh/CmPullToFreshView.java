/*
 * Hosts a header, a footer and one content child, and lets the user drag the content past its
 * scroll ends to reveal the header or footer and start a refresh. Both onInterceptTouchEvent and
 * onTouchEvent feed handleTouch, which moves the content by half the finger travel and enters
 * NEED_FRESH_TOP or NEED_FRESH_BOTTOM once past maxPullDistance times pullRatio. On release,
 * animateOffset settles the content, and its end listener turns a pending state into FRESHING_TOP
 * or FRESHING_BOTTOM and calls the OnFreshListener. Animation frames go through the throttled
 * updater, which moves the indicators with the content. Toast code casts the header to
 * FreshTopView, so a header must be one.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.cmcm.newssdk.ui.ThrottledUpdater;
import com.cmcm.newssdk.util.DensityUtil;

public class CmPullToFreshView extends ViewGroup
{

    /**
     * Scaled slop from ViewConfiguration; the finger must travel farther than this from downY
     * before a pull starts.
     */
    private float touchSlop = 0;
    private long lastTouchTime = 0;
    /**
     * Cap passed to computeCurrentVelocity, and the divisor that turns fling velocity into a
     * bounce distance in startFlingBack.
     */
    private float maxFlingVelocity = 0f;
    // 0 = no pull, 1 = pulling the header down, 2 = pulling the footer up
    private int scrollState = 0;
    /**
     * Hard limit on content translation in either direction; the constructor replaces the default
     * with 200dp.
     */
    private float maxPullDistance = 200f;
    /**
     * Fraction of maxPullDistance that must be passed to arm a refresh: 1/3 normally, 1/2 if the
     * drag began during a toast. With 200dp that is about 66.7dp or 100dp.
     */
    private float pullRatio = 1.0f / 3.0f;
    private View headerView;
    private View contentView;
    private View footerView;
    private State state = State.IDLE;
    /**
     * Message 10 is the delayed end of a toast and message 11 ends a toast at once when the user
     * starts dragging.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
            // If the toast is still showing, slide back to 0 with direction 2 so header and footer
            // follow; otherwise only hide the text.
            case 10:
                if (state == State.SHOW_TOAST) {
                    animateOffset(0, false, 350, 2);
                }
                else if (headerView != null) {
                    ((FreshTopView)headerView).setToastText("");
                }
                break;
            case 11:
                setIndicatorState(":TOP", State.IDLE);
                if (headerView != null)
                    ((FreshTopView)headerView).setToastText("");
                state = State.IDLE;
                break;
            }
        }
    };
    private ValueAnimator animator;
    /**
     * Stores each animated value in offsetY and tells the updater whether this is the final frame
     * (fraction 1.0).
     */
    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener()
    {
        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            offsetY = (float)animation.getAnimatedValue();
            updater.update(animation.getAnimatedFraction() == 1.0f);
        }
    };
    /**
     * Raw Y at ACTION_DOWN, the base for the slop tests in isDraggingDown and isDraggingUp.
     */
    float downY = 0f;
    /**
     * Set when a secondary pointer goes down or up, so the next move re-bases lastTouchY and adds
     * no jump.
     */
    boolean pointerChanged = false;
    private float lastTouchY;
    /**
     * Applies offsetY to the content on each throttled update and moves the header, the footer or
     * both, depending on refreshDirection.
     */
    private ThrottledUpdater updater = new ThrottledUpdater(5) {

        @Override
        protected void onUpdate()
        {
            contentView.setTranslationY(offsetY);
            if (state != State.FRESHING_TOP && state != State.FRESHING_BOTTOM) {
                if (refreshDirection == -1) {
                    // Progress is the pull as a fraction of the threshold; for example, 33dp
                    // against a 66.7dp threshold gives about 0.5.
                    setIndicatorProgress(":TOP", Math.abs(offsetY) / (maxPullDistance * pullRatio));
                }
                else if (refreshDirection == 1) {
                    setIndicatorProgress(":BOTTOM", Math.abs(offsetY) / (maxPullDistance * pullRatio));
                }
            }
            // Direction 2, used by toasts and the plain settle back to 0, moves header and footer
            // together.
            if (headerView != null && (refreshDirection == -1 || refreshDirection == 2)) {
                headerView.setTranslationY(offsetY);
            }
            if (footerView != null && (refreshDirection == 1 || refreshDirection == 2)) {
                footerView.setTranslationY(offsetY);
            }
        }
    };
    /**
     * Latest animated translation; written by the update listener and read by the updater.
     */
    private float offsetY = 0.0f;
    private OnFreshListener listener;
    // -1 = header, 1 = footer, 2 = both follow the content
    private int refreshDirection = 0;
    private VelocityTracker velocityTracker;

    public CmPullToFreshView(Context context)
    {
        this(context, null);
    }

    public CmPullToFreshView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        maxPullDistance = DensityUtil.dp(200);
        velocityTracker = VelocityTracker.obtain();
    }

    /**
     * EXACTLY and AT_MOST both give the spec size and UNSPECIFIED gives 0, so the view takes all
     * the space its parent offers.
     */
    private int resolveMeasureSize(int param)
    {
        switch (MeasureSpec.getMode(param)) {
        case MeasureSpec.EXACTLY:
        case MeasureSpec.AT_MOST:
            return MeasureSpec.getSize(param);
        }
        return 0;
    }

    /**
     * Animates the content translation from its current value to offsetY. The direction is stored
     * in refreshDirection and picks which indicator views follow and which Direction the listener
     * gets. With appending set, reaching a non-zero target chains a 200ms return to 0, giving a
     * bounce.
     */
    private void animateOffset(final int offsetY, final boolean appending, long duration, int direction)
    {
        if (contentView == null) {
            return;
        }
        animator = ValueAnimator.ofFloat(contentView.getTranslationY(), offsetY);
        if (appending) {
            // Without appending, the ValueAnimator default interpolator applies.
            animator.setInterpolator(offsetY == 0 ? (new DecelerateInterpolator()) : (new AccelerateDecelerateInterpolator()));
        }
        final int direction1 = refreshDirection = direction;
        // Seeds offsetY with the start value so the updater never applies a stale offset before
        // the first frame.
        this.offsetY = contentView.getTranslationY();
        animator.setDuration(duration);
        animator.addUpdateListener(mAnimatorUpdateListener);
        final int direction2 = direction;
        // A one-element array lets the anonymous listener record a cancel. Animator.cancel also
        // calls onAnimationEnd, so the flag is what stops the chained bounce.
        final boolean[] cancelled = {false};
        animator.addListener(new ValueAnimator.AnimatorListener()
        {


            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Only a full settle at exactly 0 resets both indicators and the toast; an
                // animation stopped part way leaves state unchanged.
                if (contentView.getTranslationY() == 0) {
                    setIndicatorState(":TOP", State.IDLE);
                    setIndicatorState(":BOTTOM", State.IDLE);
                    if (headerView != null) {
                        ((FreshTopView) headerView).setToastText("");
                    }
                    state = State.IDLE;
                }
                if (appending && offsetY != 0 && !cancelled[0]) {
                    animateOffset(0, true, 200, direction2);
                }
                // A pending state at the end of the release settle becomes the matching refreshing
                // state, and the listener gets UP for direction -1 and DOWN for any other
                // direction.
                if (listener != null && (state == State.NEED_FRESH_BOTTOM || state == State
                        .NEED_FRESH_TOP)) {
                    if (listener != null && state == State.NEED_FRESH_TOP) {
                        setIndicatorState(":TOP", State.FRESHING_TOP);
                        setIndicatorProgress(":TOP", 1f);
                    }
                    if (listener != null && state == State.NEED_FRESH_BOTTOM) {
                        setIndicatorState(":BOTTOM", State.FRESHING_BOTTOM);
                        setIndicatorProgress(":BOTTOM", 1f);
                    }
                    state = state == State.NEED_FRESH_TOP ? State.FRESHING_TOP :
                            State.FRESHING_BOTTOM;
                    listener.onRefresh((direction1 == -1 ? Direction.UP : Direction.DOWN));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                cancelled[0] = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        animator.start();
    }

    private void setIndicatorProgress(String position, float progress)
    {
        // Ignored while refreshing, so the indicator keeps the full progress set when the refresh
        // began.
        if (state == State.FRESHING_TOP || state == State.FRESHING_BOTTOM) {
            return;
        }
        if (":TOP".equalsIgnoreCase(position) && headerView != null) {
            if (headerView instanceof RefreshIndicator) {
                ((RefreshIndicator) headerView).setProgress(progress);
            }
        }
        else if (":BOTTOM".equalsIgnoreCase(position) && footerView != null) {
            if (footerView instanceof RefreshIndicator) {
                ((RefreshIndicator) footerView).setProgress(progress);
            }
        }
    }

    private void setIndicatorState(String position, State state)
    {
        if (":TOP".equalsIgnoreCase(position) && headerView != null) {
            if (headerView instanceof RefreshIndicator) {
                ((RefreshIndicator) headerView).setState(state);
            }
        }
        else if (":BOTTOM".equalsIgnoreCase(position) && footerView != null) {
            if (footerView instanceof RefreshIndicator) {
                ((RefreshIndicator) footerView).setState(state);
            }
        }
    }

    /**
     * Returns true while it is consuming a pull, which makes onInterceptTouchEvent take the
     * gesture from the content child and stop the parent from intercepting.
     */
    private boolean handleTouch(MotionEvent event)
    {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getRawY();
            if (state == State.SHOW_TOAST) {
                pullRatio = 0.5f;
            }
            else {
                pullRatio = 1.0f / 3.0f;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (pointerChanged) {
                lastTouchY = event.getRawY();
                pointerChanged = false;
            }
            // Once moving, the pull continues without rechecking; otherwise it starts only when
            // the content cannot scroll up and the finger is more than touchSlop below downY.
            if (isMoving() || !canScrollUp() && isDraggingDown(event)) {
                cancelAnimations();
                if (state == State.SHOW_TOAST) {
                    handler.sendEmptyMessage(11);
                }
                // Half the finger delta is added; for example, a 40px move with translation 100
                // gives 120, capped at maxPullDistance.
                float offsetTranslation = Math.min((event.getRawY() - lastTouchY) * 0.5f + contentView
                        .getTranslationY(), maxPullDistance);
                // A pull back above the rest position is ignored, and the content stays where it
                // was, but the event is still consumed.
                if (offsetTranslation < 0) {
                    return true;
                }
                contentView.setTranslationY(offsetTranslation);
                lastTouchY = event.getRawY();
                // Passing the threshold arms a refresh only from IDLE; falling back under it
                // disarms a pending one.
                if (headerView != null && Math.abs(offsetTranslation) > maxPullDistance *
                        pullRatio) {
                    setStatNeedFresh(State.NEED_FRESH_TOP);
                }
                else {
                    clearPendingState();
                }

                if (state != State.FRESHING_TOP) {
                    setIndicatorProgress(":TOP", Math.abs(offsetTranslation) / (maxPullDistance *
                                                                                        pullRatio));
                }
                if (headerView != null) {
                    headerView.setTranslationY(offsetTranslation);
                }
                setMovingState();
                return true;
            }
            else if (isReleased() || !canScrollDown() && isDraggingUp(event)) {
                cancelAnimations();
                float offsetTranslation = Math.max((event.getRawY() - lastTouchY) * 0.5f +
                                                           contentView.getTranslationY
                                                                   (), -maxPullDistance);
                if (offsetTranslation > 0) {
                    return true;
                }
                contentView.setTranslationY(offsetTranslation);
                lastTouchY = event.getRawY();
                if (footerView != null && Math.abs(offsetTranslation) > maxPullDistance *
                        pullRatio) {
                    setStatNeedFresh(State.NEED_FRESH_BOTTOM);
                }
                else {
                    clearPendingState();
                }
                if (state != State.FRESHING_BOTTOM) {
                    setIndicatorProgress(":BOTTOM", Math.abs(offsetTranslation) / (maxPullDistance *
                                                                                           pullRatio));
                }
                if (footerView != null) {
                    footerView.setTranslationY(offsetTranslation);
                }
                setReleasedState();
                return true;
            }
            break;
        case MotionEvent.ACTION_POINTER_1_DOWN:
            // A pointer change re-bases the delta so that switching fingers does not move the
            // content.
            lastTouchY = event.getRawY();
            pointerChanged = true;
            break;
        case MotionEvent.ACTION_POINTER_1_UP:
            lastTouchY = event.getRawY();
            pointerChanged = true;
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // On release the content settles at the footer height (negated), at the header height,
            // or back to 0 when nothing is armed or refreshing.
            if (isReleased() || isMoving()) {
                if (state == State.NEED_FRESH_BOTTOM || state == State.FRESHING_BOTTOM) {
                    if (footerView != null) {
                        animateOffset(-footerView.getHeight(), false, 100, 1);
                    }
                }
                else if (state == State.NEED_FRESH_TOP || state == State.FRESHING_TOP) {
                    if (headerView != null) {
                        animateOffset(headerView.getHeight(), false, 100, -1);
                    }
                }
                else {
                    animateOffset(0, false, 200, 2);
                }
            }
            pointerChanged = false;
            resetScrollState();
            break;
        }
        // Every event that reaches this point records its raw Y as the base for the next move
        // delta.
        lastTouchY = event.getRawY();
        return false;
    }

    /**
     * Only undoes a pending state; refreshing and toast states are left alone.
     */
    private void clearPendingState()
    {
        if (state == State.NEED_FRESH_BOTTOM || state == State.NEED_FRESH_TOP) {
            setIndicatorState(state == State.NEED_FRESH_TOP ? ":TOP" : ":BOTTOM", State.IDLE);
            state = State.IDLE;
        }
    }

    private boolean isDraggingDown(MotionEvent event)
    {
        return event.getRawY() - downY > touchSlop;
    }

    /**
     * Stops the running animation, whose end listener still runs, and ends a toast at once if its
     * delayed hide is still queued.
     */
    private void cancelAnimations()
    {
        if (animator != null) {
            animator.cancel();
        }
        if (handler.hasMessages(10)) {
            handler.removeMessages(10);
            setIndicatorState(":TOP", State.IDLE);
            if (headerView != null)
                ((FreshTopView)headerView).setToastText("");
            state = State.IDLE;
        }
    }

    private boolean isDraggingUp(MotionEvent event)
    {
        return event.getRawY() - downY < -touchSlop;
    }

    private void resetScrollState()
    {
        scrollState = 0;
    }

    private void setMovingState()
    {
        scrollState = 1;
    }

    private void setReleasedState()
    {
        scrollState = 2;
    }

    private boolean isMoving()
    {
        return scrollState == 1;
    }

    /**
     * Reads Y velocity in px/s, capped at maxFlingVelocity, from events collected in
     * dispatchTouchEvent, then clears the tracker so the next reading starts fresh.
     */
    private float getVy()
    {
        lastTouchTime = (System.currentTimeMillis() - lastTouchTime) / 10;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            float vel = velocityTracker.getYVelocity();
            velocityTracker.clear();
            return vel;
        }
        return 0f;
    }

    private boolean isReleased()
    {
        return scrollState == 2;
    }

    private boolean canScrollUp()
    {
        // With no content child, scrolling counts as possible, so no pull can start.
        return contentView != null ? contentView.canScrollVertically(-1) : true;
    }

    private boolean canScrollDown()
    {
        return contentView != null ? contentView.canScrollVertically(1) : true;
    }

    /**
     * Acts only from IDLE, so an ongoing refresh or toast is never overwritten by a pending state.
     */
    private void setStatNeedFresh(State refreshingState)
    {
        if (state == State.IDLE) {
            setIndicatorState(refreshingState == State.NEED_FRESH_TOP ? ":TOP" : ":BOTTOM",
                                           refreshingState);
            state = refreshingState;
        }
    }

    /**
     * When not refreshing and the content sits at an edge, bounces it by a distance in proportion
     * to the current velocity and then returns to 0. A fling at max velocity with 200dp gives
     * about 57dp. Returns 200 or 300 when a bounce starts, or 0 when none does. The bottom edge is
     * checked first.
     */
    public int startFlingBack()
    {

        if (state != State.FRESHING_TOP && state != State.FRESHING_BOTTOM) {
            if (!canScrollDown()) {
                animateOffset((int) (getVy() / 3.5f * maxPullDistance / maxFlingVelocity), true,
                                               200, 1);
                return 200;
            }
            else if (!canScrollUp()) {
                animateOffset((int) (getVy() / 3.5f * maxPullDistance / maxFlingVelocity), true,
                                               200, -1);
                return 300;
            }
        }

        return 0;
    }

    public void addHeaderView(View header)
    {
        // The tag makes onLayout place this child as the header; -1 and -2 are MATCH_PARENT width
        // and WRAP_CONTENT height.
        header.setTag(":TOP");
        addView(header, -1, -2);
    }

    /**
     * Starts a refresh from code. The refreshing state is set before the 66ms slide, so the
     * animation end does not call the listener a second time; the call here is the only one.
     */
    public void startRefresh(Direction direction)
    {

        cancelAnimations();
        switch (direction) {
        case UP:
            setIndicatorState(":TOP", State.FRESHING_TOP);
            setIndicatorProgress(":TOP", 1f);
            state = State.FRESHING_TOP;
            if (headerView != null) {
                animateOffset(headerView.getHeight(), false, 66, -1);
            }
            if (listener != null) {
                listener.onRefresh(direction);
            }
            break;
        case DOWN:
            setIndicatorState(":BOTTOM", State.FRESHING_BOTTOM);
            setIndicatorProgress(":BOTTOM", 1f);
            state = State.FRESHING_BOTTOM;
            if (footerView != null) {
                animateOffset(-footerView.getHeight(), false, 66, 1);
            }
            if (listener != null) {
                listener.onRefresh(direction);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Non-empty text slides the header to 36dp, shows the text and queues the hide for 1500ms
     * later. Empty text slides back to 0, and the animation end at 0 returns the state to IDLE.
     */
    public void showToast(String text)
    {
        cancelAnimations();
        if (!TextUtils.isEmpty(text)) {
            if (headerView != null) {
                ((FreshTopView) headerView).setToastText(text);
            }
            animateOffset(DensityUtil.dp(36), false, 100, 2);
            state = State.SHOW_TOAST;
            handler.sendEmptyMessageDelayed(10, 1500);
        }
        else {
            state = State.SHOW_TOAST;
            animateOffset(0, false, 350, 2);
        }
    }

    /**
     * Each event goes to the velocity tracker before dispatch, including events the children
     * consume, so getVy sees the whole gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            lastTouchTime = System.currentTimeMillis();
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Pulls are detected here as well as in onTouchEvent, because a scrolling child usually
     * consumes the moves first.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        boolean result = handleTouch(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(result);
        }
        return result || super.onInterceptTouchEvent(event);
    }

    /**
     * The header spans from minus its height to 0 and the footer from the bottom edge to the bottom
     * edge plus its height, both
     * off-screen until translated. contentView is chosen only once.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        for (int idx = 0; idx < getChildCount(); idx++) {
            View child = getChildAt(idx);
            if (":TOP".equalsIgnoreCase((String) child.getTag())) {
                headerView = child;
                child.layout(0, -child.getMeasuredHeight(), r - l, 0);
            }
            else if (":BOTTOM".equalsIgnoreCase((String) child.getTag())) {
                footerView = child;
                child.layout(0, b - t, r - l, b - t + child.getMeasuredHeight());
            }
            else {
                if (contentView == null) {
                    contentView = child;
                    contentView.setOverScrollMode(OVER_SCROLL_NEVER);
                }
                child.layout(0, 0, r - l, b - t);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Children are measured with this view's own specs, so each one can be as large as the
        // container.
        int width = resolveMeasureSize(widthMeasureSpec);
        int height = resolveMeasureSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result = handleTouch(event);
        return result || super.onTouchEvent(event);
    }

    public void setOnFreshListener(OnFreshListener onFreshListener)
    {
        this.listener = onFreshListener;
    }

    /**
     * NEED_FRESH states mean armed but not yet released, FRESHING states mean the listener has
     * been told, and SHOW_TOAST means the header is showing a message.
     */
    public enum State
    {
        IDLE, NEED_FRESH_TOP, NEED_FRESH_BOTTOM, FRESHING_TOP, FRESHING_BOTTOM, SHOW_TOAST
    }

    public interface OnFreshListener
    {
        /**
         * Receives UP for a header refresh and DOWN for a footer refresh.
         */
        public void onRefresh(Direction direction);
    }

    public enum Direction
    {
        UP, DOWN
    }
}

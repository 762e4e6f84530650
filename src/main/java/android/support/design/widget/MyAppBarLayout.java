package android.support.design.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * The home gallery's app bar (HomeFragment): design's AppBarLayout with an offset listener that
 * hands on this class, and a collapse or expand that runs for a set time.
 */
public class MyAppBarLayout extends AppBarLayout {

    /** Told of each vertical offset of the bar (0 = expanded, negative while it collapses). */
    public interface a_2 {
        void a(MyAppBarLayout appBarLayout, int verticalOffset);
    }

    private int behaviorAnimatorDuration;

    public MyAppBarLayout(Context context) {
        super(context);
    }

    public MyAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(final a_2 listener) {
        addOnOffsetChangedListener(new OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                listener.a(MyAppBarLayout.this, verticalOffset);
            }
        });
    }

    /** Duration in ms of the next animated a(expanded, true); 0 keeps design's own animation. */
    public void setBehaviorAnimatorDuration(int duration) {
        behaviorAnimatorDuration = duration;
    }

    /** Expands or collapses the bar, animated over the set duration when there is one. */
    public void a(boolean expanded, boolean animate) {
        final Behavior behavior = getParent() instanceof CoordinatorLayout
                ? (Behavior) ((CoordinatorLayout.LayoutParams) getLayoutParams()).getBehavior() : null;
        if (!animate || behaviorAnimatorDuration <= 0 || behavior == null) {
            setExpanded(expanded, animate);
            return;
        }
        final CoordinatorLayout parent = (CoordinatorLayout) getParent();
        ValueAnimator animator = ValueAnimator.ofInt(behavior.getTopAndBottomOffset(),
                expanded ? 0 : -getTotalScrollRange());
        animator.setDuration(behaviorAnimatorDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                behavior.setHeaderTopBottomOffset(parent, MyAppBarLayout.this,
                        (Integer) animation.getAnimatedValue(), Integer.MIN_VALUE, Integer.MAX_VALUE);
            }
        });
        animator.start();
    }
}

/*
 * A touch-driven ripple layout: on press it grows a radial-gradient circle from the touch point,
 * follows the finger while it moves, and on release expands the circle to cover the view before
 * clearing it. All three touch branches drive the same shared state (centre, radius, animator,
 * cancel flag), and each animation step redraws through setRadius. A ripple started on press must
 * come before move and release, since the move branch reads the bounds saved on press. An optional
 * CompletionCallback is told when the release animation ends.
 */
package com.cmcm.newssdk.ui.widget.rippleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.callback.CompletionCallback;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

@SuppressLint("ClickableViewAccessibility")
public class RippleView extends RelativeLayout {

	/**
	 * Base colour of the ripple; its alpha is scaled by alphaFactor for the gradient's inner
	 * colour.
	 */
	private int rippleColor;

	private float alphaFactor;

	private Paint paint;

	/**
	 * True between an animator's start and end callbacks, so release can cancel a press animation
	 * that is still running.
	 */
	private boolean animating = false;

	private float centerX, centerY;

	private float radius;

	private float density;

	private ObjectAnimator animator;

	/**
	 * Length of the view's diagonal, recomputed on each size change and used as the lowest end
	 * radius on release.
	 */
	private float maxRadius;

	private RadialGradient shader;

	private boolean hoverEnabled = true;

	/**
	 * Set by move when the finger leaves the bounds saved on press; a release while it is set
	 * skips the expand animation.
	 */
	private boolean animCancelled;

	/**
	 * View rectangle in parent coordinates, captured on press.
	 */
	private Rect bounds;

	private CompletionCallback animListener = null;
	private Path clipPath = new Path();

	public RippleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * init runs first so its defaults serve as fallbacks when the XML attributes are absent.
	 */
	public RippleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RippleView);
		rippleColor = a.getColor(R.styleable.RippleView_newsRippleColor, rippleColor);
		alphaFactor = a.getFloat(R.styleable.RippleView_alphaFactor, alphaFactor);
		hoverEnabled = a.getBoolean(R.styleable.RippleView_hover, hoverEnabled);
		a.recycle();
	}

	/**
	 * Rounds half up, e.g. 50 dp at density 2.0 gives 100.5, truncated to 100 px.
	 */
	private int dpToPx(int dp) {
		return (int) (dp * density + 0.5f);
	}

	public void init() {
		this.density = getContext().getResources().getDisplayMetrics().density;

		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setAlpha(100);
		setRippleColor(Color.BLACK, 0.2f);
	}

	public void setRippleColor(int color, float alphaFactor) {
		this.rippleColor = color;
		this.alphaFactor = alphaFactor;
	}

	/**
	 * Scales only the alpha channel, e.g. opaque black at factor 0.2 gets alpha round(255 × 0.2) =
	 * 51.
	 */
	public int withAlpha(int color, float alphaFactor) {
		final int alpha = Math.round(Color.alpha(color) * alphaFactor);
		final int red = Color.red(color);
		final int green = Color.green(color);
		final int blue = Color.blue(color);
		return Color.argb(alpha, red, green, blue);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isInEditMode()) {
			canvas.save(Canvas.CLIP_SAVE_FLAG);
			clipPath.reset();
			clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
			canvas.clipPath(clipPath);
			canvas.restore();
			canvas.drawCircle(centerX, centerY, radius, paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		// Pythagoras on the new size, e.g. 300 × 400 gives 500.
		maxRadius = (float) Math.sqrt((w * w) + (h * h));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		DebugLog.log("TouchEvent", String.valueOf(event.getActionMasked()));
		DebugLog.log("mIsAnimating", String.valueOf(animating));
		DebugLog.log("mAnimationIsCancel", String.valueOf(animCancelled));

		boolean consumed = super.onTouchEvent(event);

		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled()
				&& hoverEnabled) {

			// Stored in the parent's coordinates, so the move branch adds getLeft/getTop to local
			// touch coordinates before testing containment.
			bounds = new Rect(getLeft(), getTop(), getRight(), getBottom());

			animCancelled = false;
			centerX = event.getX();
			centerY = event.getY();
			
			// The property name "radius" makes the animator call setRadius on each frame, growing
			// from 0 to 50 dp in 200 ms.
			animator = ObjectAnimator.ofFloat(this, "radius", 0, dpToPx(50))
					.setDuration(200);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					animating = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Resets the circle to zero so nothing is drawn once the press animation ends.
					setRadius(0);
					ViewHelper.setAlpha(
							RippleView.this, 1F);
					animating = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			animator.start();
			// a handled gesture is always reported as consumed
			return true;

		} else 
		
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isEnabled()
                && hoverEnabled) {

            // Keeps the circle under the finger; it snaps to full press size inside the bounds and
            // to zero outside, with no animation.
            centerX = event.getX();
            centerY = event.getY();
         
            if (!bounds.contains(getLeft() + (int) event.getX(),
                    getTop() + (int) event.getY())) {
                animCancelled = true;
            } else {
                animCancelled = false;
            }
            if (animCancelled) {
                setRadius(0);
            } else {
                setRadius(dpToPx(50));
            }
            return true;

        } else 
		
		if (event.getActionMasked() == MotionEvent.ACTION_UP
				&& !animCancelled && isEnabled()) {

			centerX = event.getX();
			centerY = event.getY();

			// Distance of the release point from the view's top-left corner, e.g. (100, 100) gives
			// about 141.
			float dist = (float) Math.sqrt((centerX * centerX)
					+ (centerY * centerY));

			// With maxRadius 500 and dist 141 the ripple grows to 500, so it always reaches at
			// least the view's diagonal.
			float finalRadius = Math.max(dist, maxRadius);

			// Stops a press animation still in progress so two animators do not both drive
			// setRadius.
			if (animating) {
				animator.cancel();
			}

			animator = ObjectAnimator.ofFloat(this, "radius", dpToPx(50), finalRadius);
			animator.setDuration(200);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					animating = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					setRadius(0);
					ViewHelper.setAlpha(
							RippleView.this, 1F);
					animating = false;
					// The callback is invoked only after the release animation, not after the
					// press animation.
					if (animListener != null) {
						animListener.onComplete();
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			animator.start();
			return true;

		}
		return consumed;
	}
	
	public void setHover(boolean hover) {
		hoverEnabled = hover;
	}

	/**
	 * The gradient is rebuilt around the current centre for every positive radius, running from
	 * the faded colour at the centre to the full colour at the edge; at zero the old shader is
	 * kept but the circle draws nothing.
	 */
	public void setRadius(float radius) {
		this.radius = radius;
		if (this.radius > 0) {
			shader = new RadialGradient(centerX, centerY, this.radius,
					withAlpha(rippleColor, alphaFactor), rippleColor,
					Shader.TileMode.MIRROR);
			paint.setShader(shader);
		}

		invalidate();
	}
	
	public void setRipplerViewAnimListener(CompletionCallback callback){
		animListener = callback;
	}
}

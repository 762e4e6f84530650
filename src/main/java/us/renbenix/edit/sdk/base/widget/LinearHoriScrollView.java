/*
 * A horizontal strip of item views held in a single LinearLayout child and filled from a
 * BaseHoriScrollItemAdapter. The view registers itself as the adapter's observer: onInvalidated
 * rebuilds every item, onAdd appends one, and onRemove plays a slide-and-delete animation before
 * the view is removed. Item width is derived from the view width and the count set with
 * setItemCountOnScreen, and is recomputed once the view first gets a real width. Programmatic
 * scrolls run on a private Scroller that computeScroll drives frame by frame. It also offers fade
 * show/hide, expand/collapse animations that gather items at one x position, and an edit mode that
 * jiggles removable items.
 */
package us.renbenix.edit.sdk.base.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 动态替换数据的ScrollView
 */

public class LinearHoriScrollView extends HorizontalScrollViewCompatible implements
		BaseHoriScrollItemAdapter.HoriDataSetObserver {
	private static final int EXPAND_ANIM_DURATION = 350;
	private static final int COLLAPSE_ANIM_DURATION = 200;
	private static final int EXPAND_SCALE_ANIM_DURATION = 90;
	private static final int COLLAPSE_SCALE_ANIM_DURATION = 40;
	private static final int TRANS_ANIM_DURATION = 450;
	private static final int DELETE_ANIM_DURATION = 450;

	private static final int FAST_ROTATE_ANIM_DURATION = 120;

	public interface DeleteListener {
		public void onDeleteFinish();
	}

	public interface OnLayoutCompeteListener {
		public void onLayoutCompete();
	}

	private Scroller mScroller;
	private Context mContext;
	private int mLastScrollX;
	private int mLastExpandPosition;
	private int mChildWidth;
	private boolean mNeedMeasureChild = true;
	private BaseHoriScrollItemAdapter mAdapter;
	private DeleteListener mDeleteListener;
	private LinearLayout mContainer;
	private OnLayoutCompeteListener mOnLayoutCompeteListener;
	/**
	 * Whole part of the on-screen item count; mHalfCount holds the fractional part, so 4.5 is
	 * stored as 4 and 0.5.
	 */
	private int mShowCount;
	private boolean mIsEditMode;
	private float mHalfCount = 0.5f;

	public LinearHoriScrollView(Context context) {
		this(context, null);
	}

	public LinearHoriScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(getContext());
		mContext = context;
		mContainer = new LinearLayout(mContext);
		mContainer.setGravity(Gravity.CENTER_VERTICAL);
		// -1 is MATCH_PARENT for both dimensions, so the container fills this view.
		addView(mContainer, -1, -1);
	}

	private Animation createFastRotateAnimation() {
		// Rocks ±1.25 degrees about the view's centre, reversing every 120 ms forever. This is the
		// jiggle used in edit mode and on items after a delete slide.
		Animation anim = new RotateAnimation(-1.25f, 1.25f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setRepeatMode(RotateAnimation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(FAST_ROTATE_ANIM_DURATION);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		return anim;
	}

	private void deleteItem(final View delete) {
		Handler h = new Handler();
		// Removal is posted to the front of the current thread's queue, so it runs on the next
		// message. The delete listener is called right away, before the view has actually left the
		// container.
		h.postAtFrontOfQueue(new Runnable() {

			@Override
			public void run() {
				mContainer.removeView(delete);
			}
		});
		if (mDeleteListener != null) {
			mDeleteListener.onDeleteFinish();
		}
	}

	private void measureChildWidth() {
		if (mShowCount <= 0) {
			mChildWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			// The divisor counts the partial item, e.g. width 1080 with 4.5 items gives 1080 / 4.5
			// = 240 px per item. Before layout getWidth() is 0, which gives 0; onSizeChanged fixes
			// these widths later.
			mChildWidth = (int) (getWidth() / (mShowCount + mHalfCount));
		}
	}

	private void resetViews() {
		mContainer.removeAllViews();
		// Needs mAdapter to be set; every item is rebuilt with the current mChildWidth.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View view = mAdapter.initView(this, getContext(), i);
			mContainer.addView(view, mChildWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private void smoothScrollXTo(int x) {
		// The target is clamped to [0, containerWidth - viewWidth]. If the container is narrower
		// than the view, that upper bound is negative and is applied last. The scroll always takes
		// 1000 ms, and postInvalidate starts the computeScroll loop.
		if (x < 0) {
			x = 0;
		}
		int r = mContainer.getWidth() - getWidth();
		if (x > r) {
			x = r;
		}
		int startX = getScrollX();
		mScroller.startScroll(startX, 0, x - startX, 0, 1000);
		postInvalidate();
	}

	/**
	 * Picks the animation by where the deleted item sits. Case one: it is the only item. Case two:
	 * the remaining content would fit inside the viewport. Case three: the viewport is within one
	 * deleted-item width of the right end. Otherwise, later items slide left. In each sliding
	 * case, the item whose listener is DeleteItemAnimationListener plays the delete effect and
	 * removes the view.
	 */
	private void startDeleteItem(int position) {
		final View delete = mContainer.getChildAt(position);
		if (delete == null) {
			return;
		}
		DecelerateInterpolator interpolator = new DecelerateInterpolator();
		int sx = getScrollX();
		int sw = getWidth();
		int dw = delete.getWidth();
		int cw = mContainer.getWidth();
		if (mContainer.getChildCount() == 1) {
			// A lone item just plays DeleteAnimation on itself and is removed when it ends.
			Animation anim = new DeleteAnimation(true);
			anim.setDuration(DELETE_ANIM_DURATION);
			delete.startAnimation(anim);
			anim.setAnimationListener(new AnimationAdapter() {
				@Override
				public void onAnimationEnd(Animation animation) {
					deleteItem(delete);
				}
			});
		} else if (cw - dw < sw) {
			int lastpos = mContainer.getChildCount() - 1;
			if (lastpos == position) {
				lastpos--;
			}

			// Starts one item before the first visible one, so a partly hidden neighbour also
			// moves.
			int start = getFirstVisibleChildIndex();
			if (start != 0) {
				start--;
			}

			for (int i = start; i < mContainer.getChildCount(); i++) {
				if (i != position) {
					View view = mContainer.getChildAt(i);
					int vx = getScrollX();
					// Scroll will drop to 0 once the content shrinks. Items before the deleted one
					// move right by scrollX, and items after it move by scrollX minus their own
					// width to close the gap.
					int width = i < position ? 0 : view.getWidth();
					Animation anim = new TranslateAnimation(0, vx - width, 0, 0);
					anim.setDuration(TRANS_ANIM_DURATION);
					anim.setInterpolator(interpolator);
					view.startAnimation(anim);
					if (i == lastpos) {
						// lastpos is the last index other than the deleted one; only that item's
						// listener triggers removal.
						anim.setAnimationListener(new DeleteItemAnimationListener(delete, view));
					} else {
						anim.setAnimationListener(new KeepStillAnimationListener(view));
					}
				}
			}
		} else if (sx + sw + dw > cw) {
			int lastpos = mContainer.getChildCount() - 1;
			if (lastpos == position) {
				lastpos--;
			}

			int start1 = getFirstVisibleChildIndex();
			if (start1 != 0) {
				start1--;
			}

			for (int i = mContainer.getChildCount() - 1; i >= start1; i--) {
				if (i != position) {
					View view = mContainer.getChildAt(i);
					int vx = getScrollX();
					// Shift is scrollX minus the scroll the end position needs. For example, with
					// content 2000, view 1000, scrollX 1000 and 200 px items, later items move 0
					// and earlier items move 200 right to fill the gap.
					int width = i > position ? mContainer.getWidth() - getWidth()
							: mContainer.getWidth() - getWidth() - view.getWidth();
					Animation anim = new TranslateAnimation(0, vx - width, 0, 0);
					anim.setDuration(TRANS_ANIM_DURATION);
					anim.setInterpolator(interpolator);
					view.startAnimation(anim);
					if (i == lastpos) {
						anim.setAnimationListener(new DeleteItemAnimationListener(delete, view));
					} else {
						anim.setAnimationListener(new KeepStillAnimationListener(view));
					}
				}
			}
		} else {
			int end = getLastVisibleChildIndex();

			// Includes one item past the last visible one, so the item sliding in from the right
			// edge animates too.
			if (end < mContainer.getChildCount() - 1) {
				end++;
			}

			// A deleted item at or beyond that range is removed at once, without sliding.
			if (position >= end) {
				deleteItem(delete);
				return;
			}

			for (int i = position + 1; i <= end; i++) {
				View view = mContainer.getChildAt(i);
				// Each following item slides left by its own width into the freed space.
				Animation anim = new TranslateAnimation(0, -view.getWidth(), 0, 0);
				anim.setDuration(TRANS_ANIM_DURATION);
				anim.setInterpolator(interpolator);
				view.startAnimation(anim);
				if (i == end) {
					anim.setAnimationListener(new DeleteItemAnimationListener(delete, view));
				} else {
					anim.setAnimationListener(new KeepStillAnimationListener(view));
				}
			}
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Applies the Scroller's current x each frame and requests another frame until the final x
		// is reached. It then aborts so isFinished() turns true for onLayout.
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			scrollTo(x, 0);
			if (x != mScroller.getFinalX()) {
				postInvalidate();
			} else {
				mScroller.abortAnimation();
			}
		}
	}

	public void deselectAll() {
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			mContainer.getChildAt(i).setSelected(false);
		}
	}

	public int getFirstVisibleChildIndex() {
		int sx = getScrollX();

		for (int i = 0; i < mContainer.getChildCount(); i++) {
			// The first child whose right edge passes the scroll offset is at least partly
			// visible. It returns -1 when the container is empty or every child lies left of the
			// viewport.
			if (mContainer.getChildAt(i).getRight() > sx) {
				return i;
			}
		}

		return -1;
	}

	public View getItemView(int position) {
		// Returns null for any position outside 0..childCount-1.
		return position >= 0 && position <= mContainer.getChildCount() - 1 ? mContainer
				.getChildAt(position) : null;
	}

	public int getLastExpandPosition() {
		return mLastExpandPosition;
	}

	public int getLastScrollX() {
		return mLastScrollX;
	}

	public int getLastVisibleChildIndex() {
		int start = getFirstVisibleChildIndex();
		int sx = getScrollX();
		int w = getWidth();
		if (start >= 0) {
			// Walks right from the first visible child while each left edge is at or before the
			// viewport's right edge; a child touching that edge counts. It returns -1 when nothing
			// is visible.
			for (int i = start + 1; i < mContainer.getChildCount()
					&& mContainer.getChildAt(i).getLeft() <= sx + w; i++) {
				start = i;
			}
		}
		return start;
	}

	public LinearLayout getLinearContainer() {
		return mContainer;
	}

	public void hide(boolean switchAnim) {
		if (switchAnim) {
			Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
			alphaAnim.setDuration(400);
			// The view stays visible during the 400 ms fade and becomes INVISIBLE only when it
			// ends.
			alphaAnim.setAnimationListener(new AnimationAdapter() {

				@Override
				public void onAnimationEnd(Animation animation) {
					setVisibility(View.INVISIBLE);
				}
			});
			this.startAnimation(alphaAnim);
		} else {
			setVisibility(View.INVISIBLE);
		}
	}

	public boolean isEditMode() {
		return mIsEditMode;
	}

	@Override
	public void onAdd(int position) {
		if (mNeedMeasureChild) {
			// The new view is appended at the end of the container; position only goes to
			// initView.
			measureChildWidth();
		}
		View view = mAdapter.initView(this, mContext, position);
		mContainer.addView(view, mChildWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onInvalidated() {
		if (mNeedMeasureChild) {
			measureChildWidth();
		}
		resetViews();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The listener fires after each layout, but only when no programmatic Scroller scroll is
		// running.
		if (mOnLayoutCompeteListener != null && mScroller.isFinished()) {
			mOnLayoutCompeteListener.onLayoutCompete();
		}
	}

	@Override
	public void onRemove(int position) {
		startDeleteItem(position);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs only the first time the width turns non-zero. It rewrites the widths of items added
		// while getWidth() was 0, then lays the container out again.
		if (oldw == 0 && w != 0 && mShowCount > 0) {
			measureChildWidth();
			for (int i = 0; i < mContainer.getChildCount(); i++) {
				mContainer.getChildAt(i).getLayoutParams().width = mChildWidth;
			}
			mContainer.requestLayout();
		}
	}

	public void setAdapter(BaseHoriScrollItemAdapter adapter) {
		if (adapter != null) {
			this.mAdapter = adapter;
			// A non-null adapter is observed, then notified. A null adapter clears all items and
			// unregisters the previous one.
			this.mAdapter.registerDataSetObserver(this);
			this.mAdapter.notifyDataSetChange();
		} else {
			mContainer.removeAllViews();
			if (this.mAdapter != null) {
				this.mAdapter.unregisterDataSetObserver(this);
			}
			this.mAdapter = null;
		}
	}

	public void setItemCountOnScreen(float count) {
		// For example, 4.5 gives mShowCount 4 and mHalfCount 0.5. Widths are recomputed on the
		// next onAdd or onInvalidated, not here.
		mShowCount = (int) count;
		mHalfCount = count - mShowCount;
		mNeedMeasureChild = true;
	}

	public void setOnDeleteListener(DeleteListener l) {
		this.mDeleteListener = l;
	}

	public void setOnLayoutCompeteListener(OnLayoutCompeteListener listener) {
		this.mOnLayoutCompeteListener = listener;
	}

	public void show(boolean switchAnim) {
		if (switchAnim) {
			Animation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
			alphaAnim.setDuration(400);
			alphaAnim.setAnimationListener(new AnimationAdapter() {

				@Override
				public void onAnimationStart(Animation animation) {
					// Visibility switches at the animation's start, so the fade-in itself can be
					// seen.
					setVisibility(View.VISIBLE);
				}
			});
			this.startAnimation(alphaAnim);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	public void smoothScrollItemToCenter(int position) {
		View v = getItemView(position);
		if (v != null) {
			int itemWidth = v.getWidth();
			int left = v.getLeft();
			// For example, a 1000 px view and a 200 px item at left 1500 give offset 400 and
			// target 1100, before clamping.
			int offsetX = (getWidth() - itemWidth) / 2;
			smoothScrollXTo(left - offsetX);
		}
	}

	public void smoothScrollToIndex(int position) {
		View v = getItemView(position);
		if (v == null) {
			return;
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int currLeft = getScrollX();
		// The screen width, not this view's width, is taken as the visible span. The item is left
		// alone if its left edge lies in [scrollX, scrollX + screenWidth].
		int currRight = currLeft + dm.widthPixels;
		int itemLeft = v.getLeft();
		if (itemLeft >= currLeft && itemLeft <= currRight) {
			return;
		}
		// This uses the inherited smoothScrollTo, not the private Scroller, so onLayout's
		// isFinished check does not see it.
		smoothScrollTo(itemLeft, 0);
	}

	public void startCollapseAnim(final int sx) {
		int start = getFirstVisibleChildIndex();
		final int end = getLastVisibleChildIndex();
		// With nothing visible, the view is hidden at once.
		if (start < 0) {
			setVisibility(View.INVISIBLE);
			return;
		}
		AccelerateInterpolator interpolator = new AccelerateInterpolator();
		for (int i = start; i <= end; i++) {
			final View view = mContainer.getChildAt(i);
			// Assuming equal widths, item i sits at i*width, so moving by sx - i*width brings
			// every visible item's left edge to x = sx.
			final int spos = sx - view.getWidth() * i;
			Animation translationAnim = new TranslateAnimation(0, spos, 0, 0);
			translationAnim.setDuration(COLLAPSE_ANIM_DURATION);
			translationAnim.setInterpolator(interpolator);
			translationAnim.setAnimationListener(new AnimationAdapter() {

				@Override
				public void onAnimationEnd(Animation animation) {
					// Once gathered, each item is held at spos while it narrows from half width to
					// zero and fades to 0.2 over 40 ms. After that the whole view becomes
					// INVISIBLE.
					ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 0.0f, 1.0f, 1.0f,
							Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					TranslateAnimation ta = new TranslateAnimation(spos, spos, 0, 0);
					AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
					AnimationSet set = new AnimationSet(true);
					set.setDuration(COLLAPSE_SCALE_ANIM_DURATION);
					set.addAnimation(scaleAnimation);
					set.addAnimation(ta);
					set.addAnimation(alphaAnimation);
					view.startAnimation(set);
					set.setAnimationListener(new AnimationAdapter() {
						@Override
						public void onAnimationEnd(Animation animation) {
							setVisibility(View.INVISIBLE);
						}
					});
				}
			});

			view.startAnimation(translationAnim);
		}
	}

	public void startEditMode() {
		mIsEditMode = true;
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			View view = mContainer.getChildAt(i);
			// Needs an adapter. Only PGEditableView items that the adapter reports as removable
			// show their delete view and start the jiggle.
			if (view instanceof PGEditableView && this.mAdapter.couldItemRemovable(i)) {
				((PGEditableView) view).getDeleteView().setVisibility(View.VISIBLE);
				Animation anim = createFastRotateAnimation();
				view.startAnimation(anim);
			}
		}
	}

	public void startExpandAnim(final int sx) {
		// Remembers the gather point and the current scroll, both readable through the getters.
		this.mLastExpandPosition = sx;
		this.mLastScrollX = getScrollX();
		int start = getFirstVisibleChildIndex();
		int end = getLastVisibleChildIndex();
		setVisibility(View.VISIBLE);
		if (start < 0) {
			return;
		}
		for (int i = start; i <= end; i++) {
			final View view = mContainer.getChildAt(i);
			// Items start stacked at sx, the reverse of the collapse. Each grows from half to full
			// width over 90 ms, then slides from spos back to its place over 350 ms with
			// overshoot.
			final int spos = sx - view.getWidth() * i;
			Animation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 1.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

			Animation translationAnim = new TranslateAnimation(spos, spos, 0, 0);

			AnimationSet set = new AnimationSet(true);
			set.setInterpolator(new AccelerateInterpolator());
			set.setDuration(EXPAND_SCALE_ANIM_DURATION);
			set.addAnimation(scaleAnimation);
			set.addAnimation(translationAnim);
			view.startAnimation(set);
			set.setAnimationListener(new AnimationAdapter() {

				@Override
				public void onAnimationEnd(Animation animation) {
					TranslateAnimation translationAnim = new TranslateAnimation(spos, 0, 0, 0);
					translationAnim.setDuration(EXPAND_ANIM_DURATION);
					translationAnim.setInterpolator(new OvershootInterpolator());
					view.startAnimation(translationAnim);
				}

				@Override
				public void onAnimationStart(Animation animation) {
					setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void stopEditMode() {
		// Does nothing unless edit mode is on. Otherwise it hides delete views on editable items
		// and clears any running animation on every child.
		if (mIsEditMode) {
			for (int i = 0; i < mContainer.getChildCount(); i++) {
				View view = mContainer.getChildAt(i);
				if (view instanceof PGEditableView) {
					((PGEditableView) view).getDeleteView().setVisibility(View.INVISIBLE);
				}
				view.clearAnimation();
			}
			mIsEditMode = false;
		}
	}

	/**
	 * Attached to the one sliding item that finishes a delete: its start begins the deleted view's
	 * 450 ms DeleteAnimation, matching the slide length. Its end replaces the finished slide with
	 * a zero-distance translation and removes the view.
	 */
	private class DeleteItemAnimationListener extends AnimationAdapter {
		View deleteView;
		View animView;

		private DeleteItemAnimationListener(View deleteView, View animView) {
			this.deleteView = deleteView;
			this.animView = animView;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
			animView.setAnimation(anim);
			deleteItem(deleteView);
		}

		@Override
		public void onAnimationStart(Animation animation) {
			Animation anim = new DeleteAnimation(true);
			anim.setDuration(DELETE_ANIM_DURATION);
			deleteView.startAnimation(anim);
		}
	}

	/**
	 * When a sliding neighbour finishes, it attaches the fast rotate jiggle to that view instead
	 * of leaving the slide's end state.
	 */
	private class KeepStillAnimationListener extends AnimationAdapter {
		View animView;

		private KeepStillAnimationListener(View animView) {
			this.animView = animView;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			Animation rotateAnim = createFastRotateAnimation();
			animView.setAnimation(rotateAnim);
		}
	}
}

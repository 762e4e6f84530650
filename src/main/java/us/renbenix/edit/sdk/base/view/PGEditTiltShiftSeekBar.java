/*
 * Draws a horizontal seek bar with discrete stops: a row of text tags, a dot under each tag, and a
 * thumb drawable that slides along a line and settles on the nearest tag. Layout is computed
 * lazily in onDraw once the width is known, and mPositions is filled with the x centre of each
 * tag's slot. Touch events pass through a GestureDetector that moves mThumbOffset. updatePosition
 * maps the thumb position to the nearest index and notifies the listener. On release, a Scroller
 * animates the thumb to that stop, and onDraw polls it each frame. setTags must be called before
 * the first measure or draw, and a drag or tap needs a prior draw so that mPositions exists.
 */
package us.renbenix.edit.sdk.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

public class PGEditTiltShiftSeekBar extends View {
    /**
     * Width of the equal slot each tag gets, which is the seek length divided by the number of
     * tags.
     */
    private float mTagWidth;
    private float mTagPadding = 2;
    private float mTextPadding = 10;
    /**
     * Vertical gap between the row of dots and the thumb.
     */
    private float mThumbPadding = 20;
    private float mNailRadius = 8;
    private float mLineHeight = 6;
    private float mTextHeight = 30;
    private Paint mTextPaint;
    private Paint mTextHighlightPaint;
    private Paint mNailPaint;
    private Paint mNailHighlightPaint;
    private Paint mLinePaint;
    private Drawable mThumbDrawable;

    /**
     * Set on first layout; onScroll clamps the thumb between this value and mSeekLineEnd.
     */
    private float mSeekLineStart;
    private float mSeekLineEnd;
    private float mSeekLength;
    private int mThumbX = 0;
    private int mThumbY = 0;
    /**
     * Current x centre of the thumb in view coordinates; zero means not yet placed, so onDraw
     * seeds it from the selected stop.
     */
    private float mThumbOffset;

    private Scroller mScroller;
    private GestureDetector mGestureDetector;
    private SeekBarGestureListener mGestureListener;
    private PGEditTiltShiftOnSeekChangeListener mListener;

    /**
     * X centre of every tag slot, rewritten on each draw and null until the first draw.
     */
    private float[] mPositions;
    private int mCurIndex = 0;
    
    private String[] mTags;

    /**
     * These assignments run before init so the paints pick up mTextHeight; the line height becomes
     * 4 rather than the field's 6.
     */
    public PGEditTiltShiftSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPadding = 10;
        mThumbPadding = 20;
        mNailRadius = 8;
        mLineHeight = 4;
        mTextHeight = 30;
        init();
    }

    private void init() {

        mScroller = new Scroller(getContext());
        mGestureListener = new SeekBarGestureListener();
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#596268"));
        mTextPaint.setTextSize(mTextHeight);  

        mTextHighlightPaint = new Paint();
        mTextHighlightPaint.setAntiAlias(true);
        mTextHighlightPaint.setColor(Color.parseColor("#ffe049"));
        mTextHighlightPaint.setTextSize(mTextHeight);

        mNailPaint = new Paint();
        mNailPaint.setAntiAlias(true);
        mNailPaint.setColor(Color.parseColor("#596268"));
        mNailPaint.setAlpha(200);

        mNailHighlightPaint = new Paint();
        mNailHighlightPaint.setAntiAlias(true);
        mNailHighlightPaint.setColor(Color.parseColor("#ffe049"));
        mNailHighlightPaint.setAlpha(200);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.parseColor("#596268"));
    }

    /**
     * Snaps x to the nearest stop. With positions {50,150,250} and x=180, the loop stops at index
     * 2; 150 is 30 away and 250 is 70 away, so index 1 is chosen and 150 returned. The listener
     * fires on every call, even when the index is unchanged.
     */
    private float updatePosition(float xPosition) {

    	int index = 0;
    	int len = mPositions.length - 1;
    	
    	if (xPosition > mPositions[0]) {
			for (index = 0; index < mPositions.length; index++) {
				if (xPosition <= mPositions[index]) {
					break;
				}
			}
			// If x lies beyond the last stop, the loop runs off the end, so the index is clamped
			// to the last stop.
			if (index == mPositions.length) {
				index = len;
			}

			if (index > 0) {

				float preXPos = mPositions[index - 1];
				float curXPos = mPositions[index];

				// snap to the nearer of the two neighbouring positions
				if (Math.abs(preXPos - xPosition) < Math.abs(curXPos - xPosition)) {
					index--;
				}
			}
		}
    	
		mCurIndex = index;
    	
		if (null != mListener) {
			mListener.onSeekChanged(mTags[mCurIndex], mCurIndex);
		}
		
		return mPositions[mCurIndex];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String tag;
        float tagLeft;
        float xPadding;
        // Layout is computed only while mSeekLength is zero, which means the first draw or the
        // first draw after reset; a later width change goes unnoticed until reset.
        if (0 == mSeekLength) {
            int width = getWidth();
            mSeekLength = width - getPaddingLeft() - getPaddingRight();
            mSeekLineStart = getPaddingLeft();
            mSeekLineEnd = width - getPaddingRight();
            mTagWidth = mSeekLength / mTags.length;
            mPositions = new float[mTags.length];
        }

	    // Centres the stacked content (text, dot, paddings, thumb) vertically within the measured
	    // height.
	    float startY = (getMeasuredHeight() / 2) - (mTextHeight + mNailRadius * 2 + (mThumbDrawable != null ? mThumbDrawable.getIntrinsicHeight() : 0) + mTextPadding + mThumbPadding)/2;
        Rect rect = new Rect();
        for (int i = 0; i < mTags.length; i++) {

            tag = mTags[i];
            mTextPaint.getTextBounds(tag, 0, tag.length(), rect); 
            xPadding = rect.width();
            
            // Centres the text in its slot: for slot 1 with width 200, text width 40 and no
            // padding, the left edge is 200 + 80 = 280 and the dot sits at 300.
            tagLeft = i * mTagWidth + (mTagWidth - xPadding)/2 + getPaddingLeft();
            float nailLeft = tagLeft + xPadding / 2;

            if (mCurIndex == i) {            	
                canvas.drawText(tag, tagLeft, mTextHeight + startY, mTextHighlightPaint);
                canvas.drawCircle(nailLeft, mTextHeight + startY + mNailRadius + mTextPadding, mNailRadius, mNailHighlightPaint);
            } else {
            	canvas.drawText(tag, tagLeft, mTextHeight + startY, mTextPaint);
                canvas.drawCircle(nailLeft, mTextHeight + startY + mNailRadius + mTextPadding, mNailRadius, mNailPaint);
            }

            // This equals i*mTagWidth + mTagWidth/2 + paddingLeft, so the stops do not depend on
            // the text width.
            mPositions[i] = tagLeft + xPadding / 2;
        }

        if (0 == mThumbOffset) {
            mThumbOffset = mPositions[mCurIndex];
        }
        
        if (mThumbDrawable != null) {
            int intrinsicWidth = mThumbDrawable.getIntrinsicWidth();
            int intrinsicHeight = mThumbDrawable.getIntrinsicHeight();
            mThumbX = Math.round(mThumbOffset) - intrinsicWidth / 2;
            // The thumb sits below the text, the dots and both paddings; the extra 10 on top is
            // also added to the line so the two stay aligned.
            mThumbY = Math.round(mTextHeight + mNailRadius * 2 + mTextPadding + mThumbPadding);
            int left = mThumbX;
            int top = Math.round(mThumbY + startY + 10);
            int right = mThumbX + intrinsicWidth;
            int bottom = top + intrinsicHeight;
            
            
            float lineleft = getPaddingLeft();
            float lineRight = lineleft + mSeekLength;
            // Places the line through the vertical middle of the thumb.
            float lineTop = mTextHeight + mNailRadius * 2 + mTextPadding + intrinsicHeight/2 + mThumbPadding + startY + 10;
            float lineBottom = lineTop + mLineHeight;
            
            canvas.drawRect(lineleft, lineTop, lineRight, lineBottom, mLinePaint);
            
            mThumbDrawable.setBounds(left, top, right, bottom);
            mThumbDrawable.draw(canvas);
        }
        // While a snap animation runs, the thumb follows the Scroller and invalidate schedules the
        // next frame.
        if (mScroller.computeScrollOffset()) {
            mThumbOffset = mScroller.getCurrX();
            invalidate();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = 0;
          
        // Only wrap_content (AT_MOST) gets a computed height: the content stack plus the thumb
        // height plus vertical padding, with the width taken from the spec size.
        if (MeasureSpec.AT_MOST == MeasureSpec.getMode(heightMeasureSpec)) {
            
            float eachHeight = mTextHeight + mNailRadius * 2 + mTextPadding + mThumbPadding;
            int intEachHeight = Math.round(eachHeight);
            measuredHeight = intEachHeight; 
            
            if (mThumbDrawable != null) {
                measuredHeight += mThumbDrawable.getIntrinsicHeight();
            }
            measuredHeight += getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
        } else {  
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // The detector reports no release after a drag, so ACTION_UP is routed to onUp to snap the
        // thumb; other unhandled events return false.
        if (!mGestureDetector.onTouchEvent(event)) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                mGestureListener.onUp(event);
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Clears layout and thumb so the next onDraw recomputes them; it does not invalidate the view
     * itself.
     */
    public void reset() {
        mSeekLength = 0;
        mSeekLineStart = 0;
        mSeekLineEnd = 0;
        mThumbOffset = 0;
        mCurIndex = 0;
        mScroller.abortAnimation();
    }

    public void setOnSeekChangeListener(PGEditTiltShiftOnSeekChangeListener listener) {
        mListener = listener;
    }

    /**
     * Selects the first tag equal to the argument without notifying the listener. The thumb offset
     * is left unchanged, so the thumb only jumps to that stop if the offset is zero.
     */
    public void setPosition(String tag) {
    	
        for (int i = 0; i < mTags.length; i++) {
            if (mTags[i].equals(tag)) {
                mCurIndex = i;
                invalidate();
                break;
            }
        }
    }

    /**
     * Does not clear mPositions, so changing the tag count after layout needs reset first.
     */
    public void setTags(String[] tags) {
        mTags = tags;
    }

    /**
     * Updates both text paints; the new size affects layout on the next measure and draw.
     */
    public void setTextHeight(float textHeight) {
        mTextHeight = textHeight;
        mTextPaint.setTextSize(mTextHeight);
        mTextHighlightPaint.setTextSize(mTextHeight);
    }

    public void setThumbDrawable(Drawable thumbDrawable) {
        mThumbDrawable = thumbDrawable;
    }

    private class SeekBarGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the gesture, so the detector goes on to deliver scroll and tap
            // events.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the previous x minus the current x, so subtracting it moves the thumb
            // with the finger. During a drag the thumb follows freely while the index and listener
            // track the nearest stop.
            mThumbOffset -= distanceX;
            if (mThumbOffset < mSeekLineStart) {
                mThumbOffset = mSeekLineStart;
            }
            if (mThumbOffset > mSeekLineEnd) {
                mThumbOffset = mSeekLineEnd;
            }
            updatePosition(mThumbOffset);
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
        	
            // Snaps to the stop nearest the tap, animates from the current offset to it over 400
            // ms, then reports the stop.
            float finalX = updatePosition(e.getX());
            mScroller.startScroll(Math.round(mThumbOffset), 0, Math.round(finalX - mThumbOffset), 400);
            
            if (null != mListener) {
            	mListener.onSeekStopped(mTags[mCurIndex], mCurIndex);
            }
            
            invalidate();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        /**
         * Called when a drag is released: snaps from the thumb's current offset rather than the
         * touch point.
         */
        public boolean onUp(MotionEvent e) {
        	
            float finalX = updatePosition(mThumbOffset);
            mScroller.startScroll(Math.round(mThumbOffset), 0, Math.round(finalX - mThumbOffset), 400);
            
            if (null != mListener) {
            	mListener.onSeekStopped(mTags[mCurIndex], mCurIndex);
            }
            
            invalidate();
            return true;
        }
    }
}

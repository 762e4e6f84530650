/*
 * Draws and edits an on-screen tilt-shift blur region over a photo centred in the view, in either
 * a circle mode or a straight-band mode. Callers first give the view and photo sizes through
 * setWidthHeight. They then pick a mode with showCircleTiltShift or showLineTiltShift, which
 * stores the given parameter arrays and installs a matching DrawView. onTouch records touch
 * positions and passes each move to the current DrawView, which drags the centre with one finger
 * or pinches the outer size (and, for the band, its angle) with two, writing straight into the
 * shared arrays. Each change is reported to the listener through move, and lifting the finger
 * reports the final values through stop.
 */
package us.renbenix.edit.sdk.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PGEditTiltShiftView extends View implements View.OnTouchListener{

    private Paint mInSidePaint;
    private Paint mOutSidePaint;
    private int width;
    private int height;
    private int photoWidth;
    private int photoHeight;
    private int photoTop;
    private int photoBottom;
    private int photoLeft;
    private int photoRight;
    /**
     * Photo diagonal in pixels, rounded; the sizes in the parameter arrays are fractions of this
     * length.
     */
    private long diagonalLine;

    private DrawView mNowDrawView;

    /**
     * Approximate degrees per radian; multiplies the acos result in scaleAndRotate to give the
     * turn in degrees.
     */
    private static final double RADIAN = 57.32;
    /**
     * Smallest circle outer size in pixels; setWidthHeight turns it into mMinRoundRate, a fraction
     * of the diagonal.
     */
    private static final int MIN_VALUE = 10;
    /**
     * Circle parameters held by reference, not copied, so gestures overwrite the caller's array
     * and the listener receives that same array.
     */
    private float[] mCircleParamValue;
    private float[] mLineParamValue1;
    private float[] mLineParamValue2;
    /**
     * Bounds on the outer size applied after every pinch in both modes, as a fraction of the
     * diagonal.
     */
    private static final float MAX_OUTSIDE_RATE = 0.9f;
    private static final float MIN_OUTSIDE_RATE = 0.1f;

    private float mLastX;
    private float mLastY;
    /**
     * Finger spacing at the previous pinch step; each step scales by the change from it.
     */
    private double mLastDistance;
    /**
     * Previous vector from pointer 0 to pointer 1; -1 in either component means none is recorded,
     * so the next two-finger move only stores one.
     */
    private float mLastVectorX;
    private float mLastVectorY;
    private float mMinRoundRate;

    /**
     * Set once a second finger goes down and cleared only on ACTION_UP, so a finger left on screen
     * after a pinch does not drag the region.
     */
    private boolean mIsPointer2;

    private TiltShiftViewListener mTiltShiftViewListener;

    public interface TiltShiftViewListener{
        /**
         * 参数若是1个说明是圆，2个说明是直线
         * @param params
         */
        void move(float[]... params);

        /**
         * Receives the same arrays as move, once a gesture ends or a mode is initialised, so it
         * carries the settled values.
         */
        void stop(float[]... params);
    }

    /**
     * One subclass per gesture mode; inner, so subclasses read and write the view's fields
     * directly.
     */
    public abstract class DrawView{

        public abstract void drawView(Canvas canvas);

        public abstract void move(MotionEvent event);
    }

    public PGEditTiltShiftView(Context context) {
        super(context);
        mInSidePaint = new Paint();
        mInSidePaint.setColor(Color.argb(127,0,0,0));
        mInSidePaint.setStyle(Paint.Style.STROKE);
        mInSidePaint.setStrokeWidth(2);
        mOutSidePaint = new Paint();
        mOutSidePaint.setColor(Color.argb(63,0,0,0));
        mOutSidePaint.setStyle(Paint.Style.STROKE);
        mOutSidePaint.setStrokeWidth(2);
        init();
    }

    public PGEditTiltShiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInSidePaint = new Paint();
        mInSidePaint.setColor(Color.argb(127,0,0,0));
        mInSidePaint.setStyle(Paint.Style.STROKE);
        mInSidePaint.setStrokeWidth(2);
        mOutSidePaint = new Paint();
        mOutSidePaint.setColor(Color.argb(63,0,0,0));
        mOutSidePaint.setStyle(Paint.Style.STROKE);
        mOutSidePaint.setStrokeWidth(2);
        init();
    }

    public PGEditTiltShiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInSidePaint = new Paint();
        mInSidePaint.setColor(Color.argb(127,0,0,0));
        mInSidePaint.setStyle(Paint.Style.STROKE);
        mInSidePaint.setStrokeWidth(2);
        mOutSidePaint = new Paint();
        mOutSidePaint.setColor(Color.argb(63,0,0,0));
        mOutSidePaint.setStyle(Paint.Style.STROKE);
        mOutSidePaint.setStrokeWidth(2);
        init();
    }

    /**
     * After this, onDraw draws nothing and move events are ignored, but touches are still
     * consumed.
     */
    public void clearTiltShift(){
        mNowDrawView = null;
        mTiltShiftViewListener = null;
    }

    /**
     * The listener hears move from showCircleTiltShift first, then stop with the same array.
     */
    public void initCircleTiltShift(float[] paramValue){
        showCircleTiltShift(paramValue);
        if(mTiltShiftViewListener != null){
            mTiltShiftViewListener.stop(new float[][]{paramValue});
        }
    }

    public void initLineTiltShift(float[] lineParamValue1,float[] lineParamValue2){
        showLineTiltShift(lineParamValue1,lineParamValue2);
        if(mTiltShiftViewListener != null){
            mTiltShiftViewListener.stop(lineParamValue1,lineParamValue2);
        }
    }

    private void init(){
        this.setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mNowDrawView != null){
            mNowDrawView.drawView(canvas);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_POINTER_2_DOWN:
                mIsPointer2 = true;
                // Starting distance for the pinch, so the first two-finger move scales by the
                // change from this point.
                mLastDistance = distanceBetweenFingers(event);
                break;
            case MotionEvent.ACTION_DOWN:
                // Anchor for single-finger drags; moveView updates it after each step.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if(mNowDrawView != null){
                    mNowDrawView.move(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsPointer2 = false;
                // Sentinel values so the next pinch starts with a fresh rotation vector.
                mLastVectorX = -1;
                mLastVectorY = -1;
                if(mTiltShiftViewListener != null){
                    // Any draw view other than the circle, including none, reports the line
                    // arrays.
                    if(mNowDrawView instanceof RoundDrawView){
                        mTiltShiftViewListener.stop(new float[][]{mCircleParamValue});
                    }else{
                        mTiltShiftViewListener.stop(mLineParamValue1,mLineParamValue2);
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    public void setTilfShiftViewListener(TiltShiftViewListener listener){
        mTiltShiftViewListener = listener;
    }

    /**
     * 显示圆形模糊
     * @param paramValue 第1个为x的值，第2为y的值，第3个为内圈大小，第4个为外圈大小
     */
    public void showCircleTiltShift(float[] paramValue){
        mCircleParamValue = paramValue;
        mNowDrawView = new RoundDrawView();
        if(mTiltShiftViewListener != null){
            mTiltShiftViewListener.move(new float[][]{mCircleParamValue});
        }
    }

    /**
     * 显示直线模糊
     * @param value1 数组大小为2，第1个为x的值，第2个为y的值，都在0到1之间
     * @param value2 数组大小为3，第1个为角度，第2个为内线离中心的大小，第3个为外线离中心的大小
     */
    public void showLineTiltShift(float[] value1,float[] value2){
        mLineParamValue1 = value1;
        mLineParamValue2 = value2;
        mNowDrawView = new LineDrawView();
        if(mTiltShiftViewListener != null){
            mTiltShiftViewListener.move(value1,value2);
        }
        invalidate();
    }

    public void setWidthHeight(int width, int height, int photoWidth, int photoHeight) {
        this.width = width;
        this.height = height;
        this.photoWidth = photoWidth;
        this.photoHeight = photoHeight;
        // Centres the photo in the view: a 1080x1920 view with a 1080x720 photo gives left 0, top
        // 600, right 1080, bottom 1320.
        photoLeft = (width - photoWidth)/2;
        photoTop = (height - photoHeight)/2;
        photoRight = photoLeft + photoWidth;
        photoBottom = photoTop + photoHeight;
        // For the same photo, sqrt(1080² + 720²) ≈ 1297.99 rounds to 1298, so mMinRoundRate is 10
        // / 1298 ≈ 0.0077.
        diagonalLine = Math.round(Math.sqrt(photoWidth * photoWidth + photoHeight * photoHeight));
        mMinRoundRate = (float) MIN_VALUE / diagonalLine;

    }

    public class RoundDrawView extends DrawView{

        public RoundDrawView(){
        }

        @Override
        public void drawView(Canvas canvas) {

        }

        @Override
        public void move(MotionEvent event) {
            int pointerCount = event.getPointerCount();
            // One finger drags, but only if no second finger has been down since the last
            // ACTION_UP; two fingers resize; more are ignored.
            if(pointerCount == 1){
                if(!mIsPointer2){
                    moveView(event);
                }
            }else if(pointerCount == 2){
                scaleView(event);
            }
        }

        /**
         * 移动view
         * @param event 移动事件
         */
        public void moveView(MotionEvent event){
            float eventX = event.getX();
            float eventY = event.getY();
            // Movement becomes a fraction of the photo size: on a 1000-pixel-wide photo, a
            // 50-pixel drag right moves x from 0.5 to 0.55.
            float rateX = (eventX - mLastX) / photoWidth;
            float rateY = (eventY - mLastY) / photoHeight;
            float x = mCircleParamValue[0];
            // Each coordinate is clamped to 0..1, and the direction of movement decides which
            // bound is checked.
            if(eventX - mLastX > 0){
                if(x + rateX > 1){
                    mCircleParamValue[0] = 1;
                }else {
                    mCircleParamValue[0] = x + rateX;
                }
            }else{
                if(x + rateX < 0){
                    mCircleParamValue[0] = 0;
                }else{
                    mCircleParamValue[0] = x + rateX;
                }
            }
            float y = mCircleParamValue[1];
            if(eventY - mLastY > 0){
                if(y + rateY > 1){
                    mCircleParamValue[1] = 1;
                }else{
                    mCircleParamValue[1] = y + rateY;
                }
            }else{
                if(y + rateY < 0){
                    mCircleParamValue[1] = 0;
                }else {
                    mCircleParamValue[1] = y + rateY;
                }
            }
            // Moving the anchor on each step makes the next move relative, not cumulative.
            mLastX = event.getX();
            mLastY = event.getY();
            invalidate();
            if(mTiltShiftViewListener != null){
                mTiltShiftViewListener.move(new float[][]{mCircleParamValue});
            }
        }

        public void scaleView(MotionEvent event){
            float value2 = mCircleParamValue[3];
            double dis = distanceBetweenFingers(event);
            // A change in finger spacing is divided by twice the diagonal: spreading by 100 pixels
            // on a 1000-pixel diagonal adds 0.05 to the outer size.
            double rate = (dis - mLastDistance) / (diagonalLine * 2);
            // The pixel minimum is applied first, then the 0.1..0.9 range, which overrides it
            // whenever mMinRoundRate is below 0.1.
            if((float) rate + value2 < mMinRoundRate){
                mCircleParamValue[3] = mMinRoundRate;
            }else{
                mCircleParamValue[3] = (float) (value2 + rate);
            }
            if(mCircleParamValue[3] > MAX_OUTSIDE_RATE){
                mCircleParamValue[3] = MAX_OUTSIDE_RATE;
            }else if(mCircleParamValue[3] < MIN_OUTSIDE_RATE){
                mCircleParamValue[3] = MIN_OUTSIDE_RATE;
            }
            // The inner size always follows as a ninth of the outer one, so an outer size of 0.35
            // gives about 0.0389.
            mCircleParamValue[2] = mCircleParamValue[3] / 9.0f;
            mLastDistance = dis;
            invalidate();
            if(mTiltShiftViewListener != null){
                mTiltShiftViewListener.move(new float[][]{mCircleParamValue});
            }
        }
    }

    public class LineDrawView extends DrawView{

        private Rect mInSideLine;
        private Rect mOutSideLine;

        public LineDrawView(){
            // The bands run from -width to 2*width, and width is read here, so setWidthHeight must
            // come before showLineTiltShift.
            mInSideLine = new Rect();
            mInSideLine.left = - width;
            mInSideLine.right = width * 2;
            mOutSideLine = new Rect();
            mOutSideLine.left = - width;
            mOutSideLine.right = width * 2;
            init();
        }

        public void init(){
        }

        /**
         * 改变line中的值
         */
        private void changeLineValue(){
            float xRate = mLineParamValue1[0];
            float value1 = mLineParamValue2[1];
            float value2 = mLineParamValue2[2];
            // The inner band is placed at mLineParamValue1[0] scaled by the photo height, with
            // half-height value1 times the diagonal. The outer band widens each edge by (value2 -
            // value1) of the diagonal. With photoTop 600, photoHeight 720, diagonal 1298, rate
            // 0.5, value1 0.04 and value2 0.36, this gives inner 908 to 1012 and outer 493 to
            // 1427.
            mInSideLine.top = Math.round(xRate * photoHeight + photoTop - diagonalLine * value1);
            mInSideLine.bottom = Math.round(mInSideLine.top + 2 * value1 * diagonalLine);
            mOutSideLine.top = Math.round(mInSideLine.top - diagonalLine * (value2 - value1));
            mOutSideLine.bottom = Math.round(mInSideLine.bottom + diagonalLine * (value2 - value1));
        }

        @Override
        public void drawView(Canvas canvas){
            changeLineValue();

        }

        @Override
        public void move(MotionEvent event) {
            int pointerCount = event.getPointerCount();
            if(pointerCount == 1){
                if(!mIsPointer2){
                    moveView(event);
                }
            }else if(pointerCount == 2){
                scaleAndRotate(event);
            }
        }

        /**
         * 移动view
         * @param event 移动事件
         */
        private void moveView(MotionEvent event){
            float xRate = mLineParamValue1[0];
            float yRate = mLineParamValue1[1];
            float eventX = event.getX();
            float eventY = event.getY();
            float touchMoveX = eventX - mLastX;
            float touchMoveY = eventY - mLastY;
            float moveXRate = touchMoveX / photoWidth;
            float moveYRate = touchMoveY / photoHeight;
            // Unlike the circle, clamping tests the pixel centre against the photo edges, and
            // snaps to 0 or 1 when the drag would cross them.
            float centerX = photoLeft + photoWidth * xRate;
            float centerY = photoTop + photoHeight * yRate;
            if(centerX + touchMoveX < photoLeft){
                mLineParamValue1[0] = 0;
            }else if(centerX + touchMoveX > photoRight){
                mLineParamValue1[0] = 1;
            }else{
                mLineParamValue1[0] = xRate + moveXRate;
            }
            if(centerY + touchMoveY < photoTop){
                mLineParamValue1[1] = 0;
            }else if(centerY + touchMoveY > photoBottom){
                mLineParamValue1[1] = 1;
            }else {
                mLineParamValue1[1] = yRate + moveYRate;
            }
            mLastX = eventX;
            mLastY = eventY;
            invalidate();
            if(mTiltShiftViewListener != null){
                mTiltShiftViewListener.move(mLineParamValue1,mLineParamValue2);
            }
        }

        /**
         * 缩放和角度转动
         * @param event 移动事件
         */
        private void scaleAndRotate(MotionEvent event){
            // The first two-finger move after a reset only records the vector, so no rotation is
            // computed from a stale one.
            if(mLastVectorX == -1 || mLastVectorY == -1){
                mLastVectorX = event.getX(1) - event.getX(0);
                mLastVectorY = event.getY(1) - event.getY(0);
            }else{
                float vectorX = event.getX(1) - event.getX(0);
                float vectorY = event.getY(1) - event.getY(0);
                float angle = 0;
                // Cosine of the angle between the previous and current finger vectors. The range
                // test drops values pushed outside -1..1 by rounding, and NaN when a vector has
                // zero length.
                double value = (mLastVectorX * vectorX + mLastVectorY * vectorY) /
                        (Math.sqrt(mLastVectorX * mLastVectorX + mLastVectorY * mLastVectorY) * Math.sqrt(vectorX * vectorX + vectorY * vectorY));
                if(value >= -1 && value <= 1){
                    angle = (float)(Math.acos(value) * RADIAN);
                    // Only turns under 4 degrees per event are applied; larger jumps leave the
                    // angle unchanged but still replace the stored vector.
                    if(angle < 4){
                        // The sign comes from comparing the slopes of the two vectors: a smaller
                        // current slope makes the turn negative.
                        if((vectorY / vectorX) < (mLastVectorY / mLastVectorX)){
                            angle = -angle;
                        }
                        float parmAngle = mLineParamValue2[0];
                        mLineParamValue2[0] = parmAngle + angle;
                        // These checks test the angle from before this turn, and replace the new
                        // value with a fixed angle when the old one lay just above 90 or between
                        // 269 and 271 degrees.
                        if(parmAngle > 90 && parmAngle < 90.1f){
                            mLineParamValue2[0] = 90.1f;
                        }
                        if(parmAngle > 269 && parmAngle < 271){
                            mLineParamValue2[0] = 270.2f;
                        }
                        if(parmAngle > 90.2 && parmAngle < 90.8){
                            mLineParamValue2[0] = 90.8f;
                        }
                    }
                }
                mLastVectorX = vectorX;
                mLastVectorY = vectorY;
            }
            double dis = distanceBetweenFingers(event);
            // Same pinch scaling as the circle, but with no pixel minimum, only the 0.1..0.9
            // range.
            double rate = (dis - mLastDistance) / (diagonalLine * 2);
            float value3 = mLineParamValue2[2];
            // 限制边界缩放的大小
            mLineParamValue2[2] = (float) rate + value3;
            if(mLineParamValue2[2] > MAX_OUTSIDE_RATE){
                mLineParamValue2[2] = MAX_OUTSIDE_RATE;
            }else if(mLineParamValue2[2] < MIN_OUTSIDE_RATE){
                mLineParamValue2[2] = MIN_OUTSIDE_RATE;
            }
            // The inner distance follows as a ninth of the outer one.
            mLineParamValue2[1] = mLineParamValue2[2] / 9.0f;

            mLastDistance = dis;
            invalidate();
            if(mTiltShiftViewListener != null){
                mTiltShiftViewListener.move(mLineParamValue1,mLineParamValue2);
            }
        }
    }

    /**
     * 计算两个手指之间的距离
     * @param event 触摸事件
     * @return 两个手指之间的距离
     */
    private double distanceBetweenFingers(MotionEvent event) {
        // Reads pointers 0 and 1, so the event must carry at least two pointers.
        float disX = Math.abs(event.getX(0) - event.getX(1));
        float disY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(disX * disX + disY * disY);
    }
}

/*
 * Draws an adjustable crop frame over a photo centered in the view, turns the user's drags into a
 * frame position, and getCropRectF reports that position as fractions of the photo. setWidthHeight
 * must run first: it records the view and photo sizes, places the photo bounds, scales the corner
 * handle bitmap and builds a starting rectangle for each mode. A showCrop method then installs a
 * DrawCrop subclass that copies its starting rectangle. On a press, onTouch picks a corner handle,
 * an edge strip or the frame interior, and each move goes to that mode's scale, side or move
 * method. Each of those handlers finishes in end(), which stores the touch point as the base for
 * the next delta, repositions handles and edge strips and requests a redraw through onDraw.
 */
package us.renbenix.edit.sdk.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import us.renbenix.edit.sdk.base.PGEditTools;

public class PGEditCropView extends View implements View.OnTouchListener {
    /**
     * Side of a corner handle in dp; scaleBitmap multiplies it by the screen density, so at
     * density 2 the handle is 42 px square.
     */
    private static final int ROUND_WIDTH = 21;

    /**
     * Converted to pixels in setWidthHeight and added only to the preset ratio rectangles; the
     * free-mode start rectangle covers the whole photo.
     */
    private static final int EDGE_DISTANCE = 20; // 比例裁剪框与图片边缘的距离.

    private static final int STROKE_WIDTH = 5; // 画笔的线宽.

    /**
     * Smallest allowed frame side in dp; setWidthHeight converts it to minRect, which every
     * shrinking branch uses as its floor, e.g. 30 dp becomes 90 px at density 3.
     */
    private static final int MIN_RECT = 30;

    /**
     * Solid white outline for the crop frame itself, drawn in drawView after the masks so it sits
     * on top of them.
     */
    private Paint mWhitePaint = new Paint();
    { // 初始化画笔颜色,及风格
        mWhitePaint.setColor(Color.WHITE);
        mWhitePaint.setStyle(Paint.Style.STROKE);
        mWhitePaint.setStrokeWidth(STROKE_WIDTH);
    }

    private Paint mDottedLinesPaint;
    private Paint mMaskPaint;
    { // 初始化虚线画笔
        mDottedLinesPaint = new Paint();
        mDottedLinesPaint.setColor(Color.WHITE);
        // Dash pattern of 5 px drawn and 5 px gap, repeated, with a phase of 1; used for the
        // rule-of-thirds guide lines.
        DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        mDottedLinesPaint.setPathEffect(effects);
        mDottedLinesPaint.setStyle(Paint.Style.STROKE);
        mDottedLinesPaint.setStrokeWidth(4);

        mMaskPaint = new Paint();
        // Half-transparent black (alpha 128 of 255) that darkens everything outside the crop frame
        // while leaving the photo visible underneath.
        mMaskPaint.setColor(Color.argb(128, 0, 0, 0));
        mMaskPaint.setStyle(Paint.Style.FILL);
    }

    private Context mContext;

    private int width; // 整体的宽高.
    private int height;
    private int photoWidth; // 图片内容的宽高.
    private int photoHeight;
    /**
     * Set in setWidthHeight by centering the photo in the view; every growing branch and moveRect
     * clamps the frame to these bounds.
     */
    private int photoLeft; // 图片内容画布的四边位置坐标
    private int photoRight;
    private int photoTop;
    private int photoBottom;

    /**
     * Replaced by a density-scaled copy in scaleBitmap; its width and height also size the hit
     * areas in changeRoundValue.
     */
    private Bitmap mRoundBitmap; // 四角圆点的图片

    /**
     * Pixel values of EDGE_DISTANCE and MIN_RECT; both stay 0 until setWidthHeight runs.
     */
    private int edgeDistance;
    private int minRect;
    /**
     * The four corner rects are hit areas the size of the handle bitmap, centered on the frame
     * corners by changeRoundValue; they start empty, so no press can hit them before a mode is
     * shown.
     */
    private Rect mShowRect, mLeftTopRoundRect, mRightTopRoundRect; // 整张图的位置和4角圆角的位置
    private Rect mLeftBottomRoundRect, mRightBottomRoundRect;
    private Paint mPaint;
    { // 初始化画笔
        mPaint = new Paint();
    }

    /**
     * Touch position from ACTION_DOWN or from the latest end() call; move handlers subtract it
     * from the current event to get an incremental delta.
     */
    private float mLastX, mLastY; // 触摸点的位置

    /**
     * Records which part the current press grabbed; the else-if chain in onTouch sets at most one
     * of these flags per press, and ACTION_UP clears them all.
     */
    private boolean isLeftTopRoundSelected;
    private boolean isRightTopRoundSelected;
    private boolean isLeftBottomRoundSelected;
    private boolean isRightBottomRoundSelected;
    private boolean isRectSelected;

    /**
     * 直接使用view坐标
     */
    private Rect mCropFreeRect, mCrop11Rect, mCrop23Rect, mCrop32Rect, mCrop34Rect; // 各类比例剪切框的位置.
    /**
     * Starting frames for each mode, rebuilt by setWidthHeight; the DrawCrop constructors copy
     * them, so drags never alter these presets and choosing a mode again restarts from the preset.
     */
    private Rect mCrop169Rect, mCrop916Rect, mCrop618VerticalRect, mCrop618HorizontalRect, mCrop43Rect;

    /**
     * Non-null only in free mode; the ratio-mode constructors set them to null, which keeps
     * onTouch from selecting an edge and changeRoundValue from updating them.
     */
    private Rect mTopSideRect, mRightSideRect, mBottomSideRect, mLeftSideRect; // 四条边的触摸区域.
    private boolean isTopSideSelected;
    private boolean isRightSideSelected;
    private boolean isBottomSideSelected;
    private boolean isLeftSideSelected;

    /**
     * Null until a showCrop method runs; until then onDraw draws nothing and getCropRectF returns
     * null.
     */
    private DrawCrop mNowDrawCrop; // 当前选中的剪切框模式.

    /**
     * All three constructors set mContext before init, because init decodes the handle bitmap
     * through its resources.
     */
    public PGEditCropView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PGEditCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PGEditCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Registers the view as its own touch listener and loads the unscaled handle bitmap; the
     * corner rects start empty and are filled only when a mode is shown.
     */
    void init() {
        setOnTouchListener(this);

        mLeftTopRoundRect = new Rect();
        mRightTopRoundRect = new Rect();
        mLeftBottomRoundRect = new Rect();
        mRightBottomRoundRect = new Rect();
        mShowRect = new Rect();

        // The resource id is looked up by name through PGEditTools; the decoded bitmap is scaled
        // to the screen density later, in scaleBitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), PGEditTools.getDrawableByName(getContext(), "pg_sdk_edit_crop_round"));
        mRoundBitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing is delegated to the current mode, which paints masks, frame, handles and guides.
        if (mNowDrawCrop != null) {
            mNowDrawCrop.drawView(canvas);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On press, hit-tests in a fixed priority: corners first, then edge strips, then the frame
        // interior, so a handle wins over the part of the interior it overlaps. Coordinates are
        // rounded because Rect.contains takes ints.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int eventX = Math.round(event.getX());
            int eventY = Math.round(event.getY());
            if (mLeftTopRoundRect.contains(eventX, eventY)) { // 判断左上圆圈范围
                isLeftTopRoundSelected = true;
            } else if (mRightTopRoundRect.contains(eventX, eventY)) { // 判断右上圆圈范围
                isRightTopRoundSelected = true;
            } else if (mLeftBottomRoundRect.contains(eventX, eventY)) { // 判断左下圆圈范围
                isLeftBottomRoundSelected = true;
            } else if (mRightBottomRoundRect.contains(eventX, eventY)) { // 判断右下圆圈范围
                isRightBottomRoundSelected = true;
            } else if (mTopSideRect != null && mTopSideRect.contains(eventX, eventY)) { // 判断上半边范围
                isTopSideSelected = true;
            } else if (mRightSideRect != null && mRightSideRect.contains(eventX, eventY)) { // 判断右半边范围
                isRightSideSelected = true;
            } else if (mBottomSideRect != null && mBottomSideRect.contains(eventX, eventY)) { // 判断下半边范围
                isBottomSideSelected = true;
            } else if (mLeftSideRect != null && mLeftSideRect.contains(eventX, eventY)) { // 判断左半边范围
                isLeftSideSelected = true;
            } else if (mNowDrawCrop != null && mNowDrawCrop.centerRect.contains(eventX, eventY)) {
                isRectSelected = true;
            }
            // The press point becomes the base for the first move delta, even when nothing was
            // hit.
            mLastX = event.getX();
            mLastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            isLeftTopRoundSelected = false;
            isRightTopRoundSelected = false;
            isLeftBottomRoundSelected = false;
            isRightBottomRoundSelected = false;
            isRectSelected = false;

            isTopSideSelected = false;
            isRightSideSelected = false;
            isBottomSideSelected = false;
            isLeftSideSelected = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (isLeftTopRoundSelected) {
                mNowDrawCrop.scaleLeftTop(event);
            } else if (isRightTopRoundSelected) {
                mNowDrawCrop.scaleRightTop(event);
            } else if (isLeftBottomRoundSelected) {
                mNowDrawCrop.scaleLeftBottom(event);
            } else if (isRightBottomRoundSelected) {
                mNowDrawCrop.scaleRightBottom(event);
            } else if (isTopSideSelected) {
                mNowDrawCrop.moveSideTop(event);
            } else if (isRightSideSelected) {
                mNowDrawCrop.moveSideRight(event);
            } else if (isBottomSideSelected) {
                mNowDrawCrop.moveSideBottom(event);
            } else if (isLeftSideSelected) {
                mNowDrawCrop.moveSideLeft(event);
            } else if (isRectSelected) {
                mNowDrawCrop.moveRect(event);
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this listener.
        return true;
    }

    /**
     * 获取裁剪框相对图片内容的比例位置
     *
     * @return 未选择裁剪模式时为null
     */
    public RectF getCropRectF() {
        RectF rectf = null;
        if (mNowDrawCrop == null) {
            rectf = null;
        } else {
            rectf = new RectF();
            // Each edge is offset from the photo's top-left corner and divided by the photo size,
            // giving 0 to 1 while the frame lies inside the photo; e.g. photoLeft 40, photoWidth
            // 1000 and a frame left of 240 give 0.2. Needs nonzero photoWidth and photoHeight from
            // setWidthHeight.
            rectf.left = ((float) (mNowDrawCrop.centerRect.left - photoLeft)) / ((float) photoWidth);
            rectf.top = ((float) (mNowDrawCrop.centerRect.top - photoTop)) / ((float) photoHeight);
            rectf.right = ((float) (mNowDrawCrop.centerRect.right - photoLeft)) / ((float) photoWidth);
            rectf.bottom = ((float) (mNowDrawCrop.centerRect.bottom - photoTop)) / ((float) photoHeight);
        }
        return rectf;
    }

    /**
     * 设置页面的宽高和图片显示的总宽高
     *
     * @param viewWidth   整体View的宽.
     * @param viewHeight  整体View的高.
     * @param photoWidth  图片内容的宽高.
     * @param photoHeight 图片内容的高.
     */
    public void setWidthHeight(int viewWidth, int viewHeight, int photoWidth, int photoHeight,
                               DisplayMetrics dm) { // 设置页面的宽高和图片显示的总宽高
        // Must run before any showCrop method, since the mode constructors copy the rectangles
        // built here; calling it again rebuilds all presets but leaves the current mode's frame
        // copy unchanged.
        this.width = viewWidth;
        this.height = viewHeight;
        this.photoWidth = photoWidth;
        this.photoHeight = photoHeight;

        // Scales the handle bitmap now; the handles themselves are positioned later by
        // changeRoundValue when a mode is shown.
        scaleBitmap(dm);

        // The photo is centered, so a 1080x1200 view and a 1000x750 photo give x from 40 to 1040
        // and y from 225 to 975; integer division drops a half pixel when the size difference is
        // odd.
        this.photoLeft = (viewWidth - photoWidth) / 2;
        this.photoTop = (viewHeight - photoHeight) / 2;
        this.photoRight = (viewWidth - photoWidth) / 2 + photoWidth;
        this.photoBottom = (viewHeight - photoHeight) / 2 + photoHeight;

        // dp to px: at density 2, EDGE_DISTANCE 20 becomes 40 and MIN_RECT 30 becomes 60.
        this.edgeDistance = Math.round(EDGE_DISTANCE * dm.density);
        this.minRect = Math.round(MIN_RECT * dm.density);

        this.mCropFreeRect = new Rect((viewWidth - photoWidth) / 2, 0, photoWidth, photoHeight);
        this.mCrop11Rect = new Rect();
        this.mCrop23Rect = new Rect();
        this.mCrop32Rect = new Rect();
        this.mCrop34Rect = new Rect();
        this.mCrop43Rect = new Rect();
        this.mCrop169Rect = new Rect();
        this.mCrop916Rect = new Rect();
        this.mCrop618HorizontalRect = new Rect();
        this.mCrop618VerticalRect = new Rect();

        // Free mode starts with the whole photo area as its frame, with no edge margin.
        mCropFreeRect = new Rect();
        mCropFreeRect.left = (viewWidth - photoWidth) / 2;
        mCropFreeRect.top = (viewHeight - photoHeight) / 2;
        mCropFreeRect.right = mCropFreeRect.left + photoWidth;
        mCropFreeRect.bottom = mCropFreeRect.top + photoHeight;

        // For each ratio, compares the photo's width-to-height ratio with the crop's. When the
        // photo is at least as wide, height is the limiting side and newVerticalRect fits the
        // frame to the photo height; otherwise newHorizontalRect fits it to the width. Example: a
        // 1000x750 photo (asp 1.33) gets a height-fitted 1:1 frame but a width-fitted 4:3 frame,
        // because 1.33 is below 1.34.
        float asp = ((float) photoWidth) / photoHeight;
        // 1:1
        if (asp >= 1f) {
            newVerticalRect(1f, mCrop11Rect);
        } else {
            newHorizontalRect(1f, mCrop11Rect);
        }
        // 2:3
        if (asp >= .67f) {
            newVerticalRect(1.5f, mCrop23Rect);
        } else {
            newHorizontalRect(1.5f, mCrop23Rect);
        }
        // 3:2
        if (asp >= 1.5f) {
            newVerticalRect(.67f, mCrop32Rect);
        } else {
            newHorizontalRect(.67f, mCrop32Rect);
        }
        // 3:4
        if (asp >= .75f) {
            newVerticalRect(1.34f, mCrop34Rect);
        } else {
            newHorizontalRect(1.34f, mCrop34Rect);
        }
        // 4:3
        if (asp >= 1.34f) {
            newVerticalRect(.75f, mCrop43Rect);
        } else {
            newHorizontalRect(.75f, mCrop43Rect);
        }
        // 16:9
        if (asp >= 1.78f) {
            // 16:9 passes hw 0.5625, height over width, so the frame is a wide landscape box.
            newVerticalRect(.5625f, mCrop169Rect);
        } else {
            newHorizontalRect(.5625f, mCrop169Rect);
        }
        // 9:16
        if (asp >= .5635f) {
            newVerticalRect(1.78f, mCrop916Rect);
        } else {
            newHorizontalRect(1.78f, mCrop916Rect);
        }
        // 0.618
        if (asp >= .618f) {
            // The vertical golden frame passes hw 1.6181, a portrait box about 1.618 times as tall
            // as it is wide.
            newVerticalRect(1.6181f, mCrop618VerticalRect);
        } else {
            newHorizontalRect(1.6181f, mCrop618VerticalRect);
        }
        // 1.618
        if (asp >= 1.6181f) {
            newVerticalRect(.618f, mCrop618HorizontalRect);
        } else {
            newHorizontalRect(.618f, mCrop618HorizontalRect);
        }
    }

    /**
     * Spans the photo width minus edgeDistance on each side, sets the height to width times hw and
     * centers the frame vertically in the view. Example: view width 1080, photo width 1000 and
     * edgeDistance 40 give left 80, right 1000 and width 920; with hw 0.75 the height is 690, so
     * on a 1200-high view the top is 255 and the bottom 945. The local height shadows the field,
     * hence this.height.
     */
    private void newHorizontalRect(float hw, Rect rect) {
        rect.left = Math.round((width - photoWidth) / 2f) + edgeDistance;
        rect.right = width - rect.left;
        int height = Math.round((rect.right - rect.left) * hw);
        rect.top = (this.height - height) / 2;
        rect.bottom = rect.top + height;
    }

    /**
     * Mirror of newHorizontalRect: spans the photo height minus edgeDistance at top and bottom,
     * derives the width as height / hw and centers the frame horizontally. Example: view
     * 1080x1200, photo height 750 and edgeDistance 40 give top 265 and bottom 935 (670 tall); hw 1
     * yields width 670, left 205 and right 875.
     */
    private void newVerticalRect(float hw, Rect rect) {
        rect.top = Math.round((height - photoHeight) / 2f) + edgeDistance;
        rect.bottom = height - rect.top;
        int width = Math.round((rect.bottom - rect.top) / hw);
        rect.left = (this.width - width) / 2;
        rect.right = rect.left + width;
    }

    /**
     * Each showCrop method replaces the current mode with a fresh one that starts from its preset,
     * discarding adjustments made in the previous mode; the new mode's constructor also triggers a
     * redraw.
     */
    public void showCrop11() {
        mNowDrawCrop = new DrawCrop11();
    }

    public void showCrop169() {
        mNowDrawCrop = new DrawCrop169();
    }

    public void showCrop23() {
        mNowDrawCrop = new DrawCrop23();
    }

    public void showCrop32() {
        mNowDrawCrop = new DrawCrop32();
    }

    public void showCrop34() {
        mNowDrawCrop = new DrawCrop34();
    }

    public void showCrop43() {
        mNowDrawCrop = new DrawCrop43();
    }

    public void showCrop618Horizontal() {
        mNowDrawCrop = new DrawCrop618Horizontal();
    }

    public void showCrop618Vertical() {
        mNowDrawCrop = new DrawCrop618Vertical();
    }

    public void showCrop916() {
        mNowDrawCrop = new DrawCrop916();
    }

    /**
     * Free mode is the only mode that creates the edge strips.
     */
    public void showCropFree() {
        mNowDrawCrop = new DrawCropFree();
    }

    /**
     * 按屏幕密度缩放四角圆点的图片
     *
     * @param dm 屏幕参数
     */
    private void scaleBitmap(DisplayMetrics dm) {
        // Target size is ROUND_WIDTH dp in pixels, with filtering; the old bitmap is replaced and
        // recycled only when the size actually changed, so when no scaling is needed the current
        // bitmap stays in use.
        Bitmap tempBitmap = Bitmap.createScaledBitmap(mRoundBitmap, Math.round(ROUND_WIDTH * dm.density),
                Math.round(ROUND_WIDTH * dm.density), true);
        if (tempBitmap.getWidth() != mRoundBitmap.getWidth()
                || tempBitmap.getHeight() != mRoundBitmap.getHeight()) {
            Bitmap oldBitmap = mRoundBitmap;
            mRoundBitmap = tempBitmap;
            oldBitmap.recycle();
        }
    }

    /**
     * Draws the handle with its top-left at the hit rect's top-left, which changeRoundValue placed
     * half a handle up and to the left of the corner, so the image is centered on the corner.
     */
    private void drawRoundItem(Rect r1, Canvas canvas) {
        canvas.drawBitmap(mRoundBitmap, r1.left, r1.top, mPaint);
    }

    /**
     * Base for all crop modes: it holds the frame in view coordinates and supplies ratio-locked
     * corner scaling, whole-frame moving, drawing and handle placement. Subclasses set centerRect
     * in their constructors; the edge handlers do nothing here and only free mode overrides them.
     */
    public abstract class DrawCrop {
        public Rect centerRect;

        public abstract void scaleLeftTop(MotionEvent event);

        public abstract void scaleRightTop(MotionEvent event);

        public abstract void scaleLeftBottom(MotionEvent event);

        public abstract void scaleRightBottom(MotionEvent event);

        /**
         * Drags the lower-left corner with the top-right fixed, using only the horizontal delta;
         * the bottom moves by dx * hw so height / width stays hw. Moving right shrinks the frame:
         * the smaller side (width when hw >= 1, otherwise height) is kept above minRect, and a
         * step that would go under it snaps the frame to that minimum. Example, hw 1.5 and dx 10:
         * left +10, bottom -15.
         */
        public void scaleLeftBottom(MotionEvent event, float hw) {
            int dx = Math.round(event.getX() - mLastX);
            if (dx > 0) {
                if (hw >= 1) {
                    if (centerRect.right - centerRect.left - dx > minRect) { // 大于最小范围
                        centerRect.left = centerRect.left + dx;
                        centerRect.bottom = centerRect.bottom - Math.round(dx * hw);
                    } else {
                        centerRect.left = centerRect.right - minRect;
                        centerRect.bottom = centerRect.top + Math.round(minRect * hw);
                    }
                } else {
                    if (centerRect.bottom - centerRect.top - dx > minRect) {
                        centerRect.left = centerRect.left + dx;
                        centerRect.bottom = centerRect.bottom - Math.round(dx * hw);
                    } else {
                        centerRect.left = centerRect.right - Math.round(minRect / hw);
                        centerRect.bottom = centerRect.top + minRect;
                    }
                }
            } else if (dx < 0) {
                // Growing left: if the left edge would leave the photo it stops at photoLeft and
                // the bottom grows by that distance times hw; otherwise, if the bottom would pass
                // photoBottom, it stops there and the left edge moves by that distance divided by
                // hw, keeping the ratio.
                if (centerRect.left + dx < photoLeft) {
                    int dl = photoLeft - centerRect.left;
                    centerRect.bottom = centerRect.bottom - Math.round(dl * hw);
                    centerRect.left = photoLeft;
                } else if (centerRect.bottom - dx * hw > photoBottom) {
                    int db = photoBottom - centerRect.bottom;
                    centerRect.bottom = photoBottom;
                    centerRect.left = centerRect.left - Math.round(db / hw);
                } else {
                    centerRect.bottom = centerRect.bottom - Math.round(dx * hw);
                    centerRect.left = centerRect.left + dx;
                }
            }
            end(event);
        }

        /**
         * Drags the lower-right corner with the top-left fixed; right moves by dx and bottom by dx
         * * hw. Growing (dx > 0) stops at photoRight, checked first, or at photoBottom, with the
         * other side moved in proportion; any other dx shrinks the frame with the same minRect
         * floor as scaleLeftBottom.
         */
        public void scaleRightBottom(MotionEvent event, float hw) {
            int dx = Math.round(event.getX() - mLastX);
            if (dx > 0) {
                if (centerRect.right + dx > photoRight) {
                    int dr = photoRight - centerRect.right;
                    centerRect.bottom = centerRect.bottom + Math.round(dr * hw);
                    centerRect.right = photoRight;
                } else if (centerRect.bottom + dx * hw > photoBottom) {
                    int db = photoBottom - centerRect.bottom;
                    centerRect.right = centerRect.right + Math.round(db / hw);
                    centerRect.bottom = photoBottom;
                } else {
                    centerRect.bottom = centerRect.bottom + Math.round(dx * hw);
                    centerRect.right = centerRect.right + dx;
                }
            } else {
                if (hw >= 1) {
                    if (centerRect.right + dx - centerRect.left > minRect) {
                        centerRect.right = centerRect.right + dx;
                        centerRect.bottom = centerRect.bottom + Math.round(dx * hw);
                    } else {
                        centerRect.right = centerRect.left + minRect;
                        centerRect.bottom = centerRect.top + Math.round(minRect * hw);
                    }
                } else {
                    if (centerRect.bottom - centerRect.top + dx > minRect) {
                        centerRect.right = centerRect.right + dx;
                        centerRect.bottom = centerRect.bottom + Math.round(dx * hw);
                    } else {
                        centerRect.right = centerRect.left + Math.round(minRect / hw);
                        centerRect.bottom = centerRect.top + minRect;
                    }
                }
            }
            end(event);
        }

        /**
         * Drags the upper-left corner with the bottom-right fixed; the top moves by dx * hw. A
         * negative dx grows the frame up and left within photoLeft and photoTop, and a positive dx
         * shrinks it down to the minRect floor. Example, hw 0.75 and dx -20: left -20, top -15.
         */
        public void scaleLeftTop(MotionEvent event, float hw) {
            int dx = Math.round(event.getX() - mLastX);
            if (dx < 0) {
                if (centerRect.left + dx < photoLeft) {
                    // dl is the room left before photoLeft, zero or negative here, so the top
                    // rises by |dl| * hw as the left edge snaps to the photo edge.
                    int dl = photoLeft - centerRect.left;
                    centerRect.top = centerRect.top + Math.round(dl * hw);
                    centerRect.left = photoLeft;
                } else if (centerRect.top + dx * hw < photoTop) {
                    int dt = photoTop - centerRect.top;
                    centerRect.left = centerRect.left + Math.round(dt / hw);
                    centerRect.top = photoTop;
                } else {
                    centerRect.top = centerRect.top + Math.round(dx * hw);
                    centerRect.left = centerRect.left + dx;
                }
            } else if (dx > 0) {
                // For tall frames the width is kept above minRect, otherwise the height; a square
                // takes the height branch, which gives the same result because both sides are
                // equal.
                if (hw > 1) {
                    if (centerRect.right - centerRect.left - dx > minRect) {
                        centerRect.left = centerRect.left + dx;
                        centerRect.top = centerRect.top + Math.round(dx * hw);
                    } else {
                        centerRect.left = centerRect.right - minRect;
                        centerRect.top = centerRect.bottom - Math.round(minRect * hw);
                    }
                } else {
                    if (centerRect.bottom - centerRect.top - dx > minRect) {
                        centerRect.left = centerRect.left + dx;
                        centerRect.top = centerRect.top + Math.round(dx * hw);
                    } else {
                        centerRect.left = centerRect.right - Math.round(minRect / hw);
                        centerRect.top = centerRect.bottom - minRect;
                    }
                }
            }
            end(event);
        }

        /**
         * Drags the upper-right corner with the bottom-left fixed; the top moves opposite to dx,
         * so the frame grows upward as it grows right. Growing is clamped to photoRight and
         * photoTop, and shrinking keeps the smaller side above minRect.
         */
        public void scaleRightTop(MotionEvent event, float hw) {
            int dx = Math.round(event.getX() - mLastX);
            if (dx > 0) {
                if (centerRect.right + dx > photoRight) {
                    int dr = photoRight - centerRect.right;
                    // dr is the room left before photoRight, so the top rises by dr * hw as the
                    // right edge snaps to the photo edge.
                    centerRect.top = centerRect.top - Math.round(dr * hw);
                    centerRect.right = photoRight;
                } else if (centerRect.top - dx * hw < photoTop) {
                    int dt = photoTop - centerRect.top;
                    centerRect.right = centerRect.right - Math.round(dt / hw);
                    centerRect.top = photoTop;
                } else {
                    centerRect.top = centerRect.top - Math.round(dx * hw);
                    centerRect.right = centerRect.right + dx;
                }
            } else if (dx < 0) {
                if (hw >= 1) {
                    if (centerRect.right + dx - centerRect.left > minRect) {
                        centerRect.right = centerRect.right + dx;
                        centerRect.top = centerRect.top - Math.round(dx * hw);
                    } else {
                        centerRect.right = centerRect.left + minRect;
                        centerRect.top = centerRect.bottom - Math.round(minRect * hw);
                    }
                } else {
                    if (centerRect.bottom - centerRect.top + dx > minRect) {
                        centerRect.right = centerRect.right + dx;
                        centerRect.top = centerRect.top - Math.round(dx * hw);
                    } else {
                        centerRect.right = centerRect.left + Math.round(minRect / hw);
                        centerRect.top = centerRect.bottom - minRect;
                    }
                }
            }
            end(event);
        }

        /**
         * Edge dragging does nothing by default; only free mode, the one mode with edge strips,
         * overrides these handlers.
         */
        public void moveSideTop(MotionEvent event) {
        }

        public void moveSideRight(MotionEvent event) {
        }

        public void moveSideBottom(MotionEvent event) {
        }

        public void moveSideLeft(MotionEvent event) {
        }

        /**
         * 结束面主调整，更新圆角和边的位置
         *
         * @param event
         */
        public void end(MotionEvent event) { // 结束面主调整，更新圆角和边的位置
            // Saving the current point makes the next move's delta incremental; handles are
            // repositioned before invalidate so the redraw shows them at the new corners.
            mLastX = event.getX();
            mLastY = event.getY();
            changeRoundValue();
            invalidate();
        }

        /**
         * Paints the mask in four bands that tile the view around the frame: full-width strips
         * above and below, and side strips limited to the frame's height so no area is darkened
         * twice. The outline, the four handles and the thirds guides are then drawn on top.
         */
        public void drawView(Canvas canvas) { // 自定义绘制事件
            // 绘制上下遮罩
            canvas.drawRect(new Rect(0, 0, width, centerRect.top), mMaskPaint);
            canvas.drawRect(new Rect(0, centerRect.bottom, width, height), mMaskPaint);
            // 绘制左右遮罩
            canvas.drawRect(new Rect(0, centerRect.top, centerRect.left, centerRect.bottom), mMaskPaint);
            canvas.drawRect(new Rect(centerRect.right, centerRect.top, width, centerRect.bottom), mMaskPaint);
            // 绘制矩形
            canvas.drawRect(mNowDrawCrop.centerRect, mWhitePaint);
            drawRoundItem(mLeftTopRoundRect, canvas);
            drawRoundItem(mLeftBottomRoundRect, canvas);
            drawRoundItem(mRightTopRoundRect, canvas);
            drawRoundItem(mRightBottomRoundRect, canvas);
            drawDottedLines(canvas);
        }

        private void drawDottedLines(Canvas canvas) { // 绘制中心虚线
            // Splits the frame into thirds, rounding each third; e.g. a 670 px wide frame gives
            // 223, so the vertical lines sit at left + 223 and left + 446. A new Path is built for
            // each line so each is drawn on its own.
            int thirdHWidth = Math.round(((float) (centerRect.right - centerRect.left)) / 3);
            int thirdHHeight = Math.round(((float) (centerRect.bottom - centerRect.top)) / 3);
            Path dP = new Path();
            dP.moveTo(centerRect.left + thirdHWidth, centerRect.top);
            dP.lineTo(centerRect.left + thirdHWidth, centerRect.bottom);
            canvas.drawPath(dP, mDottedLinesPaint);
            dP = new Path();
            dP.moveTo(centerRect.left + thirdHWidth * 2, centerRect.top);
            dP.lineTo(centerRect.left + thirdHWidth * 2, centerRect.bottom);
            canvas.drawPath(dP, mDottedLinesPaint);
            dP = new Path();
            dP.moveTo(centerRect.left, centerRect.top + thirdHHeight);
            dP.lineTo(centerRect.right, centerRect.top + thirdHHeight);
            canvas.drawPath(dP, mDottedLinesPaint);
            dP = new Path();
            dP.moveTo(centerRect.left, centerRect.top + thirdHHeight * 2);
            dP.lineTo(centerRect.right, centerRect.top + thirdHHeight * 2);
            canvas.drawPath(dP, mDottedLinesPaint);
        }


        public void changeRoundValue() { // 更新四角圆点和四边触摸区域的位置
            // Each handle rect has the bitmap's size and is centered on its corner; with a 42 px
            // bitmap and a corner at (205, 265) it spans x 184 to 226 and y 244 to 286. These
            // rects are both the hit areas in onTouch and the draw positions in drawRoundItem.
            mLeftTopRoundRect.left = this.centerRect.left - mRoundBitmap.getWidth() / 2 ;
            mLeftTopRoundRect.top = this.centerRect.top - mRoundBitmap.getHeight() / 2 ;
            mLeftTopRoundRect.right = mLeftTopRoundRect.left + mRoundBitmap.getWidth();
            mLeftTopRoundRect.bottom = mLeftTopRoundRect.top + mRoundBitmap.getHeight();

            mRightTopRoundRect.left = this.centerRect.right - mRoundBitmap.getWidth() / 2;
            mRightTopRoundRect.top = this.centerRect.top - mRoundBitmap.getHeight() / 2;
            mRightTopRoundRect.right = mRightTopRoundRect.left + mRoundBitmap.getWidth();
            mRightTopRoundRect.bottom = mRightTopRoundRect.top + mRoundBitmap.getHeight();

            mLeftBottomRoundRect.left = this.centerRect.left - mRoundBitmap.getWidth() / 2;
            mLeftBottomRoundRect.top = this.centerRect.bottom - mRoundBitmap.getHeight() / 2;
            mLeftBottomRoundRect.right = mLeftBottomRoundRect.left + mRoundBitmap.getWidth();
            mLeftBottomRoundRect.bottom = mLeftBottomRoundRect.top + mRoundBitmap.getHeight();

            mRightBottomRoundRect.left = this.centerRect.right - mRoundBitmap.getWidth() / 2;
            mRightBottomRoundRect.top = this.centerRect.bottom - mRoundBitmap.getHeight() / 2;
            mRightBottomRoundRect.right = mRightBottomRoundRect.left + mRoundBitmap.getWidth();
            mRightBottomRoundRect.bottom = mRightBottomRoundRect.top + mRoundBitmap.getHeight();

            // Edge strips run between the handles along each side and are one handle thick,
            // centered on the side line.
            if (mTopSideRect != null) {
                mTopSideRect.left = this.centerRect.left + mRoundBitmap.getWidth() / 2;
                mTopSideRect.top = this.centerRect.top - mRoundBitmap.getHeight() / 2;
                mTopSideRect.right = this.centerRect.right - mRoundBitmap.getWidth() / 2;
                mTopSideRect.bottom = mTopSideRect.top + mRoundBitmap.getHeight();
            }

            if (mRightSideRect != null) {
                mRightSideRect.left = this.centerRect.right - mRoundBitmap.getWidth() / 2;
                mRightSideRect.top = this.centerRect.top + mRoundBitmap.getHeight() / 2;
                mRightSideRect.right = this.centerRect.right + mRoundBitmap.getWidth() / 2;
                mRightSideRect.bottom = this.centerRect.bottom - mRoundBitmap.getHeight() / 2;
            }

            if (mBottomSideRect != null) {
                mBottomSideRect.left = this.centerRect.left + mRoundBitmap.getWidth() / 2;
                mBottomSideRect.top = this.centerRect.bottom - mRoundBitmap.getHeight() / 2;
                mBottomSideRect.right = this.centerRect.right - mRoundBitmap.getWidth() / 2;
                mBottomSideRect.bottom = this.centerRect.bottom + mRoundBitmap.getHeight() / 2;
            }

            if (mLeftSideRect != null) {
                mLeftSideRect.left = this.centerRect.left - mRoundBitmap.getWidth() / 2;
                mLeftSideRect.top = this.centerRect.top + mRoundBitmap.getHeight() / 2;
                mLeftSideRect.right = this.centerRect.left + mRoundBitmap.getWidth() / 2;
                mLeftSideRect.bottom = this.centerRect.bottom - mRoundBitmap.getHeight() / 2;
            }
        }

        /**
         * 自由移动触摸点
         *
         * @param event
         */
        public void moveRect(MotionEvent event) {
            // Moves the whole frame by the drag delta, cutting each step short so the frame stops
            // flush with the photo edge; both edges on an axis move by the same step, so the size
            // never changes. Example: left 60, photoLeft 40 and xStep -30 give a step of -20.
            int xStep = Math.round(event.getX() - mLastX);
            int yStep = Math.round(event.getY() - mLastY);
            if (centerRect.left + xStep < photoLeft) {
                xStep = photoLeft - centerRect.left;
            } else if (centerRect.right + xStep > photoRight) {
                xStep = photoRight - centerRect.right;
            }
            centerRect.left = centerRect.left + xStep;
            centerRect.right = centerRect.right + xStep;
            if (centerRect.top + yStep < photoTop) {
                yStep = photoTop - centerRect.top;
            } else if (centerRect.bottom + yStep > photoBottom) {
                yStep = photoBottom - centerRect.bottom;
            }
            centerRect.top = centerRect.top + yStep;
            centerRect.bottom = centerRect.bottom + yStep;
            end(event);
        }

    }

    /**
     * 自由裁剪
     */
    public class DrawCropFree extends DrawCrop {

        /**
         * Starts from the whole photo and creates the four edge strips, which enables edge
         * dragging in onTouch; changeRoundValue places them and invalidate draws the frame at
         * once.
         */
        public DrawCropFree() {
            super();
            centerRect = new Rect(mCropFreeRect.left, mCropFreeRect.top, mCropFreeRect.right, mCropFreeRect.bottom);

            mTopSideRect = new Rect();
            mRightSideRect = new Rect();
            mBottomSideRect = new Rect();
            mLeftSideRect = new Rect();
            changeRoundValue();
            invalidate();
        }

        @Override
        public void scaleLeftTop(MotionEvent event) {
            int dx = Math.round(event.getX() - mLastX);
            int dy = Math.round(event.getY() - mLastY);
            if (dx < 0) {
                if (centerRect.left + dx < photoLeft) {
                    centerRect.left = photoLeft;
                } else {
                    centerRect.left = centerRect.left + dx;
                }
            } else {
                if (centerRect.right - centerRect.left - dx > minRect) {
                    centerRect.left = centerRect.left + dx;
                } else {
                    centerRect.left = centerRect.right - minRect;
                }
            }
            if (dy < 0) {
                if (centerRect.top + dy < photoTop) {
                    centerRect.top = photoTop;
                } else {
                    centerRect.top = centerRect.top + dy;
                }
            } else {
                if (centerRect.bottom - centerRect.top - dy > minRect) {
                    centerRect.top = centerRect.top + dy;
                } else {
                    centerRect.top = centerRect.bottom - minRect;
                }
            }
            end(event);
        }

        @Override
        public void scaleRightTop(MotionEvent event) {
            int dx = Math.round(event.getX() - mLastX);
            int dy = Math.round(event.getY() - mLastY);
            if (dx > 0) {
                if (centerRect.right + dx > photoRight) {
                    centerRect.right = photoRight;
                } else {
                    centerRect.right = centerRect.right + dx;
                }
            } else {
                if (centerRect.right + dx - centerRect.left > minRect) {
                    centerRect.right = centerRect.right + dx;
                } else {
                    centerRect.right = centerRect.left + minRect;
                }
            }
            if (dy < 0) {
                if (centerRect.top + dy < photoTop) {
                    centerRect.top = photoTop;
                } else {
                    centerRect.top = centerRect.top + dy;
                }
            } else {
                if (centerRect.bottom - centerRect.top - dy > minRect) {
                    centerRect.top = centerRect.top + dy;
                } else {
                    centerRect.top = centerRect.bottom - minRect;
                }
            }
            end(event);
        }

        @Override
        public void scaleLeftBottom(MotionEvent event) {
            int dx = Math.round(event.getX() - mLastX);
            int dy = Math.round(event.getY() - mLastY);
            if (dx < 0) {
                if (centerRect.left + dx < photoLeft) {
                    centerRect.left = photoLeft;
                } else {
                    centerRect.left = centerRect.left + dx;
                }
            } else {
                if (centerRect.right - centerRect.left - dx > minRect) {
                    centerRect.left = centerRect.left + dx;
                } else {
                    centerRect.left = centerRect.right - minRect;
                }
            }
            if (dy > 0) {
                if (centerRect.bottom + dy > photoBottom) {
                    centerRect.bottom = photoBottom;
                } else {
                    centerRect.bottom = centerRect.bottom + dy;
                }
            } else {
                if (centerRect.bottom - centerRect.top + dy > minRect) {
                    centerRect.bottom = centerRect.bottom + dy;
                } else {
                    centerRect.bottom = centerRect.top + minRect;
                }
            }
            end(event);
        }

        @Override
        public void scaleRightBottom(MotionEvent event) {
            int dx = Math.round(event.getX() - mLastX);
            int dy = Math.round(event.getY() - mLastY);
            if (dx > 0) {
                if (centerRect.right + dx > photoRight) {
                    centerRect.right = photoRight;
                } else {
                    centerRect.right = centerRect.right + dx;
                }
            } else {
                if (centerRect.right + dx - centerRect.left > minRect) {
                    centerRect.right = centerRect.right + dx;
                } else {
                    centerRect.right = centerRect.left + minRect;
                }
            }
            if (dy > 0) {
                if (centerRect.bottom + dy > photoBottom) {
                    centerRect.bottom = photoBottom;
                } else {
                    centerRect.bottom = centerRect.bottom + dy;
                }
            } else {
                if (centerRect.bottom - centerRect.top + dy > minRect) {
                    centerRect.bottom = centerRect.bottom + dy;
                } else {
                    centerRect.bottom = centerRect.top + minRect;
                }
            }
            end(event);
        }

        @Override
        public void moveSideTop(MotionEvent event) {
            int dy = Math.round(event.getY() - mLastY);
            if (dy < 0) {
                if (centerRect.top + dy < photoTop) {
                    centerRect.top = photoTop;
                } else {
                    centerRect.top = centerRect.top + dy;
                }
            } else {
                if (centerRect.bottom - centerRect.top - dy < minRect) {
                    centerRect.top = centerRect.bottom - minRect;
                } else {
                    centerRect.top = centerRect.top + dy;
                }
            }
            end(event);
        }

        @Override
        public void moveSideRight(MotionEvent event) {
            int dx = Math.round(event.getX() - mLastX);
            if (dx > 0) {
                if (centerRect.right + dx > photoRight) {
                    centerRect.right = photoRight;
                } else {
                    centerRect.right = centerRect.right + dx;
                }
            } else {
                if (centerRect.right - centerRect.left + dx < minRect) {
                    centerRect.right = centerRect.left + minRect;
                } else {
                    centerRect.right = centerRect.right + dx;
                }
            }
            end(event);
        }

        @Override
        public void moveSideBottom(MotionEvent event) {
            int dy = Math.round(event.getY() - mLastY);
            if (dy > 0) {
                if (centerRect.bottom + dy > photoBottom) {
                    centerRect.bottom = photoBottom;
                } else {
                    centerRect.bottom = centerRect.bottom + dy;
                }
            } else {
                if (centerRect.bottom - centerRect.top + dy < minRect) {
                    centerRect.bottom = centerRect.top + minRect;
                } else {
                    centerRect.bottom = centerRect.bottom + dy;
                }
            }
            end(event);
        }

        @Override
        public void moveSideLeft(MotionEvent event) {
            int dx = Math.round(event.getX() - mLastX);
            if (dx < 0) {
                if (centerRect.left + dx < photoLeft) {
                    centerRect.left = photoLeft;
                } else {
                    centerRect.left = centerRect.left + dx;
                }
            } else {
                if (centerRect.right - centerRect.left - dx < minRect) {
                    centerRect.left = centerRect.right - minRect;
                } else {
                    centerRect.left = centerRect.left + dx;
                }
            }
            end(event);
        }


    }

    /**
     * 按比例为1:1裁剪
     */
    public class DrawCrop11 extends DrawCrop {

        /**
         * Copies the 1:1 preset and nulls the edge strips, so after leaving free mode onTouch
         * offers only corner and interior drags.
         */
        public DrawCrop11() {
            super();
            centerRect = new Rect(mCrop11Rect.left, mCrop11Rect.top, mCrop11Rect.right, mCrop11Rect.bottom);

            mTopSideRect = null;
            mRightSideRect = null;
            mBottomSideRect = null;
            mLeftSideRect = null;
            changeRoundValue();
            invalidate();
        }

        @Override
        public void scaleLeftTop(MotionEvent event) {
            scaleLeftTop(event, 1);
        }

        @Override
        public void scaleRightTop(MotionEvent event) {
            scaleRightTop(event, 1);
        }

        @Override
        public void scaleLeftBottom(MotionEvent event) {
            scaleLeftBottom(event, 1);
        }

        @Override
        public void scaleRightBottom(MotionEvent event) {
            scaleRightBottom(event, 1);
        }

    }

    /**
     * 按比例为2:3裁剪
     */
    public class DrawCrop23 extends DrawCrop {

        /**
         * The ratio constructors all follow this pattern: copy the preset into a new Rect, clear
         * the edge strips, place the handles, redraw.
         */
        public DrawCrop23() {
            super();
            centerRect = new Rect(mCrop23Rect.left, mCrop23Rect.top, mCrop23Rect.right, mCrop23Rect.bottom);

            mTopSideRect = null;
            mRightSideRect = null;
            mBottomSideRect = null;
            mLeftSideRect = null;
            changeRoundValue();
            invalidate();
        }

        @Override
        public void scaleLeftTop(MotionEvent event) {
            scaleLeftTop(event, 1.5f);
        }

        @Override
        public void scaleRightTop(MotionEvent event) {
            scaleRightTop(event, 1.5f);
        }

        @Override
        public void scaleLeftBottom(MotionEvent event) {
            scaleLeftBottom(event, 1.5f);
        }

        @Override
        public void scaleRightBottom(MotionEvent event) {
            scaleRightBottom(event, 1.5f);
        }

    }

    /**
     * 按比例为3:2裁剪
     */
    public class DrawCrop32 extends DrawCrop {

        public DrawCrop32() {
            super();
            centerRect = new Rect(mCrop32Rect.left, mCrop32Rect.top, mCrop32Rect.right, mCrop32Rect.bottom);

            mTopSideRect = null;
            mRightSideRect = null;
            mBottomSideRect = null;
            mLeftSideRect = null;
            changeRoundValue();
            invalidate();
        }

        @Override
        public void scaleLeftTop(MotionEvent event) {
            scaleLeftTop(event, .67f);
        }

        @Override
        public void scaleRightTop(MotionEvent event) {
            scaleRightTop(event, .67f);
        }

        @Override
        public void scaleLeftBottom(MotionEvent event) {
            scaleLeftBottom(event, .67f);
        }

        @Override
        public void scaleRightBottom(MotionEvent event) {
            scaleRightBottom(event, .67f);
        }

    }

    /**
     * 按比例为3:4裁剪
     */
    public class DrawCrop34 extends DrawCrop {

        public DrawCrop34() {
            super();
            centerRect = new Rect(mCrop34Rect.left, mCrop34Rect.top, mCrop34Rect.right, mCrop34Rect.bottom);

            mTopSideRect = null;
            mRightSideRect = null;
            mBottomSideRect = null;
            mLeftSideRect = null;
            changeRoundValue();
            invalidate();
        }

        @Override
        public void scaleLeftTop(MotionEvent event) {
            scaleLeftTop(event, 1.34f);
        }

        @Override
        public void scaleRightTop(MotionEvent event) {
            scaleRightTop(event, 1.34f);
        }

        @Override
        public void scaleLeftBottom(MotionEvent event) {
            scaleLeftBottom(event, 1.34f);
        }

        @Override
        public void scaleRightBottom(MotionEvent event) {
            scaleRightBottom(event, 1.34f);
        }

    }

    /**
     * 按比例为4:3裁剪
     */
    public class DrawCrop43 extends DrawCrop {

        public DrawCrop43() {
            super();
            centerRect = new Rect(mCrop43Rect.left, mCrop43Rect.top, mCrop43Rect.right, mCrop43Rect.bottom);

            mTopSideRect = null;
            mRightSideRect = null;
            mBottomSideRect = null;
            mLeftSideRect = null;
            changeRoundValue();
            invalidate();
        }

        @Override
        public void scaleLeftTop(MotionEvent event) {
            scaleLeftTop(event, .75f);
        }

        @Override
        public void scaleRightTop(MotionEvent event) {
            scaleRightTop(event, .75f);
        }

        @Override
        public void scaleLeftBottom(MotionEvent event) {
            scaleLeftBottom(event, .75f);
        }

        @Override
        public void scaleRightBottom(MotionEvent event) {
            scaleRightBottom(event, .75f);
        }

    }


    /**
     * 按比例为16:9裁剪
     */
    public class DrawCrop169 extends DrawCrop {

        public DrawCrop169() {
            super();
            centerRect = new Rect(mCrop169Rect.left, mCrop169Rect.top, mCrop169Rect.right, mCrop169Rect.bottom);

            mTopSideRect = null;
            mRightSideRect = null;
            mBottomSideRect = null;
            mLeftSideRect = null;
            changeRoundValue();
            invalidate();
        }

        @Override
        public void scaleLeftTop(MotionEvent event) {
            scaleLeftTop(event, .5625f);
        }

        @Override
        public void scaleRightTop(MotionEvent event) {
            scaleRightTop(event, .5625f);
        }

        @Override
        public void scaleLeftBottom(MotionEvent event) {
            scaleLeftBottom(event, .5625f);
        }

        @Override
        public void scaleRightBottom(MotionEvent event) {
            scaleRightBottom(event, .5625f);
        }

    }

    /**
     * 按比例为9:16裁剪
     */
    public class DrawCrop916 extends DrawCrop {

        public DrawCrop916() {
            super();
            centerRect = new Rect(mCrop916Rect.left, mCrop916Rect.top, mCrop916Rect.right, mCrop916Rect.bottom);

            mTopSideRect = null;
            mRightSideRect = null;
            mBottomSideRect = null;
            mLeftSideRect = null;
            changeRoundValue();
            invalidate();
        }

        @Override
        public void scaleLeftTop(MotionEvent event) {
            scaleLeftTop(event, 1.78f);
        }

        @Override
        public void scaleRightTop(MotionEvent event) {
            scaleRightTop(event, 1.78f);
        }

        @Override
        public void scaleLeftBottom(MotionEvent event) {
            scaleLeftBottom(event, 1.78f);
        }

        @Override
        public void scaleRightBottom(MotionEvent event) {
            scaleRightBottom(event, 1.78f);
        }

    }

    /**
     * 按比例为0.618:1裁剪
     */
    public class DrawCrop618Vertical extends DrawCrop {

        public DrawCrop618Vertical() {
            super();
            centerRect = new Rect(mCrop618VerticalRect.left, mCrop618VerticalRect.top, mCrop618VerticalRect.right, mCrop618VerticalRect.bottom);

            mTopSideRect = null;
            mRightSideRect = null;
            mBottomSideRect = null;
            mLeftSideRect = null;
            changeRoundValue();
            invalidate();
        }

        @Override
        public void scaleLeftTop(MotionEvent event) {
            scaleLeftTop(event, 1.6181f);
        }

        @Override
        public void scaleRightTop(MotionEvent event) {
            scaleRightTop(event, 1.6181f);
        }

        @Override
        public void scaleLeftBottom(MotionEvent event) {
            scaleLeftBottom(event, 1.6181f);
        }

        @Override
        public void scaleRightBottom(MotionEvent event) {
            scaleRightBottom(event, 1.6181f);
        }

    }

    /**
     * 按比例为1:0.618裁剪
     */
    public class DrawCrop618Horizontal extends DrawCrop {

        public DrawCrop618Horizontal() {
            super();
            centerRect = new Rect(mCrop618HorizontalRect.left, mCrop618HorizontalRect.top, mCrop618HorizontalRect.right, mCrop618HorizontalRect.bottom);

            mTopSideRect = null;
            mRightSideRect = null;
            mBottomSideRect = null;
            mLeftSideRect = null;
            changeRoundValue();
            invalidate();
        }

        @Override
        public void scaleLeftTop(MotionEvent event) {
            scaleLeftTop(event, .618f);
        }

        @Override
        public void scaleRightTop(MotionEvent event) {
            scaleRightTop(event, .618f);
        }

        @Override
        public void scaleLeftBottom(MotionEvent event) {
            scaleLeftBottom(event, .618f);
        }

        @Override
        public void scaleRightBottom(MotionEvent event) {
            scaleRightBottom(event, .618f);
        }

    }

}

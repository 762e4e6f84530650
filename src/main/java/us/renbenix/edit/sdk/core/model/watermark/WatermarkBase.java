/*
 * Shared state and transform handling for watermark elements. One Matrix accumulates every
 * translation, rotation and scale. translateX, translateY, rotation and scale track the totals, so
 * the absolute setters post only the difference. Rotation and scaling pivot on the local center
 * (width/2, height/2) mapped through the current matrix, that is, on the element's on-screen
 * center. containsPoint inverts the same matrix for hit testing.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

public abstract class WatermarkBase implements Cloneable{
    private static final float TOLERANCE = 3.0f;	//水印旋转的容差角度

    public int layer; 			// 水印的层级
    public Object userData;

    protected String type;               	//水印类型
    protected boolean visible;              //是否可见
    protected float translateX = 0;      	//偏移量x
    protected float translateY = 0;      	//偏移量y
    protected float scale = 1f;          	//缩放
    protected float rotation = 0f;       	//旋转角
    protected float alpha = 1.0f;        	//不透明度
    protected Matrix matrix = new Matrix();
    protected Matrix inverseMatrix = new Matrix();
    protected Rect bounds = new Rect();
    protected float width;
    protected float height;
    protected Paint paint = new Paint();


    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * 设置水印位置
     */
    public void setPosition(float x, float y) {
        // The difference from the current translateX/Y is added to the matrix, so the tracked
        // offset becomes x, y.
        matrix.postTranslate(x - translateX, y - translateY);
        this.translateX = x;
        this.translateY = y;
    }

    /**
     * 绘制水印到画布Canvas上
     */
    public abstract void draw(Canvas canvas);

    /**
     * 设置是否可见
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * 移动
     */
    public void translate(float dx, float dy) {
        translateX += dx;
        translateY += dy;
        matrix.postTranslate(dx, dy);
    }

    public String getType() {
        return type;
    }

    /**
     * 设置旋转
     */
    public void setRotation(float angle) {
        float[] pts = {getWidth() / 2, getHeight() / 2};
        matrix.mapPoints(pts);
        // Only the difference is rotated: with rotation 30, setRotation(90) posts a 60-degree
        // turn. The stored angle is not reduced modulo 360 here.
        matrix.postRotate(angle - rotation, pts[0], pts[1]);
        rotation = angle;
    }

    /**
     * 判定点是否在width height 内
     *
     * @return true 在区域范围 false 不在区域范围
     */
    public boolean containsPoint(float x, float y) {
        float[] pts = new float[]{x, y};
        inverseMatrix.reset();
        // A matrix that cannot be inverted, such as one scaled to zero, gives false.
        if (!matrix.invert(inverseMatrix)) {
            Log.e("WaterMark", "Failed invert matrix");
            return false;
        }
        inverseMatrix.mapPoints(pts);
        // The 15-unit margin is in local units, so on screen it grows with scale; with width 100,
        // a local x of -10 or 110 still counts as inside.
        return (pts[0] >= -15 && pts[0] <= width + 15 &&
                pts[1] >= -15 && pts[1] <= height + 15);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly; matrix and bounds are replaced so the copy
        // transforms on its own, while paint, inverseMatrix and userData stay the same objects as
        // the original's.
        WatermarkBase clone = (WatermarkBase) super.clone();
        clone.matrix = new Matrix(matrix);
        clone.bounds = new Rect(bounds);
        return clone;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 当旋转角度误差在一个范围之内 直接设置为0,90,180,270
     */
    public void snapRotation(float angle) {
        // The test uses the angle the element would reach: rotation 88 with angle 1 gives 89,
        // which is within 3 of 90, so it snaps to exactly 90; outside every tolerance it simply
        // rotates by angle.
        if (Math.abs(rotation + angle) <= TOLERANCE)
            setRotation(0);
        else if (Math.abs(rotation + angle - 90) <= TOLERANCE)
            setRotation(90);
        else if (Math.abs(rotation + angle - 180) <= TOLERANCE)
            setRotation(180);
        else if (Math.abs(rotation + angle - 270) <= TOLERANCE)
            setRotation(270);
        else
            rotate(angle);
    }

    public float getTranslateY() {
        return translateY;
    }

    /**
     * 旋转angle角度
     */
    public void rotate(float angle) {
        rotation += angle;
        // Java's % keeps the sign, so 370 becomes 10 and -30 stays -30.
        rotation %= 360;
        float[] pts = {width / 2, height / 2};
        matrix.mapPoints(pts);
        matrix.postRotate(angle, pts[0], pts[1]);
    }

    public float getWidth() {
        return width;
    }

    /**
     * 设置缩放
     *
     * @param scale 缩放
     */
    public void setScale(float scale) {
        float[] pts = {width / 2, height / 2};
        matrix.mapPoints(pts);
        // The ratio to the current scale is posted, so going from 2 to 3 scales by 1.5; the
        // current scale must be nonzero.
        matrix.postScale(scale / this.scale, scale / this.scale, pts[0], pts[1]);
        this.scale = scale;
    }

    public float getHeight() {
        return height;
    }

    /**
     * 按因子factor缩放
     */
    public void scaleBy(float factor) {
        scale *= factor;
        float[] pts = {width / 2, height / 2};
        matrix.mapPoints(pts);
        matrix.postScale(factor, factor, pts[0], pts[1]);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getRotation() {
        return rotation;
    }

    public float getScale() {
        return scale;
    }

    public float getAlpha() {
        return alpha;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public float getOriginX() {
        // Maps the local origin, the top-left corner before transforms, to canvas coordinates.
        float[] pts = {0f, 0f};
        matrix.mapPoints(pts);
        return pts[0];
    }

    public float getOriginY() {
        float[] pts = {0f, 0f};
        matrix.mapPoints(pts);
        return pts[1];
    }

    //得到水印显示区域的中心点坐标
    public float getCenterX() {
        float[] pts = {width / 2, height / 2};
        matrix.mapPoints(pts);
        return pts[0];
    }

    //得到水印显示区域的中心点坐标
    public float getCenterY() {
        float[] pts = {width / 2, height / 2};
        matrix.mapPoints(pts);
        return pts[1];
    }

    //得到水印显示区域的中心点坐标
    public float[] getCenter() {
        float[] pts = {width / 2, height / 2};
        matrix.mapPoints(pts);
        return pts;
    }

    public Rect getBounds() {
        return bounds;
    }

}

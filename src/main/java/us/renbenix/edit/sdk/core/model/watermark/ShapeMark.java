/*
 * Renders an SVG from the bundled assets as a watermark. setName derives svgPath, loadSvg parses
 * that asset with the current color and alpha into a PictureDrawable, and updateSize copies its
 * intrinsic size into width and height. draw and copy use drawable, which only a successful
 * loadSvg sets. The picture is placed by bounds, refreshed on every translate, while scale and
 * rotation are applied on the canvas at draw time.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

/**
 * svg 矢量图
 */
public class ShapeMark extends WatermarkBase{

    static final String TAG = "ShapeMark";
    public ShapeMark()
    {
        type = "Shape";
        color = Color.WHITE;
    }

    private String name;              				//名子
    private String svgPath;           				//路径
    private int color;                 				//颜色
    private int index;                 				//索引
    private String resName;							//资源名
    private PictureDrawable drawable; 				//svg结构

    public String getName() {
        return name;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The local center is mapped through the matrix so that the canvas scale and rotation
        // pivot on the shape's on-screen center; save and restore keep them out of later drawing.
        float[] pts = {getWidth() / 2,getHeight() / 2};
        matrix.mapPoints(pts);
        canvas.scale(scale,scale,pts[0],pts[1]);					  //缩放到指定基准点
        canvas.rotate(rotation,pts[0],pts[1]);						  //旋转角度
        // alpha in 0..1 becomes 0..255 here, so 0.5 gives 127.
        drawable.setAlpha((int) (alpha * 0xff));
        canvas.drawPicture(drawable.getPicture() ,bounds);
        canvas.restore();
    }

    public void setName(String name) {
        this.name = name;
        // For example, name "MIX_Water_Shape_3" gives "watermark/svg/MIX_Water_Shape_3.svg"; call
        // setSvgPath after this to use another path.
        svgPath = "watermark/svg/" + name +".svg";
    }

    public PictureDrawable getDrawable() {
        return drawable;
    }

    @Override
    public void translate(float dx, float dy) {
        super.translate(dx, dy);
        // Values are truncated to int: translateX 10.7 with width 100 gives left 10 and right 110.
        bounds.left = (int) translateX;
        bounds.right = (int) (translateX + width);
        bounds.top = (int) translateY;
        bounds.bottom = (int) (translateY + height);
    }

    public void setColor(int color)
    {
        // Only stores the color; the picture gets it when loadSvg runs again.
        this.color = color;
    }

    public void setSvgPath(String svgPath) {
        this.svgPath = svgPath;
    }

    public void setResName(String resName)
    {
        this.resName = resName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
       return copy();
    }

    /**
     *
     * @return 返回获取矢量图的路径
     */
    public String getSvgPath() {
        return svgPath;
    }

    /**
     * 加载SVG矢量图
     */
    public boolean loadSvg() {
        try {
            SVG svg = SVGParser.getSVGFromInputStream(getClass().getResourceAsStream("/assets/"+svgPath), color, alpha);
            drawable = svg.createPictureDrawable();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e(TAG,"Failed parse svg file:" + svgPath + "," + e.getMessage());
            return false;
        }

    }

    /**
     * 更新矢量图宽高
     */
    public void updateSize()
    {
        if(drawable != null)
        {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }
        else
        {
            width = 0;
            height = 0;
        }
    }
    public int getIndex()
    {
        return index;
    }
    public String getResName()
    {
        return resName;
    }
    public int getColor()
    {
        return color;
    }

    public ShapeMark copy() throws CloneNotSupportedException {
        ShapeMark instance = (ShapeMark) super.clone();
        // super.clone already gave the copy its own matrix and bounds; the new PictureDrawable
        // wraps the same Picture, so both marks draw one recorded picture.
        instance.drawable = new PictureDrawable(this.drawable.getPicture());
        instance.color = this.color;
        instance.index = this.index;
        instance.name = this.name;
        instance.svgPath = this.svgPath;
        return instance;
    }
}

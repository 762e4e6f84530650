/*
 * Draws an image file as a watermark, using the transform inherited from WatermarkBase.
 * setFilePath records the path and reads only the image's dimensions into width and height. draw
 * then gets the bitmap through loadBitmap and paints it with the element's matrix and paint.
 * Decoded bitmaps are kept in a static cache of weak references keyed by path, so marks sharing a
 * path reuse one bitmap while it stays reachable.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImageMark extends WatermarkBase{
    static final String TAG = "ImageMark";

    public ImageMark()
    {
        super();
        type = "image";
        // Each construction replaces the static cache shared by all instances with an empty map;
        // loadBitmap reads this map, so an ImageMark must have been constructed before it is
        // called.
        bitmapCache = new HashMap<>();
    }
    protected String name;														//图片名字
    protected String filePath;													//图片路径
    private static HashMap<String,WeakReference<Bitmap>> bitmapCache;		//用弱引用试下bitmap的缓存

    /**
     * 加载图片
     * @param path 路径
     * @return 返回加载完毕后的图片
     */
    public static Bitmap loadBitmap(String path)
    {
        Bitmap bitmap = null;
        if(path == null)
        {
            return null;
        }
        // Having no entry and having an entry whose bitmap was already collected both lead to a
        // fresh decode; a failed decode logs, returns null and adds nothing to the cache.
        WeakReference<Bitmap> weakReference = bitmapCache.get(path);
        if(weakReference == null)
        {
            bitmap = BitmapFactory.decodeFile(path);
            if(bitmap == null)
            {
                Log.e(TAG,"Failed decode file " + path);
                bitmap = null;
            }
            else
            {
                bitmapCache.put(path,new WeakReference<>(bitmap));
            }
        }
        else
        {
            bitmap = weakReference.get();
            if(bitmap == null)
            {
                bitmap = BitmapFactory.decodeFile(path);
                if(bitmap == null)
                {
                    Log.e(TAG,"Failed decode file " + path);
                    bitmap = null;
                }
                else
                {
                    bitmapCache.put(path,new WeakReference<>(bitmap));
                }
            }
        }
        return bitmap;
    }

    public String getName()
    {
        return name;
    }

    /**
     * 绘制图片水印到画布canvas上
     */
    @Override
    public void draw(Canvas canvas) {
        if(canvas == null)
        {
            Log.e(TAG,"canvas = null");
            return;
        }
        Bitmap bitmap = loadBitmap(filePath);
        if(bitmap == null)
        {
            Log.e(TAG,"Failed load bitmap " + filePath);
            return;
        }
        canvas.drawBitmap(bitmap,matrix,paint);
    }

    /**
     * 设置水印名字
     */
    public void setName(String name)
    {
        this.name = name;
    }


    public void setFilePath(String path)
    {
        this.filePath = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels; Android
        // sets them to -1 when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path,options);
        width = options.outWidth;
        height = options.outHeight;
    }

    public String getFilePath()
    {
        return filePath;
    }
}

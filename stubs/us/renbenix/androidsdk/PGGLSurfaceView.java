// Stand-in for the maker's native GL renderer SDK (us.renbenix.androidsdk), which can't be had:
// the view that shows made images. It runs render passes on the calling thread and draws the last
// image a pass put on screen. There is no GL context: glCreated gets a GL10 that answers only
// glGetString, with this stand-in's name.
package us.renbenix.androidsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class PGGLSurfaceView extends View {
    private PGGLListener listener;
    private Bitmap shown;
    private Rect shownRect;

    public PGGLSurfaceView(Context context) {
        super(context);
    }

    public PGGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Nothing in this stand-in reads the key.
    public void setKey(String key) {
    }

    public void setListener(PGGLListener listener) {
        this.listener = listener;
    }

    public void renderAction(PGRendererMethod method) {
        method.runOn(this);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    void show(Bitmap bitmap, Rect rect) {
        shown = bitmap;
        shownRect = rect;
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.glCreated(standInGl());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listener != null) {
            listener.glDestroyed();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown != null) {
            canvas.drawBitmap(shown, null, shownRect, null);
        }
    }

    private static GL10 standInGl() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if ("glGetString".equals(method.getName())) {
                            return "Canvas stand-in";
                        }
                        return method.getReturnType() == boolean.class ? Boolean.FALSE
                                : method.getReturnType() == int.class ? Integer.valueOf(0) : null;
                    }
                });
    }
}

/*
 * Wraps a PGGLSurfaceView in a RelativeLayout so that renderer methods can be sent to it through
 * render. Each constructor builds the surface view from the same context, and the same attributes
 * where given, and adds it as a child.
 */
package us.renbenix.edit.sdk.core.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.androidsdk.PGRendererMethod;

public class PGEditLiveEffectPresenter extends RelativeLayout {
    private PGGLSurfaceView surfaceView;

    public PGEditLiveEffectPresenter(Context context) {
        super(context);
        surfaceView = new PGGLSurfaceView(context);
        // -1 is MATCH_PARENT for both width and height, so the GL view fills the layout.
        surfaceView.setLayoutParams(new LayoutParams(-1, -1));
        addView(surfaceView);
    }

    public PGEditLiveEffectPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new PGGLSurfaceView(context, attrs);
        surfaceView.setLayoutParams(new LayoutParams(-1, -1));
        addView(surfaceView);
    }

    public void render(PGRendererMethod rendererMethod) {
        surfaceView.renderAction(rendererMethod);
    }
}

/*
 * Prepares live previews with effects. The caller's effect objects become descriptors, and the
 * input frame (a SurfaceTexture with its texture id, or YUV420SP bytes), the output rectangle and
 * the mirror flag are described in Bundles. All of it goes to one EditPipeline, which renders into
 * the PGGLSurfaceView given to setSurfaceView. The output rectangle either covers the whole
 * requested area or is an aspect-fit rectangle centred in it, chosen by the scale type. The same
 * pipeline also serves bitmap capture through render.
 */
package us.renbenix.edit.sdk.core.processor;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.androidsdk.PGRect;
import us.renbenix.edit.sdk.core.BundleKeys;
import us.renbenix.edit.sdk.core.config.Config;
import us.renbenix.edit.sdk.core.effect.PGAbsEffect;
import us.renbenix.edit.sdk.core.effect.PGAdjust;
import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.render.EditPipeline;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class LivePreviewProcessor implements EffectProcessor {

    /**
     * Created once in the constructor and reused for every preview and capture, so each prepare
     * call configures this same pipeline again.
     */
    private EditPipeline renderer;
    /**
     * Passed unchanged to renderToView by every prepare method; it stays null until setSurfaceView
     * is called.
     */
    private PGGLSurfaceView surfaceView;
    private PGRect rect;

    public LivePreviewProcessor() {
        renderer = new EditPipeline();
    }

    /**
     * Computes an aspect-fit rectangle for a srcWidth×srcHeight image inside a
     * viewWidth×viewHeight area and centres it. For a landscape area the rectangle keeps the
     * source's width-to-height ratio. For a portrait or square area its height-to-width ratio
     * equals the source's width-to-height ratio, so the source is fitted as if turned a quarter
     * turn. One side of the rectangle always equals the matching side of the area.
     */
    private Rect computeFitRect(int srcWidth, int srcHeight, int viewWidth, int viewHeight) {
        final float picWHScale = (float) srcWidth / (float) srcHeight;
        int computeW = 0;
        int computeH = 0;
        if (viewWidth > viewHeight) {
            final float viewHWScale = (float) viewWidth / (float) viewHeight;
            // Example: a 1280×720 source (ratio about 1.78) in a 2000×1000 area, whose ratio of
            // 2.0 is larger, gives 1777×1000, filling the full height with bars at the sides.
            if (viewHWScale > picWHScale) {
                computeW = (int) ((float) viewHeight * picWHScale);
                computeH = viewHeight;
            } else {
                computeW = viewWidth;
                computeH = (int) ((float) viewWidth / picWHScale);
            }
        } else {
            final float viewHWScale = (float) viewHeight / (float) viewWidth;
            // Example: a 1280×720 source in a 1080×2340 area; 2340/1080 is about 2.17, above 1.78,
            // so the width stays 1080 and the height is 1080×1.78 = 1920.
            if (viewHWScale > picWHScale) {
                computeW = viewWidth;
                computeH = (int) ((float) viewWidth * picWHScale);
            } else {
                computeW = (int) ((float) viewHeight / picWHScale);
                computeH = viewHeight;
            }
        }

        // Half the leftover space goes on each side; in the portrait example offsetY is
        // (2340−1920)>>1 = 210, giving the rectangle (0, 210, 1080, 2130). An odd leftover leaves
        // the extra pixel on the right or bottom.
        final int offsetX = (viewWidth - computeW) >> 1;
        final int offsetY = (viewHeight - computeH) >> 1;
        final Rect outputRect = new Rect();
        outputRect.left = 0 + offsetX;
        outputRect.top = 0 + offsetY;
        outputRect.right = computeW + offsetX;
        outputRect.bottom = computeH + offsetY;
        return outputRect;
    }

    /**
     * Casts every element to PGAbsEffect, so an element of any other type throws
     * ClassCastException; the descriptor list keeps the array's order.
     */
    private List<EffectDescriptor> buildEffects(Object[] effects) {
        List<EffectDescriptor> descriptors = new ArrayList<EffectDescriptor>();
        for (Object o : effects) {
            PGAbsEffect effect = (PGAbsEffect) o;
            descriptors.add(effect.buildRenderEft());
            SdkLog.i("PGEditCoreApi", "Add effect:" + effect.getEffectKey());
        }
        return descriptors;
    }

    /**
     * Configures the pipeline for texture input and a full-area output rectangle (0, 0, width,
     * height), then renders the descriptors into the surface view. The preview size goes into the
     * input bundle, while the output size only shapes the rectangle.
     */
    private void prepareTexturePreview(SurfaceTexture st, int textureId, int previewWidth, int previewHeight,
                                       int width, int height, int flip, List<EffectDescriptor> effects, PGAdjust globalAdjust) {
        Bundle inputBundle = new Bundle();
        inputBundle.putInt(BundleKeys.KEY_PREVIEW_WIDTH, previewWidth);
        inputBundle.putInt(BundleKeys.KEY_PREVIEW_HEIGHT, previewHeight);
        inputBundle.putInt(BundleKeys.KEY_TEXTURE_ID, textureId);
        // The crop rectangle is added only when a global adjustment is given; otherwise the input
        // bundle carries no crop entry.
        if (globalAdjust != null) {
            inputBundle.putSerializable(BundleKeys.KEY_INPUT_ADJUST_RECT, globalAdjust.getCropRect());
        }
        renderer.setInput(st, inputBundle);
        Bundle outputBundle = new Bundle();
        Rect outputRect = new Rect(0, 0, width, height);
        outputBundle.putInt(BundleKeys.KEY_MIRROR, flip);
        renderer.setOutput(outputRect, outputBundle);
        renderer.renderToView(surfaceView, effects);
    }

    /**
     * Same as prepareTexturePreview but for a byte frame: the format is fixed to the YUV420SP key
     * and no texture id is sent, so callers must pass bytes in that layout.
     */
    private void prepareBytesPreview(byte[] bytes, int previewWidth, int previewHeight,
                                     int width, int height, int flip, List<EffectDescriptor> effects, PGAdjust globalAdjust) {
        Bundle inputBundle = new Bundle();
        inputBundle.putInt(BundleKeys.KEY_PREVIEW_WIDTH, previewWidth);
        inputBundle.putInt(BundleKeys.KEY_PREVIEW_HEIGHT, previewHeight);
        inputBundle.putString(BundleKeys.KEY_IMAGE_FORMAT, BundleKeys.KEY_INPUT_FORMAT_BYTES_YUV420SP);
        if (globalAdjust != null) {
            inputBundle.putSerializable(BundleKeys.KEY_INPUT_ADJUST_RECT, globalAdjust.getCropRect());
        }
        renderer.setInput(bytes, inputBundle);
        Bundle outputBundle = new Bundle();
        Rect outputRect = new Rect(0, 0, width, height);
        outputBundle.putInt(BundleKeys.KEY_MIRROR, flip);
        renderer.setOutput(outputRect, outputBundle);
        renderer.renderToView(surfaceView, effects);
    }

    /**
     * Differs from prepareTexturePreview only in the output rectangle, which computeFitRect
     * derives from the preview size and the requested area.
     */
    private void prepareTextureFitPreview(SurfaceTexture st, int textureId, int previewWidth, int previewHeight,
                                          int width, int height, int flip, List<EffectDescriptor> effects,
                                          PGAdjust globalAdjust) {
        Bundle inputBundle = new Bundle();
        inputBundle.putInt(BundleKeys.KEY_PREVIEW_WIDTH, previewWidth);
        inputBundle.putInt(BundleKeys.KEY_PREVIEW_HEIGHT, previewHeight);
        inputBundle.putInt(BundleKeys.KEY_TEXTURE_ID, textureId);
        if (globalAdjust != null) {
            inputBundle.putSerializable(BundleKeys.KEY_INPUT_ADJUST_RECT, globalAdjust.getCropRect());
        }
        renderer.setInput(st, inputBundle);
        Rect outputRect = computeFitRect(previewWidth,
                previewHeight, width, height);
        Bundle outputBundle = new Bundle();
        outputBundle.putInt(BundleKeys.KEY_MIRROR, flip);
        renderer.setOutput(outputRect, outputBundle);
        renderer.renderToView(surfaceView, effects);
    }

    /**
     * Byte-frame version of the fit preview, with the same fixed YUV420SP format tag.
     */
    private void prepareBytesFitPreview(byte[] bytes, int previewWidth, int previewHeight,
                                        int width, int height, int flip, List<EffectDescriptor> effects, PGAdjust globalAdjust) {
        Bundle inputBundle = new Bundle();
        inputBundle.putInt(BundleKeys.KEY_PREVIEW_WIDTH, previewWidth);
        inputBundle.putInt(BundleKeys.KEY_PREVIEW_HEIGHT, previewHeight);
        inputBundle.putString(BundleKeys.KEY_IMAGE_FORMAT, BundleKeys.KEY_INPUT_FORMAT_BYTES_YUV420SP);
        if (globalAdjust != null) {
            inputBundle.putSerializable(BundleKeys.KEY_INPUT_ADJUST_RECT, globalAdjust.getCropRect());
        }
        renderer.setInput(bytes, inputBundle);
        Rect outputRect = computeFitRect(previewWidth,
                previewHeight, width, height);
        Bundle outputBundle = new Bundle();
        outputBundle.putInt(BundleKeys.KEY_MIRROR, flip);
        renderer.setOutput(outputRect, outputBundle);
        renderer.renderToView(surfaceView, effects);
    }

    @Override
    public void process(Config config, Config out, Queue<PGAbsEffect> effects) {

    }

    /**
     * Reads back a bitmap from the shared pipeline, passing all seven arguments to captureBitmap
     * unchanged.
     */
    public Bitmap render(int previewW, int previewH, int top_offset, int screenW, int screenH, int effectW,
                         int effectH) {
        Bitmap bitmap = renderer.captureBitmap(previewW, previewH, top_offset, screenW, screenH, effectW, effectH);
        return bitmap;
    }

    public PGRect getRect() {
        return rect;
    }

    /**
     * Entry point for a texture frame: it rebuilds the descriptors from the effect array on each
     * call, then picks the full-area or fit path.
     */
    public void prepareLiveTexture(SurfaceTexture st, int textureId, int previewWidth, int previewHeight,
                                   int width, int height, int flip, int livePreviewScaleType,
                                   Object[] effects, PGAdjust globalAdjust) {
        SdkLog.i("PGEditCoreApi", "Prepare effect for live");

        List<EffectDescriptor> descriptors = buildEffects(effects);
        // Scale type 0 fills the whole output area, any other value fits the preview inside it
        if (livePreviewScaleType == 0) {
            prepareTexturePreview(st, textureId, previewWidth, previewHeight, width, height, flip, descriptors,
                    globalAdjust);
        } else {
            prepareTextureFitPreview(st, textureId, previewWidth, previewHeight, width, height, flip,
                    descriptors, globalAdjust);
        }
    }

    public void setSurfaceView(PGGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * Byte-frame counterpart of prepareLiveTexture, using the same scale-type rule to choose the
     * full-area or fit preparer.
     */
    public void prepareLiveBytes(byte[] bytes, int previewWidth, int previewHeight,
                                 int width, int height, int flip, int livePreviewScaleType,
                                 Object[] effects, PGAdjust globalAdjust) {
        SdkLog.i("PGEditCoreApi", "Prepare effect for live");

        List<EffectDescriptor> descriptors = buildEffects(effects);
        if (livePreviewScaleType == 0) {
            prepareBytesPreview(bytes, previewWidth, previewHeight, width, height,
                    flip, descriptors, globalAdjust);
        } else {
            prepareBytesFitPreview(bytes, previewWidth, previewHeight, width, height,
                    flip, descriptors, globalAdjust);
        }
    }

}

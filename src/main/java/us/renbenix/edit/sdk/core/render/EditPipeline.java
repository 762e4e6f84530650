/*
 * Coordinates one render pass through a shared EditRenderer. setInput and setOutput choose an
 * input loader and a result converter from the runtime type of the value and hand both to the
 * renderer. renderToView or renderToSdk does the same for an effect processor, then passes the
 * renderer to a surface view or to the image SDK. The renderer reports back through onRenderFinish
 * here, which forwards once to the EditCallback and then detaches itself, so setCallback must be
 * called again before any later render that should report.
 */
package us.renbenix.edit.sdk.core.render;

import android.graphics.Bitmap;
import android.os.Bundle;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.androidsdk.PGImageSDK;
import us.renbenix.edit.sdk.core.output.ResultConverter;
import us.renbenix.edit.sdk.core.output.ResultConverterFactory;
import us.renbenix.edit.sdk.core.process.EffectProcessor;
import us.renbenix.edit.sdk.core.process.EffectProcessorFactory;
import us.renbenix.edit.sdk.core.render.input.InputLoader;
import us.renbenix.edit.sdk.core.render.input.LoaderFactory;


public class EditPipeline<INPUT, DATA, OUTPUT> implements EditRenderer.RenderCallback {
    /**
     * Created once and reused for every render; loaders and data set on it stay in place until
     * replaced.
     */
    private final EditRenderer<INPUT, DATA, OUTPUT> renderer = new EditRenderer<INPUT, DATA, OUTPUT>();

    private EditCallback callback;
    private ResultConverter<OUTPUT> outputExtractor;
    private InputLoader<INPUT> inputLoader;
    private EffectProcessor<DATA> dataLoader;

    public EditPipeline() {
        renderer.setCallback(this);
    }

    public Bitmap captureBitmap(int x, int y, int width, int height, int bitmapWidth, int bitmapHeight, int maxLength) {
        // Not implemented, always returns null.
        return null;
    }

    public void clearRender() {
        renderer.setCleanColor();
    }

    @Override
    public void onRenderFinish(int error, Object extractor) {
        if (callback != null) {
            callback.onRenderFinish(error, extractor);
        }
        // The callback is used for one finish only. After this the renderer no longer reports to
        // the pipeline until setCallback connects them again.
        callback = null;
        if (renderer != null) {
            renderer.setCallback(null);
        }
    }

    public void setInput(INPUT input) {
        // The one-argument setter on the renderer leaves alone any bundle set by an earlier
        // two-argument call, so old input params can still apply.
        inputLoader = LoaderFactory.create(input);
        renderer.setInputData(input);
        renderer.setInputLoader(inputLoader);
    }

    public void setInput(INPUT input, Bundle params) {
        inputLoader = LoaderFactory.create(input);
        renderer.setInputData(input, params);
        renderer.setInputLoader(inputLoader);
    }

    public void renderToView(PGGLSurfaceView surfaceView, DATA dataParams) {
        // The true flag and the clean-color toggle are what separate this on-screen path from
        // renderToSdk, which passes false for both.
        dataLoader = EffectProcessorFactory.create(dataParams, true);
        renderer.setData(dataParams);
        renderer.setDataLoader(dataLoader);
        renderer.toggleNeedCleanColor(true);
        if (surfaceView != null) {
            surfaceView.renderAction(renderer);
        } else {
            if (callback != null) {
                callback.onRenderFinish(-1, null);
            }
        }
    }

    public void renderToSdk(PGImageSDK imageSDK, DATA dataParams) {
        dataLoader = EffectProcessorFactory.create(dataParams, false);
        renderer.setData(dataParams);
        renderer.setDataLoader(dataLoader);
        renderer.toggleNeedCleanColor(false);
        if (imageSDK != null) {
            imageSDK.renderAction(renderer);
        } else {
            if (callback != null) {
                callback.onRenderFinish(-1, null);
            }
        }
    }

    public void setCallback(EditCallback callback) {
        // Reattaches the pipeline to the renderer, undoing the detach done after the previous
        // finish.
        this.callback = callback;
        renderer.setCallback(this);
    }

    public void setOutput(OUTPUT output) {
        outputExtractor = ResultConverterFactory.create(output);
        renderer.setOutputData(output);
        renderer.setOutputExtractor(outputExtractor);
    }

    public void setOutput(OUTPUT output, Bundle bundle) {
        outputExtractor = ResultConverterFactory.create(output);
        renderer.setOutputData(output, bundle);
        renderer.setOutputExtractor(outputExtractor);
    }

    public interface EditCallback {
        void onRenderFinish(int rendErrorCode, Object extractor);
    }
}

/*
 * Runs the render itself as a PGRendererMethod. rendererAction checks that a loader, a converter,
 * a processor and their data are all set, then loads the input, applies the effect data, converts
 * the output and reports. All state is filled in beforehand through the setters. On failure the
 * RenderCallback, when set, gets -1 with a null result; on success it gets 0 with the converted
 * output. The bundles are optional and may be null.
 */
package us.renbenix.edit.sdk.core.render;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.output.ResultConverter;
import us.renbenix.edit.sdk.core.process.EffectProcessor;
import us.renbenix.edit.sdk.core.render.input.InputLoader;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class EditRenderer<INPUT, DATA, OUTPUT> extends PGRendererMethod {
    private RenderCallback callback;

    private INPUT inputData;
    private DATA data;
    private OUTPUT outputData;

    private Bundle inputBundle;
    private Bundle outputBundle;
    private InputLoader<INPUT> inputLoader;
    private EffectProcessor<DATA> dataLoader;
    private ResultConverter<OUTPUT> outputExtractor;

    private int controlState = 0;
    private int controlFlags = 0;

    // To find out which properties is not valid.
    private int findMissingStage() {
        if (inputLoader == null) {
            return 1;
        } else if (inputData == null) {
            return 2;
        } else if (outputExtractor == null) {
            return 3;
        } else if (outputData == null) {
            return 4;
        } else if (dataLoader == null) {
            return 5;
        } else if (data == null) {
            return 6;
        }
        return 0;
    }

    @Override
    public void rendererAction() {
         long checkStart = System.currentTimeMillis();
        // If stage is not 0 means there are some property is invalid.
        if (findMissingStage() != 0) {
            if (callback != null) {
                SdkLog.e("33333333", "render info is not valid:" + findMissingStage());
                callback.onRenderFinish(-1, null);
            }
            return;
        }

        this.setAutoClearShaderCache(false);

        SdkLog.i("33333333", "Render info check time:" + (System.currentTimeMillis() - checkStart));
        setCleanColor();
        //if inputParam set a background color, then follow the configure
        if (inputBundle != null) {
            // Integer.MAX_VALUE marks "not set", so the colour 0x7FFFFFFF itself can never be
            // chosen. The masks undo sign extension: for 0x80FF0000 the shifts give r=255, g=0,
            // b=0, a=128.
            int argb = inputBundle.getInt("image_background", Integer.MAX_VALUE);
            if (Integer.MAX_VALUE != argb) {
                int r = (argb >> 16) & 0xff;
                int g = (argb >> 8) & 0xff;
                int b = argb & 0xff;
                int a = (argb >> 24) & 0xff;
                setBackground(r, g, b, a);
            }
        }

        // Input image by image loader.
        long setInputStart = System.currentTimeMillis();
        // Each stage returns early on failure, so later stages only run on an image that loaded
        // and processed successfully.
        if (!inputLoader.load(this, inputData, inputBundle)) {
            if (callback != null) {
                SdkLog.e("33333333", "setInputImage failed");
                callback.onRenderFinish(-1, null);
            }
            return;
        }

        SdkLog.i("33333333", "Set input image time:" + (System.currentTimeMillis() - setInputStart));
        // Process data by data loader.
        long processDataStart = System.currentTimeMillis();
        if (!dataLoader.process(this, data)) {
            if (callback != null) {
                SdkLog.e("33333333", "processImage failed");
                callback.onRenderFinish(-1, null);
            }
            return;
        }

        SdkLog.i("33333333", "Process image time:" + (System.currentTimeMillis() - processDataStart));
        // Get result by extractor.
        long getImageStart = System.currentTimeMillis();
        // The converted value is what the callback receives as its second argument.
        OUTPUT result = outputExtractor.convert(this, outputData, outputBundle);
        SdkLog.i("33333333", "Get output image time:" + (System.currentTimeMillis() - getImageStart));
                //clear image.
                clearImage(0);
                // Notify for finish.
                if (callback != null) {
                    callback.onRenderFinish(0, result);
                }
    }

    public INPUT getInputData(){
        return inputData;
    }

    public void setInputData(INPUT inputData){
        this.inputData = inputData;
    }

    /**
     * Unlike the one-argument setter, this also replaces the input bundle, possibly with null.
     */
    public void setInputData(INPUT input, Bundle params) {
        inputData = input;
        inputBundle = params;
    }

    public InputLoader getInputLoader() {
        return inputLoader;
    }

    public void setInputLoader(InputLoader<INPUT> inputLoader){
        this.inputLoader = inputLoader;
    }

    public void setOutputExtractor(ResultConverter<OUTPUT> outputExtractor){
        this.outputExtractor = outputExtractor;
    }
    public void setDataLoader(EffectProcessor<DATA> effectProcessor){
        this.dataLoader = effectProcessor;
    }

    public void setOutputData(OUTPUT outputData){
        this.outputData = outputData;
    }

    /**
     * Replaces the output bundle as well; the one-argument form keeps whatever bundle was set
     * before.
     */
    public void setOutputData(OUTPUT output, Bundle params) {
        outputData = output;
        outputBundle = params;
    }

    public Bundle getInputBundle() {
        return inputBundle;
    }

    public void setCallback(RenderCallback callback){
        this.callback = callback;
    }

    public void setData(DATA data){
        this.data = data;
    }


    public interface RenderCallback {
        void onRenderFinish(int rendErrorCode, Object extractor);
    }
}

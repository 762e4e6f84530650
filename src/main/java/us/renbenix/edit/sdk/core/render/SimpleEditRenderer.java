/*
 * Renders with Map-based parameters. rendererAction loads the input from inputParams, applies the
 * data through the effect processor, lets the converter work on outputParams and reports to the
 * IPGEditCallback. The callback gets -1 on a failed load or process and 0 after conversion. Each
 * time it also gets the output object held by outputParams, or null when outputParams is unset,
 * and never a value returned by the converter.
 */
package us.renbenix.edit.sdk.core.render;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.IPGEditCallback;
import us.renbenix.edit.sdk.core.config.Config;
import us.renbenix.edit.sdk.core.output.MapResultConverter;
import us.renbenix.edit.sdk.core.process.RendererEffectProcessor;
import us.renbenix.edit.sdk.core.render.input.MapInputLoader;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class SimpleEditRenderer<T, K, V> extends PGRendererMethod {
    private Config<T> inputParams;
    private Config<V> outputParams;
    private K data;

    private MapInputLoader<T> inputLoader;
    private RendererEffectProcessor<K> dataApplier;
    private MapResultConverter<V> outputApplier;
    private IPGEditCallback callback;

    public void setData(K data) {
        this.data = data;
    }

    public void setCallback(IPGEditCallback callback) {
        this.callback = callback;
    }

    public void setInputParams(Config<T> inputParams) {
        this.inputParams = inputParams;
    }

    public void setInputLoader(MapInputLoader<T> inputLoader) {
        this.inputLoader = inputLoader;
    }

    public void setOutputApplier(MapResultConverter<V> converter) {
        this.outputApplier = converter;
    }

    public void setDataApplier(RendererEffectProcessor<K> dataApplier) {
        this.dataApplier = dataApplier;
    }

    public void setOutputParams(Config<V> outputParams) {
        this.outputParams = outputParams;
    }

    @Override
    public void rendererAction() {
        // The input loader, the input params and the data applier are used without null checks, so
        // all must be set before rendering; the converter and outputParams are needed too for the
        // conversion step.
        if (!inputLoader.load(this, inputParams.getData(), inputParams.getParams())) {
            SdkLog.w("", "Set input image failed!");
            if (callback != null) {
                if (outputParams != null) {
                    callback.onEditFinish(-1, outputParams.getData());
                } else {
                    callback.onEditFinish(-1, null);
                }
            }
            return;
        }
        // Runs only after the input loaded, so the processor works on the image just set.
        if (!dataApplier.process(this, data)) {
            SdkLog.w("", "Process image failed!");
            if (callback != null) {
                if (outputParams != null) {
                    callback.onEditFinish(-1, outputParams.getData());
                } else {
                    callback.onEditFinish(-1, null);
                }
            }
            return;
        }
        // The converter's return value is not used; the callback receives outputParams.getData()
        // instead.
        outputApplier.convert(this, outputParams.getData(), outputParams.getParams());
        if (callback != null) {
            if (outputParams != null) {
                callback.onEditFinish(0, outputParams.getData());
            } else {
                callback.onEditFinish(0, null);
            }
        }
    }
}

/*
 * Applies a list of effect descriptors in order, asking the factory for a non-batch processor for
 * each one. After each success except the last, the result is moved to input index 0 so the next
 * effect builds on it. Failures are skipped, and the method returns true if any effect succeeded.
 */
package us.renbenix.edit.sdk.core.process;

import java.util.List;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.render.EditRenderer;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class ListEffectProcessor implements EffectProcessor<List<EffectDescriptor>> {

    @Override
    public boolean process(EditRenderer renderer, List<EffectDescriptor> data) {
        boolean result = false;
        EffectProcessorFactory factory = new EffectProcessorFactory();
        for (int i = 0; i< data.size(); i++) {
            EffectDescriptor descriptor = data.get(i);
            EffectProcessor processor = factory.create(descriptor, false);
            SdkLog.i("", "Process effect:" + descriptor.gpuCmd);
            boolean ret = processor.process(renderer, descriptor);
            if(ret) {
                result = true;
                if(i < data.size() - 1) {
                    renderer.setResultImageToInput(0);
                }
            }
        }
        return result;
    }
}

/*
 * Applies a list of effect descriptors in order, chaining each successful result into the next
 * one. It returns true if at least one effect succeeded.
 */
package us.renbenix.edit.sdk.core.process;

import java.util.List;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.render.EditRenderer;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class BatchEffectProcessor extends ListEffectProcessor {

    @Override
    public boolean process(EditRenderer renderer, List<EffectDescriptor> data) {
        boolean result = false;
        // The factory picks the same processor type for a descriptor whether isBatch is true or
        // false, so this loop behaves like the non-batch list loop.
        EffectProcessorFactory factory = new EffectProcessorFactory();
        for (int i = 0; i < data.size(); i++) {
            EffectDescriptor descriptor = data.get(i);
            EffectProcessor processor = factory.create(descriptor, true);
            SdkLog.i("", "Process effect:" + descriptor.gpuCmd);
            if(processor.process(renderer, descriptor)) {
                result = true;
                // The result is fed back as input index 0 only after a success and only before the
                // last effect. A failed effect leaves the previous input in place for the next
                // one.
                if(i < data.size() - 1) {
                    renderer.setResultImageToInput(0);
                }
            }
        }
        return result;
    }
}

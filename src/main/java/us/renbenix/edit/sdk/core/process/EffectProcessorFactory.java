/*
 * Maps an effect descriptor or a descriptor list to the processor that applies it. Package keys
 * are checked before the descriptor key, and any descriptor that matches none of them gets the
 * generic GPU processor. Lists get the batch or the plain list processor, and any other object
 * yields null.
 */
package us.renbenix.edit.sdk.core.process;

import java.util.List;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;

public class EffectProcessorFactory {
    public static EffectProcessor create(Object obj, boolean isBatch) {
        EffectProcessor result = null;
        if(obj instanceof EffectDescriptor) {
            EffectDescriptor descriptor = (EffectDescriptor)obj;
            // Because package keys are tested first, a descriptor with a TiltShift or WaterMark
            // package key never reaches the CPUSkinSoften check, even if its key matches.
            if(descriptor.packageKey != null && descriptor.packageKey.equals("TiltShift_All")) {
                // Both branches create the same type, so isBatch does not change the result here.
                if (isBatch) {
                    result = new TiltShiftBaseStrategy();
                } else {
                    result = new TiltShiftBaseStrategy();
                }
            } else if(descriptor.packageKey != null && descriptor.packageKey.equals("TiltShift_Line") ) {
                if (isBatch) {
                    result = new TiltShiftLineProcessor();
                } else {
                    result = new TiltShiftLineProcessor();
                }
            } else if(descriptor.packageKey != null && descriptor.packageKey.equals("WaterMark")) {
                result = new WaterMarkProcessStrategy();
            } else if(descriptor.key != null && descriptor.key.equals("CPUSkinSoften")) {
                result = new CpuSkinSoftenProcessor();
            } else {
                result = new GpuEffectProcessor();
            }
        } else if (obj instanceof List) {
            if(isBatch) {
                result = new BatchEffectProcessor();
            } else {
                result = new ListEffectProcessor();
            }
        }

        return result;
    }
}

/*
 * Passes caller-chosen preview and GPU command names straight into both the make and render
 * descriptors, with "Normal" for either one that is null. It has no parameters, so its JSON is
 * always "{}" and parsing ignores its input.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;

public class PGTestEffect extends PGFilterEffect {
    private String gpuCmd;
    private String previewCmd;

    @Override
    public EffectDescriptor buildMakeEft() {
        EffectDescriptor desc = new EffectDescriptor();
        // The two commands fall back independently, so setting only gpuCmd still leaves preCmd as
        // "Normal".
        desc.preCmd = (previewCmd != null) ? previewCmd : "Normal";
        desc.gpuCmd = (gpuCmd != null) ? gpuCmd : "Normal";
        return desc;
    }

    @Override
    public String buildParamJson() {
        JSONObject json = new JSONObject();
        return json.toString();
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        EffectDescriptor desc = new EffectDescriptor();
        desc.preCmd = (previewCmd != null) ? previewCmd : "Normal";
        desc.gpuCmd = (gpuCmd != null) ? gpuCmd : "Normal";
        return desc;
    }

    public String getGpuCmd() {
        return gpuCmd;
    }

    public String getPreviewCmd() {
        return previewCmd;
    }

    @Override
    public void parseParamJson(String jsonString) {
    }

    public void setGpuCmd(String gpuCmd) {
        this.gpuCmd = gpuCmd;
    }

    public void setPreviewCmd(String previewCmd) {
        this.previewCmd = previewCmd;
    }
}

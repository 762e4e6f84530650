/*
 * Applies one GPU effect described by a descriptor. It sets the effect from preCmd, sends each
 * parameter, loads the first texture as a PNG or JPG by its extension, and then calls make. The
 * first failing parameter or texture returns false right away without calling make. Otherwise the
 * result of make is the result.
 */
package us.renbenix.edit.sdk.core.process;

import java.io.File;
import java.util.Map;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.model.EftTexture;
import us.renbenix.edit.sdk.core.model.TextureConfig;
import us.renbenix.edit.sdk.core.render.EditRenderer;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class GpuEffectProcessor implements EffectProcessor<EffectDescriptor> {

    @Override
    public boolean process(EditRenderer renderer, EffectDescriptor data) {

        boolean result = false;
        SdkLog.i("33333333", "setEffect start:" + data.preCmd);
        // The effect string is "Effect=" followed by preCmd; a failure here skips all later steps.
        result = renderer.setEffect("Effect=" + data.preCmd);
        SdkLog.i("33333333", "setEffect end!");
        if(result) {
            SdkLog.i("33333333", "setParam start!");
            if(data.paramMap != null && data.paramMap.size() > 0) {
                for (Map.Entry<String, EffectParam> entry: data.paramMap.entrySet()) {
                    EffectParam param = entry.getValue();
                    // Each parameter is sent as its cmd plus "key=value", for example a key of
                    // strength and a value of 0.5 give "strength=0.5".
                    result = renderer.setEffectParams(param.cmd, param.key + "=" + param.value);
                    if(!result) {
                        SdkLog.e("", "Set effect param failed, gpu cmd:" + param.cmd + ", param:"
                                + param.key + ", val:" + param.value);
                        return result;
                    }
                }
            }
            SdkLog.i("33333333", "setParam end!");
            // Only the first texture of the list is applied.
            SdkLog.i("33333333", "setTexture start!");
            if(data.texture != null) {
                TextureConfig texture = data.texture;
                if(texture.items != null && texture.items.size() > 0) {
                    // The item's index is passed on as the texture slot.
                    EftTexture eftTexture = texture.items.get(0);
                    // The extension is compared in lower case, so "A.PNG" counts as a PNG. The
                    // path is label, then the separator, then name; for example, label "tex" and
                    // name "a.png" give "tex/a.png" on Android.
                    String lowCaseName = eftTexture.name.toLowerCase();
                    String textureStr = eftTexture.label + File.separator + eftTexture.name;
                    if(lowCaseName.endsWith("png")) {
                        result = renderer.setSupportImageFromPNGPath(eftTexture.index, textureStr);
                        if(!result) {
                            SdkLog.e("", "Set png texture failed, gpu cmd:" + data.gpuCmd + ", texture:" + textureStr);
                            return result;
                        }
                    } else if (lowCaseName.endsWith("jpg")) {
                        result = renderer.setImageFromPath(eftTexture.index, textureStr);
                        if(!result) {
                            SdkLog.e("", "Set jpg texture failed, gpu cmd:" + data.gpuCmd + ", texture:" + textureStr);
                            return result;
                        }
                    } else {
                        // An unsupported extension is only logged, and make still runs.
                        SdkLog.e("", "Unsupported texture format:" + textureStr);
                    }
                }
            }
            SdkLog.i("33333333", "setTexture end!");
            SdkLog.i("33333333", "make start!");
            // This overwrites the earlier result, so make alone decides success once the effect
            // and parameters were set.
            result = renderer.make();
            if(!result) {
                SdkLog.e("", "Make failed, gpu cmd:" + data.preCmd);
            }
            SdkLog.i("33333333", "make end!");
        } else {
            SdkLog.e("", "Set effect failed, gpu cmd:" + data.preCmd);
        }

        return result;
    }
}

/*
 * Loads an image by file path through the renderer's portrait-editor entry point, ignoring the
 * parameter map.
 */
package us.renbenix.edit.sdk.core.render.input;

import java.util.Map;

import us.renbenix.androidsdk.PGRendererMethod;

public class PathMapLoader implements MapInputLoader<String> {
    @Override
    public boolean load(PGRendererMethod renderer, String input, Map<String, String> params) {
        return renderer.PortraitEditorSetImageByPath(input);
    }
}

/*
 * Implements EditApi on a PGImageSDK: submit stores the provider in a field and then asks the SDK
 * to run noopRenderer, whose rendererAction does nothing.
 */
package us.renbenix.edit.sdk.core.api;

import us.renbenix.androidsdk.PGImageSDK;
import us.renbenix.androidsdk.PGRendererMethod;

/**
 * Image SDK API
 */
public class ImageSdkEditApi implements EditApi {

    private PGImageSDK imageSdk;
    /**
     * Renderer provider holder
     */
    private RendererProvider provider;
    private PGRendererMethod noopRenderer = new PGRendererMethod() {
        @Override
        public void rendererAction() {
            // Nothing to do
        }
    };

    @Override
    public void submit(RendererProvider provider) {
        this.provider = provider;
        imageSdk.renderAction(noopRenderer);
    }
}

package us.renbenix.edit.sdk.core.api;

import us.renbenix.androidsdk.PGRendererMethod;

/**
 * RendererProvider
 */
public interface RendererProvider {

    /**
     * Get renderer method
     */
    PGRendererMethod getRendererMethod();
}

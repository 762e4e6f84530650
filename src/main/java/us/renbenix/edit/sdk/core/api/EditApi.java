/*
 * Single entry point that hands a renderer provider to a rendering target.
 */
package us.renbenix.edit.sdk.core.api;

/**
 * Edit API
 */
public interface EditApi {

    void submit(RendererProvider rendererMethod);
}

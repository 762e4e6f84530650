/*
 * Contract for applying data of type T directly to a PGRendererMethod, returning whether the
 * effect took hold.
 */
package us.renbenix.edit.sdk.core.process;

import us.renbenix.androidsdk.PGRendererMethod;

public interface RendererEffectProcessor<T> {
    public boolean process(PGRendererMethod renderer, T data);
}

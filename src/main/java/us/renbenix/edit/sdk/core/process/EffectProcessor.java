/*
 * Contract for applying data of type T to an EditRenderer, returning whether the effect took hold.
 */
package us.renbenix.edit.sdk.core.process;

import us.renbenix.edit.sdk.core.render.EditRenderer;

public interface EffectProcessor<T> {
    public boolean process(EditRenderer renderer, T data);
}

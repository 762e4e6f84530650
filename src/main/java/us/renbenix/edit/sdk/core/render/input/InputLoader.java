/*
 * Contract for putting one input type into a renderer, reporting success.
 */
package us.renbenix.edit.sdk.core.render.input;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRendererMethod;

public interface InputLoader<T> {

    boolean load(PGRendererMethod renderer, T input, Bundle params);
}

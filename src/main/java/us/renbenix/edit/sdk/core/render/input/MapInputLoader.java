/*
 * Like InputLoader, but the loader's options come as a string map.
 */
package us.renbenix.edit.sdk.core.render.input;

import java.util.Map;

import us.renbenix.androidsdk.PGRendererMethod;

public interface MapInputLoader<T> {

    boolean load(PGRendererMethod renderer, T input, Map<String, String> params);
}

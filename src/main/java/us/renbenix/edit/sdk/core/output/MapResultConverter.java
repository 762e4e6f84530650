/*
 * Contract for turning a renderer's output into a result of type T, with options given as a string
 * map.
 */
package us.renbenix.edit.sdk.core.output;

import java.util.Map;

import us.renbenix.androidsdk.PGRendererMethod;

public interface MapResultConverter<T> {
    public T convert(PGRendererMethod render, T data, Map<String, String> param);
}

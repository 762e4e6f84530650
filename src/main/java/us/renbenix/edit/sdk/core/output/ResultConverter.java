/*
 * Contract for turning a renderer's output into a result of type T, with options given as a
 * Bundle.
 */
package us.renbenix.edit.sdk.core.output;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRendererMethod;

public interface ResultConverter<T> {
    public T convert(PGRendererMethod render, T data, Bundle param);
}

/*
 * Receives an effect descriptor with a result code, and says whether a controller tag is
 * supported.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;

public interface EditResultListener {

    void notifyResult(final EffectDescriptor descriptor, int resultCode);

    boolean isSupported(String controllerTag);
}

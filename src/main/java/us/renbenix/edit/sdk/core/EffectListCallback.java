/*
 * Receives an error code and the list of effect packages once loading ends.
 */
package us.renbenix.edit.sdk.core;

import java.util.List;

import us.renbenix.edit.sdk.core.model.EftPackage;

public interface EffectListCallback {

    void onEffectListLoaded(int errCode, List<EftPackage> result);
}

/*
 * Builds EditApi implementations for the two render targets, returning a new image-SDK or
 * live-preview instance on every call.
 */
package us.renbenix.edit.sdk.core;

import android.content.Context;

import us.renbenix.edit.sdk.core.api.EditApi;
import us.renbenix.edit.sdk.core.api.ImageSdkEditApi;
import us.renbenix.edit.sdk.core.api.LivePreviewEditApi;

/**
 * Factory class to create edit api
 */
public class ApiFactory {

    public static EditApi createImageSdkApi(Context context) {
        return new ImageSdkEditApi();
    }

    /**
     * The returned instance needs setPresenter before submit, because LivePreviewEditApi calls its
     * presenter directly.
     */
    public static EditApi createLivePreviewApi(Context context) {
        return new LivePreviewEditApi();
    }
}

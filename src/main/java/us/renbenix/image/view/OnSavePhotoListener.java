/*
 * Receives the outcome of saveImage: onSaved on success, onSaveFailed otherwise.
 */
package us.renbenix.image.view;

public interface OnSavePhotoListener {
    void onSaved();

    void onSaveFailed();
}

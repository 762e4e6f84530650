package us.renbenix.edit.sdk.base.view;

import javax.microedition.khronos.opengles.GL10;

/**
 * What the editor screen reports to its controller: the GL surface coming up and the top and
 * bottom bar buttons.
 */
public interface IPGEditViewListener {

    void onGLCreated(GL10 gl);

    void onQuitClick();

    void onQuitDialogConfirm();

    void onLastStepClick();

    void onNextStepClick();

    void onSavePhotoClick();

    void onBannerClick();

    void onSaveEffectClick();

    void onBackClick();
}

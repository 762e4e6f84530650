package us.renbenix.edit.sdk.base.view;

/**
 * What the editor screen reports to the open menu controller: the ends of its menu animations and
 * the effect back button.
 */
public interface IPGEditViewMenuListener {

    void onShowSecondAnimationEnd();

    void onHideBottomSecondMenuWithAnimationFinish();

    void onChangeSecondBottomLayoutWithAnimationFinish();

    void onResetSecondBottomLayoutWithAnimationFinish();

    void onEffectBackClick();
}

package us.renbenix.edit.sdk.base.view;

public interface IPGEditTiltShiftSeekBarViewListener {

    void onConfirmBtnClick();

    void onCancelBtnClick();

    void onSeekValueChanged(String name, int level);

    void onSeekStopped(String name, int level);
}

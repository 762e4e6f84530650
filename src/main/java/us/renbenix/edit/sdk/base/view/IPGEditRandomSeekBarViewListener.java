package us.renbenix.edit.sdk.base.view;

public interface IPGEditRandomSeekBarViewListener {

    void onConfirmBtnClick();

    void onCancelBtnClick();

    void onRandomBtnClick();

    void onSeekValueChanged(float value, float maxValue);
}

package us.renbenix.edit.sdk.base.view;

public interface IPGEditThreeSeekBarViewListener {

    void onConfirmBtnClick();

    void onCancelBtnClick();

    void onTextFirstClick(String name);

    void onTextSecondClick(String name);

    void onTextThirdClick(String name);

    void onFirstSeekValueChanged(float value, float maxValue);

    void onSecondSeekValueChanged(float value, float maxValue);

    void onThirdSeekValueChanged(float value, float maxValue);
}

package us.renbenix.edit.sdk.base.view;

public interface IPGEditSeekBarViewListener {

    void onConfirmBtnClick();

    void onCancelBtnClick();

    /**
     * @param value the seek bar's value
     * @param step  the value of one shown unit
     */
    void onSeekValueChanged(float value, float step);
}

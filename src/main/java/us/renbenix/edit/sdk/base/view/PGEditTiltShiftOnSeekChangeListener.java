package us.renbenix.edit.sdk.base.view;

/**
 * Listener of PGEditTiltShiftSeekBar: the tag and index of the level the thumb is on.
 */
public interface PGEditTiltShiftOnSeekChangeListener {

    void onSeekChanged(String tag, int index);

    void onSeekStopped(String tag, int index);
}

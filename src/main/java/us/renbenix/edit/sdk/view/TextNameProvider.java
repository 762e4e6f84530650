package us.renbenix.edit.sdk.view;

import android.content.Context;

/**
 * Gives the names shown on the texts of a three-value seek bar, in order.
 */
public abstract class TextNameProvider {

    public abstract String[] getTextNameArray(Context context);
}

package us.renbenix.edit.sdk.base.widget;

import android.view.View;

/**
 * An item of a LinearHoriScrollView that can be deleted in edit mode through its delete view.
 */
public interface PGEditableView {

    View getDeleteView();
}

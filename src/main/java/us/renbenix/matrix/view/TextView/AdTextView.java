package us.renbenix.matrix.view.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text button of an ad or a promotion (splash install button, result-screen buttons).
 */
public class AdTextView extends TextView {

    public AdTextView(Context context) {
        super(context);
    }

    public AdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Generic wrappers around findViewById that cast the result to the type the caller assigns it to.
 * A wrong type therefore fails with ClassCastException at the call site.
 */
package us.renbenix.device;

import android.app.Activity;
import android.view.View;

public class ViewFinder {
	@SuppressWarnings("unchecked")
	public static <E extends View> E findView(Activity activity, int index) {
		return (E) activity.findViewById(index);
	}
	
	@SuppressWarnings("unchecked")
	public static <E extends View> E findView(View container, int index) {
		return (E) container.findViewById(index);
	}
	
}

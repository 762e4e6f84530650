package us.renbenix.WebView;

/**
 * Dialog callback interface.
 */

public interface DialogCallback
{
	/**
	 * Implementations decide what which refers to; ApiDialog forwards the call to its controller's
	 * callback.
	 */
	void setButtonEnabled(int which, boolean enabled);
}

/*
 * Builds an AdLoader for the given Android context.
 */
package us.renbenix.adcore;

import android.content.Context;

public interface AdLoaderFactory {
	
	public AdLoader createLoader(Context context);

}

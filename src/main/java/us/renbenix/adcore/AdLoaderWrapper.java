/*
 * Passes both AdLoader calls unchanged to a held delegate and returns its callbacks. attachContext
 * accepts a context but does nothing with it.
 */
package us.renbenix.adcore;

import android.content.Context;

public class AdLoaderWrapper implements AdLoader {
	
	
	private AdLoader delegate;
	

	@Override
	public AdLoadCallback loadAd(String name) {
		return delegate.loadAd(name);
	}

	@Override
	public AdLoadCallback loadAdWithCache(String path, boolean openCache) {
		return delegate.loadAdWithCache(path, openCache);
	}
	
	public void attachContext(Context context){
	}

}

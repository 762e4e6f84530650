/*
 * Starts ad loads by name, or by path with caching optional, and returns a callback for each.
 */
package us.renbenix.adcore;

public interface AdLoader {
	
	public AdLoadCallback loadAd(String name);
	
	public AdLoadCallback loadAdWithCache(String path,boolean openCache);

}

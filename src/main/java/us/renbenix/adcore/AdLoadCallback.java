/*
 * Receives an ad load result as a name, a file and an integer status.
 */
package us.renbenix.adcore;

public interface  AdLoadCallback {
	
	void onAdReady(String name,String file,int status);

}

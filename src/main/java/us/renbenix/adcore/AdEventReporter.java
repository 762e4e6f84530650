/*
 * Reports ad events for a loader id as a plain message, a message with a label, or an integer
 * value with a Bundle of extras.
 */
package us.renbenix.adcore;

import android.content.Context;
import android.os.Bundle;

public interface AdEventReporter {
	
	public void reportEvent(Context context,int loaderId, String message);
	
	public void reportEventWithLabel(Context context,int loaderId, String message,String label);
	
	public void reportEventWithValue(Context context,int loaderId, int value,Bundle bundle);

}

package com.cmcm.utils.advertising;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The calls of the Play services advertising id service.
 */
public interface AdvertisingIdInterface extends IInterface {

    String getId() throws RemoteException;

    boolean isLimitAdTrackingEnabled(boolean adTracking) throws RemoteException;
}

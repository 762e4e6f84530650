/*
 * Looks up the advertising ID and the limit-ad-tracking setting by binding to the ad-identifier
 * service in the com.google.android.gms package and speaking its binder protocol by hand. The
 * first getAdvertisingId call starts one background fetch thread plus a 500 ms timer. Both end in
 * notifyReady, which sets ready under the lock on TAG and wakes waiting callers. Callers off the
 * main thread wait for that signal, while main-thread callers get whatever is stored at that
 * moment, at first the empty string. Once ready is true, no further fetch is started.
 */
package com.cmcm.utils.advertising;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.orion.adsdk.AdSdk;
import com.cmcm.utils.ThreadUtils;

public class AdvertisingIdHelper {
    private static final String TAG = "AdvertisingIdHelper";
    private static AdvertisingIdHelper instance = null;

    /**
     * ready turns true on the first notifyReady and never resets; fetching ensures only one fetch
     * and one timer are ever started.
     */
    private boolean ready = false;
    private boolean fetching = false;

    /**
     * Stays empty, and limitTrackingEnabled stays false, unless a fetch returns a non-empty ID.
     */
    private String advertisingId = "";
    private boolean limitTrackingEnabled = false;

    private AdvertisingIdHelper() {}

    /**
     * Uses the service object directly when the binder is in-process and already an
     * AdvertisingIdInterface; any other binder is wrapped in AdvertisingIdBinderProxy, and a null
     * binder gives null.
     */
    public static IInterface asInterface(IBinder iBinder) {
        IInterface iInterface = null;
        if (iBinder == null) {
            iInterface = null;
        } else {
            iInterface = iBinder
                    .queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            if (iInterface == null || !(iInterface instanceof AdvertisingIdInterface)) {
                iInterface = new AdvertisingIdBinderProxy(iBinder);
            }
        }

        return iInterface;
    }

    /**
     * getPackageInfo throws for a missing package, so any exception here means not installed.
     */
    private static boolean isPlayStoreInstalled(Context context) {
        boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            installed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }

    public static AdvertisingIdHelper getInstance() {
        if (instance == null) {
            instance = new AdvertisingIdHelper();
        }
        return instance;
    }

    /**
     * Returns null when the store package is absent, bindService refuses, or a SecurityException
     * occurs. A non-null result still has to wait for onServiceConnected before its binder is
     * usable.
     */
    private static AdvertisingIdServiceConnection bindAdService(Context context) {
        AdvertisingIdServiceConnection serviceConnection = null;
        if (isPlayStoreInstalled(context)) {
            try {
                serviceConnection = new AdvertisingIdServiceConnection();
                Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                intent.setPackage("com.google.android.gms");
                if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                    serviceConnection = null;
                }
            } catch (SecurityException e) {
                serviceConnection = null;
                e.printStackTrace();
            }
        }
        return serviceConnection;
    }

    // Releases waiting callers after 500 ms even if the lookup has not finished yet.
    private void scheduleReadyNotify() {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyReady();
            }
        }, 500);
    }

    /**
     * Called by both the fetch thread and the timer. Whichever runs first releases the waiters,
     * and a second call just sets ready again.
     */
    private void notifyReady() {
        try {
            synchronized (TAG) {
                ready = true;
                TAG.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startFetch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = null;
                boolean limit = false;
                Context context = AdSdk.getContext();
                AdvertisingIdServiceConnection connection = bindAdService(context);
                // Without a connection there is nothing to wait for, so waiters are released at
                // once.
                if (connection == null) {
                    notifyReady();
                    return;
                }

                try {
                    // takeBinder blocks this worker thread until the service connects.
                    AdvertisingIdInterface identifier = (AdvertisingIdInterface) asInterface(connection.takeBinder());
                    id = identifier.getId();
                    limit = identifier.isLimitAdTrackingEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Unbinding in finally releases the service whether or not the calls
                    // succeeded; the exception is ignored when the connection is no longer
                    // registered.
                    if (connection != null) {
                        try {
                            context.unbindService(connection);
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                }

                // An empty or failed lookup leaves the stored values untouched.
                if (!TextUtils.isEmpty(id)) {
                    advertisingId = id;
                    limitTrackingEnabled = limit;
                }

                notifyReady();
            }
        }).start();
    }

    public String getAdvertisingId() {
        // Checked again inside the lock so that two callers passing the first check together start
        // only one fetch.
        if (!ready) {
            synchronized (TAG) {
                if (!ready) {
                    if (!fetching) {
                        fetching = true;
                        startFetch();
                        scheduleReadyNotify();
                    }
                    // Only non-main threads wait, and wait releases the TAG lock so notifyReady
                    // can enter. Main-thread callers never wait and return the current value.
                    if (!ThreadUtils.isMainThread()) {
                        try {
                            TAG.wait();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return advertisingId;
    }

    public boolean isLimitTrackingEnabled() {
        return limitTrackingEnabled;
    }

    /**
     * Hand-written client for the remote service. Each call writes the interface token, runs a
     * transaction by code, lets readException rethrow a remote error, and recycles both parcels in
     * finally.
     */
    private static class AdvertisingIdBinderProxy implements AdvertisingIdInterface {
        private IBinder binder;

        AdvertisingIdBinderProxy(IBinder iBinder) {
            binder = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        @Override
        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isLimitAdTrackingEnabled(boolean adTracking) throws RemoteException {
            // The reply int is read as a flag: 0 gives false and any other value gives true. A
            // SecurityException also yields false.
            boolean result = true;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(adTracking ? 1 : 0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                if (0 == reply.readInt()) {
                    result = false;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                return false;
            } finally {
                reply.recycle();
                data.recycle();
            }
            return result;
        }
    }
}

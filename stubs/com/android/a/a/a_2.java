// Stand-in for Google Play's in-app billing service interface (IInAppBillingService, version 3,
// under its obfuscated name), which the Play Store app serves and which can't be had. Members the
// code calls only. The interface and its Stub (a_3) are as the AIDL makes them; a binder that holds
// no such interface (no Play Store, as here) gets a service that answers "billing unavailable":
// nothing owned and no buy intent. Only a test's own binder answers otherwise.
package com.android.a.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface a_2 extends IInterface {

    /** isBillingSupported(apiVersion, packageName, type): 0 when supported. */
    int a(int apiVersion, String packageName, String type) throws RemoteException;

    /** getPurchases(apiVersion, packageName, type, continuationToken). */
    Bundle a(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /** getBuyIntent(apiVersion, packageName, sku, type, developerPayload). */
    Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /** getSkuDetails(apiVersion, packageName, type, skusBundle). */
    Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /** consumePurchase(apiVersion, packageName, purchaseToken). */
    int b(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /** The service side (Stub); a_3.a is asInterface. */
    abstract class a_3 extends Binder implements a_2 {

        public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        /** Billing unavailable (BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE). */
        static final int UNAVAILABLE = 3;

        public a_3() {
            attachInterface(this, DESCRIPTOR);
        }

        public static a_2 a(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a_2) {
                return (a_2) local;
            }
            return new Unavailable();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** The answer of a device without the Play Store. */
    class Unavailable implements a_2 {
        private static Bundle refused() {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", a_3.UNAVAILABLE);
            return bundle;
        }

        @Override
        public int a(int apiVersion, String packageName, String type) {
            return a_3.UNAVAILABLE;
        }

        @Override
        public Bundle a(int apiVersion, String packageName, String type, String continuationToken) {
            return refused();
        }

        @Override
        public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            return refused();
        }

        @Override
        public Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) {
            return refused();
        }

        @Override
        public int b(int apiVersion, String packageName, String purchaseToken) {
            return a_3.UNAVAILABLE;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}

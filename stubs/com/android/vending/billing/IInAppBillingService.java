// Stand-in for Google Play billing's AIDL interface (API version 3), which the Play Store app
// serves and no registry here has. It holds only the calls that GoogleIAP3 makes.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
            throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        /**
         * Just casts; generated AIDL stubs wrap remote binders in a proxy.
         */
        public static IInAppBillingService asInterface(IBinder service) {
            return (IInAppBillingService) service;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

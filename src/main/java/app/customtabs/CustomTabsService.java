/*
 * Declares a binder interface with three calls that each return a boolean, plus a client-side
 * proxy that sends each call to a remote binder. asInterface returns the local object when the
 * binder's owner is in the same process and implements this interface; otherwise it wraps the
 * binder in the proxy. Each proxy method writes the interface token and then its arguments into a
 * Parcel, and transacts with a fixed code. It then reads an exception header followed by an int,
 * and any nonzero int means true. When transact returns false and a default implementation is set,
 * the call goes to that implementation instead.
 */
package app.customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService
        extends IInterface {
    public abstract boolean newSession(CustomTabsCallback callback)
            throws RemoteException;

    public abstract boolean warmup(long flags)
            throws RemoteException;

    public abstract boolean newSessionWithExtras(CustomTabsCallback callback, Bundle bundle)
            throws RemoteException;

    public static abstract class CustomTabsServiceStub extends Binder
            implements CustomTabsService {
        /**
         * A null binder yields null. The instanceof check keeps an unrelated local object
         * registered under the same descriptor from being cast.
         */
        public static CustomTabsService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if ((iInterface != null) && ((iInterface instanceof CustomTabsService)))
                return (CustomTabsService) iInterface;
            return new CustomTabsServiceProxy(iBinder);
        }

        /**
         * Proxies fall back to this shared static value only when transact returns false; it may
         * be null.
         */
        public static CustomTabsService getDefaultImpl() {
            return CustomTabsServiceProxy.defaultImpl;
        }

        private static class CustomTabsServiceProxy implements CustomTabsService {
            /**
             * The remote binder that every call is sent through; asBinder returns it so the proxy
             * can itself be passed across processes.
             */
            private IBinder binder;

            CustomTabsServiceProxy(IBinder binder) {
                this.binder = binder;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            public boolean newSession(CustomTabsCallback callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written first so the receiving side can check that the
                    // call targets this descriptor before it reads arguments.
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder rather than being skipped, which
                    // keeps the argument layout fixed.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Transaction code 3. The default implementation is used only when transact
                    // reports failure and one has been set; otherwise the reply is read as usual.
                    if ((!this.binder.transact(3, data, reply, 0)) && (CustomTabsServiceStub.getDefaultImpl() != null))
                        return CustomTabsServiceStub.getDefaultImpl().newSession(callback);
                    // The exception header must be read before the result, because a remote
                    // exception is written ahead of any return value and is rethrown here.
                    reply.readException();
                    int result = reply.readInt();
                    return result != 0;
                } finally {
                    // The finally block returns both parcels to the pool on every path, including
                    // the early fallback return and thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Public and static, so one value is shared by every proxy instance.
             */
            public static CustomTabsService defaultImpl;

            public boolean warmup(long flags)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(flags);
                    if ((!this.binder.transact(2, data, reply, 0)) && (CustomTabsServiceStub.getDefaultImpl() != null))
                        return CustomTabsServiceStub.getDefaultImpl().warmup(flags);
                    reply.readException();
                    int result = reply.readInt();
                    return result != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean newSessionWithExtras(CustomTabsCallback callback, Bundle bundle)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // An int flag of 1 or 0 precedes the bundle so the reader knows whether bundle
                    // data follows. A null bundle is sent as just the 0.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Transaction code 10, with the same fallback rule as the other calls.
                    if ((!this.binder.transact(10, data, reply, 0)) && (CustomTabsServiceStub.getDefaultImpl() != null))
                        return CustomTabsServiceStub.getDefaultImpl().newSessionWithExtras(callback, bundle);
                    reply.readException();
                    int result = reply.readInt();
                    return result != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

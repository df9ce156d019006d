/*
 * Declares the binder interface that carries a result code and an optional Bundle to a
 * ResultReceiver, possibly from another process. ResultReceiverStub is the receiving side: its
 * constructor registers it under DESCRIPTOR so a same-process lookup finds it, and onTransact
 * unpacks the first call transaction and forwards it to the owning ResultReceiver.
 * ResultReceiverProxy only wraps a remote IBinder and exposes it through asBinder.
 */
package android.support.v4.os;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import android.support.v4.os.ResultReceiver.ResultReceiverLocalStub;

public interface IResultReceiver extends IInterface {
    abstract class ResultReceiverStub extends Binder implements IResultReceiver {
        private static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

        public static class ResultReceiverProxy implements IResultReceiver {
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public ResultReceiverProxy(IBinder remote) {
                this.remote = remote;
            }
        }

        public ResultReceiverStub() {
            // Registering the interface lets ResultReceiver(Parcel) get this object back through
            // queryLocalInterface instead of wrapping it in a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle bundle = null;
            switch(code)
            {
                case FIRST_CALL_TRANSACTION:
                    // Rejects a parcel whose interface token does not match DESCRIPTOR before any
                    // field is read.
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    // A nonzero int marks that a Bundle follows; zero leaves bundle null, so
                    // onReceiveResult can receive null data.
                    if(data.readInt() != 0)
                    {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    // Only the receiver's local stub is ever attached here
                    ResultReceiverLocalStub stub = (ResultReceiverLocalStub) this;
                    stub.outer.onReceiveResult(resultCode, bundle);
                    return true;
                case INTERFACE_TRANSACTION:
                    // Answers the standard interface query with the descriptor string.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

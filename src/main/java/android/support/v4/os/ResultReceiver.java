/*
 * Makes a result callback parcelable so it can travel inside a Bundle or Intent. Writing it stores
 * a binder and creates a ResultReceiverLocalStub the first time one is needed. Reading it back
 * resolves that binder to the local stub in the same process, or to a proxy otherwise.
 * Transactions arriving at the stub call onReceiveResult, which subclasses override and which does
 * nothing here.
 */
package android.support.v4.os;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
    public IResultReceiver receiver;

    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    public class ResultReceiverLocalStub extends IResultReceiver.ResultReceiverStub {
        /**
         * The receiver that created this stub; onTransact calls onReceiveResult on it.
         */
        ResultReceiver outer;
        public ResultReceiverLocalStub() {
            outer = ResultReceiver.this;
        }
    }

    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    public ResultReceiver(Parcel in) {
        IBinder binder = in.readStrongBinder();
        IInterface iface;
        if(binder != null)
        {
            // Same descriptor the stub registers, so a binder from this process resolves to the
            // stub itself.
            iface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if(iface != null && iface instanceof IResultReceiver)
            {
                receiver = (IResultReceiver) iface;
            }
            else
            {
                receiver = new IResultReceiver.ResultReceiverStub.ResultReceiverProxy(binder);
            }
        }
        else
            receiver = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Locking stops two concurrent writes from each creating a stub and writing different
        // binders.
        synchronized (this)
        {
            if(receiver == null)
                receiver = new ResultReceiverLocalStub();
            dest.writeStrongBinder(receiver.asBinder());
        }
    }
}

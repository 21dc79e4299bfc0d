package com.valdafen.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract for the message store. Caller and service must agree on each method's
 * transaction code and on the order its arguments are written to the parcel.
 */
public interface IMessageService extends IInterface {
    boolean addMessage(int bbNo, int sender, int to, long time, String body) throws RemoteException;

    void bindUser(int userBBNo) throws RemoteException;

    boolean deleteMessage(int bbNo, long startTime, long endTime) throws RemoteException;

    void destroyService() throws RemoteException;

    boolean exportMessage(int bbNo, String path) throws RemoteException;

    List<JRMMessage> getMessage(int bbNo) throws RemoteException;

    public static abstract class Stub extends Binder implements IMessageService {
        private static final String DESCRIPTOR = "com.valdafen.im.aidl.IMessageService";
        /**
         * Each code must equal the case that handles it in onTransact and the number its Proxy
         * method passes to transact. Renumbering only one side routes calls to the wrong method.
         */
        static final int TRANSACTION_addMessage = 3;
        static final int TRANSACTION_bindUser = 1;
        static final int TRANSACTION_deleteMessage = 4;
        static final int TRANSACTION_destroyService = 6;
        static final int TRANSACTION_exportMessage = 5;
        static final int TRANSACTION_getMessage = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder in this process yields the local Stub itself,
         * so calls skip parceling. Any other binder is wrapped in a Proxy.
         */
        public static IMessageService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IMessageService)) {
                return new Proxy(iBinder);
            }
            return (IMessageService) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in exactly the order the matching Proxy method wrote them.
         * enforceInterface first checks the caller's interface token.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    bindUser(data.readInt());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    List<JRMMessage> result = getMessage(data.readInt());
                    reply.writeNoException();
                    // A null list is written as null and reaches the Proxy caller as null rather
                    // than as an empty list.
                    reply.writeTypedList(result);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    long arg3 = data.readLong();
                    String arg4 = data.readString();

                    _result = addMessage(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    // Booleans travel as an int: this side writes 1 or 0, and the Proxy treats any
                    // non-zero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readLong is the start
                    // time and the second the end time. This matches the Proxy's write order.
                    _result = deleteMessage(data.readInt(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    _result = exportMessage(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    destroyService();
                    reply.writeNoException();
                    return true;
                // Answered without an interface token check; it only writes the descriptor back.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side for a binder in another process. Flags 0 makes transact synchronous, so
         * every method blocks until the reply arrives.
         */
        private static class Proxy implements IMessageService {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void bindUser(int userBBNo) throws RemoteException {
                // Both parcels are recycled in finally, so they go back to the pool even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(userBBNo);
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the service reported before any result is read.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public List<JRMMessage> getMessage(int BBNo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(BBNo);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // Decoded through JRMMessage.CREATOR, so the order in which it reads fields
                    // must match JRMMessage.writeToParcel.
                    return _reply.createTypedArrayList(JRMMessage.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean addMessage(int BBNO, int sender, int to, long time, String body) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(BBNO);
                    _data.writeInt(sender);
                    _data.writeInt(to);
                    _data.writeLong(time);
                    _data.writeString(body);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean deleteMessage(int BBNo, long starTime, long endTime) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(BBNo);
                    _data.writeLong(starTime);
                    _data.writeLong(endTime);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean exportMessage(int BBNO, String path) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(BBNO);
                    _data.writeString(path);
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void destroyService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Defines a Binder IPC contract for a message store keyed by an int number: add, fetch, delete by
 * time range, export to a path, bind a user and shut the service down. Stub is the receiving side:
 * onTransact checks the interface token, unpacks the arguments and calls the implementation, then
 * writes a no-exception marker and any result. Proxy is the calling side; it writes the same token
 * and the same arguments in the same order before a blocking transact. asInterface chooses between
 * the two, so callers in the same process skip parceling altogether.
 */
package com.valdafen.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method can throw RemoteException, because through Proxy each call crosses a process
 * boundary and the remote side may die.
 */
public interface IMessageService extends IInterface {
    boolean addMessage(int bbNo, int sender, int to, long time, String body) throws RemoteException;

    void bindUser(int userBBNo) throws RemoteException;

    boolean deleteMessage(int bbNo, long startTime, long endTime) throws RemoteException;

    void destroyService() throws RemoteException;

    boolean exportMessage(int bbNo, String path) throws RemoteException;

    List<JRMMessage> getMessage(int bbNo) throws RemoteException;

    public static abstract class Stub extends Binder implements IMessageService {
        /**
         * Sent as the interface token on every call and checked on arrival, so both sides must
         * carry the same string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.valdafen.im.aidl.IMessageService";
        /**
         * onTransact and the Proxy both use these codes. A peer built with other numbers reaches
         * the wrong method.
         */
        static final int TRANSACTION_addMessage = 3;
        static final int TRANSACTION_bindUser = 1;
        static final int TRANSACTION_deleteMessage = 4;
        static final int TRANSACTION_destroyService = 6;
        static final int TRANSACTION_exportMessage = 5;
        static final int TRANSACTION_getMessage = 2;

        /**
         * Registers this object under DESCRIPTOR so queryLocalInterface on the same Binder returns
         * it. That is what lets asInterface hand back the object itself within one process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the local implementation when the binder
         * lives in this process and matches DESCRIPTOR, and otherwise a new Proxy that marshals
         * each call.
         */
        public static IMessageService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local interface of some other type also falls back to a Proxy instead of reaching
            // a failing cast.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IMessageService)) {
                return new Proxy(iBinder);
            }
            return (IMessageService) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches by transaction code, and returning true tells Binder the call was handled.
         * Codes not listed here go to Binder's own handling, which serves framework codes and
         * returns false for unknown ones.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            switch (code) {
                case TRANSACTION_bindUser:
                    // Rejects a parcel whose token is not DESCRIPTOR before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    bindUser(data.readInt());
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before it reads anything else.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getMessage:
                    data.enforceInterface(DESCRIPTOR);
                    List<JRMMessage> result = getMessage(data.readInt());
                    reply.writeNoException();
                    // writeTypedList also carries a null list, and the Proxy side reads that back
                    // as null.
                    reply.writeTypedList(result);
                    return true;
                case TRANSACTION_addMessage:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads happen in the order
                    // Proxy wrote them: number, sender, to, time, body.
                    _result = addMessage(data.readInt(), data.readInt(), data.readInt(), data.readLong(), data.readString());
                    reply.writeNoException();
                    // Booleans cross as an int, 1 or 0, and the Proxy treats any nonzero value as
                    // true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_deleteMessage:
                    data.enforceInterface(DESCRIPTOR);
                    _result = deleteMessage(data.readInt(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_exportMessage:
                    data.enforceInterface(DESCRIPTOR);
                    _result = exportMessage(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_destroyService:
                    data.enforceInterface(DESCRIPTOR);
                    destroyService();
                    reply.writeNoException();
                    return true;
                // Answers the framework's descriptor query without a token check, since the caller
                // is asking which interface this is.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Holds only the remote binder, and each call builds fresh parcels, so a Proxy keeps no
         * state between calls.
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

            /**
             * With flags 0 the transact blocks until the remote method returns. readException then
             * rethrows any exception the other side reported.
             */
            public void bindUser(int userBBNo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(userBBNo);
                    this.mRemote.transact(Stub.TRANSACTION_bindUser, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws,
                    // which is why recycling sits in finally.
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
                    this.mRemote.transact(Stub.TRANSACTION_getMessage, _data, _reply, 0);
                    _reply.readException();
                    // Builds a new list with JRMMessage.CREATOR. For example, two messages written
                    // by the Stub come back as an ArrayList of size two.
                    return _reply.createTypedArrayList(JRMMessage.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean addMessage(int BBNO, int sender, int to, long time, String body) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(BBNO);
                    _data.writeInt(sender);
                    _data.writeInt(to);
                    _data.writeLong(time);
                    _data.writeString(body);
                    this.mRemote.transact(Stub.TRANSACTION_addMessage, _data, _reply, 0);
                    _reply.readException();
                    // The result is read only after readException, matching the order in which the
                    // Stub writes.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean deleteMessage(int BBNo, long startTime, long endTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(BBNo);
                    _data.writeLong(startTime);
                    _data.writeLong(endTime);
                    this.mRemote.transact(Stub.TRANSACTION_deleteMessage, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean exportMessage(int BBNO, String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(BBNO);
                    _data.writeString(path);
                    this.mRemote.transact(Stub.TRANSACTION_exportMessage, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token, because there are no arguments and no result beyond the
             * exception marker.
             */
            public void destroyService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_destroyService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

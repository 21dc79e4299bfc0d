/*
 * Defines a cross-process contract for a media renderer listener over Android Binder, with a local
 * implementation base and a remote caller. A caller gets an object from Stub.asInterface: the same
 * object when the binder lives in its own process, or a Proxy that wraps the remote binder. Each
 * Proxy method packs its arguments into a Parcel in a fixed order, sends it under a numeric
 * transaction code, and unpacks the reply. Stub.onTransact matches on that code, reads the
 * arguments in the same order, calls the subclass's implementation, and writes the result back.
 * Both sides must agree on the descriptor string, every transaction code and every argument order.
 */
package com.valdafen.filefly.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMediaRenderDeviceListener extends IInterface {
    /**
     * Every On* method returns a boolean that crosses the process boundary as an int, 1 for true
     * and 0 for false, and the receiving proxy treats any nonzero int as true.
     */
    boolean OnGetDeviceCapabilities(int instanceId) throws RemoteException;

    boolean OnGetMediaInfo(int instanceId) throws RemoteException;

    boolean OnGetPositionInfo(int instanceId) throws RemoteException;

    boolean OnGetProtocolInfo() throws RemoteException;

    boolean OnGetTransportInfo(int instanceId) throws RemoteException;

    boolean OnGetTransportSettings(int instanceId) throws RemoteException;

    boolean OnGetVolume(int instanceId) throws RemoteException;

    boolean OnKeepAlive(int instanceId) throws RemoteException;

    boolean OnNext(int instanceId) throws RemoteException;

    boolean OnPause(int instanceId) throws RemoteException;

    /**
     * The speed argument travels as a String, so a null value reaches the implementation as null
     * rather than as a number.
     */
    boolean OnPlay(int instanceId,String in_speed) throws RemoteException;

    boolean OnPrevious(int instanceId) throws RemoteException;

    boolean OnRotateClockwise(int instanceId) throws RemoteException;

    boolean OnRotateCounterClockwise(int instanceId) throws RemoteException;

    /**
     * Both int arguments go over the wire in the order type, then target, and the Stub passes them
     * on unchanged; their meaning is left entirely to the implementation.
     */
    boolean OnSeek(int instanceId,int in_type,int in_target) throws RemoteException;

    boolean OnSelectPreset(int instanceId) throws RemoteException;

    /**
     * The argument order here (id, current URI, file name, 64-bit file size) is the exact write
     * order in the proxy and read order in onTransact, so reordering parameters means changing
     * both places together.
     */
    boolean OnSetAVTransportURI(int instanceId,
                             String in_currentURI,
                             String in_fileName,
                             long in_fileSize) throws RemoteException;

    boolean OnSetNextAVTransportURI(int instanceId,
                                 String in_currentURI,
                                 String in_fileName,
                                 long in_fileSize) throws RemoteException;

    /**
     * Four ints are sent and read back in declaration order: id, channel, value type, value; a
     * swap on one side would silently deliver, for example, the channel as the value.
     */
    boolean OnSetVolume(int instanceId,int in_channel,int in_valueType,int in_value) throws RemoteException;

    boolean OnStop(int instanceId) throws RemoteException;

    boolean OnZoomIn(int instanceId) throws RemoteException;

    boolean OnZoomOut(int instanceId) throws RemoteException;

    /**
     * Returns the int array exactly as the implementation produced it, or null when the
     * implementation returns null, because the array is written with writeIntArray and rebuilt
     * with createIntArray.
     */
    int[] getPositionInfo() throws RemoteException;

    /**
     * Unlike the On* methods, getTransportInfo and getVolume take no instance id and return the
     * implementation's int unchanged rather than mapping it to a boolean.
     */
    int getTransportInfo() throws RemoteException;

    int getVolume() throws RemoteException;

    /**
     * Subclasses supply the interface methods and Stub turns incoming transactions into calls on
     * them, so a concrete listener only extends this class and passes the instance as a binder.
     */
    abstract class Stub extends Binder implements IMediaRenderDeviceListener {
        /**
         * The same string serves three roles: the interface token each proxy writes first, the
         * value enforceInterface checks, and the key under which attachInterface registers the
         * local object for queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.valdafen.filefly.service.IMediaRenderDeviceListener";
        /**
         * Codes are matched by number, not name, so each must stay unique and identical on both
         * sides; they begin at 1, the value of IBinder.FIRST_CALL_TRANSACTION, and are not in
         * declaration order.
         */
        static final int TRANSACTION_OnGetDeviceCapabilities = 14;
        static final int TRANSACTION_OnGetMediaInfo = 10;
        static final int TRANSACTION_OnGetPositionInfo = 13;
        static final int TRANSACTION_OnGetProtocolInfo = 3;
        static final int TRANSACTION_OnGetTransportInfo = 11;
        static final int TRANSACTION_OnGetTransportSettings = 15;
        static final int TRANSACTION_OnGetVolume = 21;
        static final int TRANSACTION_OnKeepAlive = 25;
        static final int TRANSACTION_OnNext = 8;
        static final int TRANSACTION_OnPause = 6;
        static final int TRANSACTION_OnPlay = 4;
        static final int TRANSACTION_OnPrevious = 9;
        static final int TRANSACTION_OnRotateClockwise = 18;
        static final int TRANSACTION_OnRotateCounterClockwise = 19;
        static final int TRANSACTION_OnSeek = 7;
        static final int TRANSACTION_OnSelectPreset = 20;
        static final int TRANSACTION_OnSetAVTransportURI = 1;
        static final int TRANSACTION_OnSetNextAVTransportURI = 2;
        static final int TRANSACTION_OnSetVolume = 22;
        static final int TRANSACTION_OnStop = 5;
        static final int TRANSACTION_OnZoomIn = 16;
        static final int TRANSACTION_OnZoomOut = 17;
        static final int TRANSACTION_getPositionInfo = 24;
        static final int TRANSACTION_getTransportInfo = 12;
        static final int TRANSACTION_getVolume = 23;

        /**
         * Used only when the binder belongs to another process; it holds no state beyond the
         * remote binder, so every call is a fresh synchronous round trip.
         */
        private static class Proxy implements IMediaRenderDeviceListener {
            /**
             * Set once in the constructor and used for every transact call; the proxy never
             * replaces it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returning the wrapped binder means that writing this proxy into another Parcel sends
             * the original remote object, not a new wrapper.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Every proxy method repeats this pattern: obtain request and reply Parcels, write the
             * token and arguments, transact under the method's code, unpack the reply header, read
             * the result, and recycle both Parcels.
             */
            public boolean OnSetAVTransportURI(int instanceId,String in_currentURI,
                                              String in_fileName,
                                              long in_fileSize) throws RemoteException {
                // Parcels come from a shared pool, so each one obtained here is handed back in the
                // finally block and must not be used after that.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token written here is checked by enforceInterface on the receiving side.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Write order is part of the contract: int, String, String, long, matching
                    // onTransact's readInt, readString, readString, readLong in that sequence.
                    data.writeInt(instanceId);
                    data.writeString(in_currentURI);
                    data.writeString(in_fileName);
                    data.writeLong(in_fileSize);
                    // Flags of 0 make this a two-way call, so the thread blocks until the remote
                    // side has filled the reply or the transport fails with a RemoteException.
                    this.mRemote.transact(TRANSACTION_OnSetAVTransportURI, data, reply, 0);
                    // Reads the status header that writeNoException put first; if the remote side
                    // recorded an exception instead, it is thrown here in the caller, before any
                    // result is read.
                    reply.readException();
                    // The receiver writes 1 for true and 0 for false, so comparing against zero
                    // turns the int back into the boolean.
                    return reply.readInt() != 0;
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same wire layout as OnSetAVTransportURI; only the transaction code tells the
             * receiver which of the two methods to call.
             */
            public boolean OnSetNextAVTransportURI(int instanceId,String in_currentURI,
                                                  String in_fileName,
                                                  long in_fileSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    data.writeString(in_currentURI);
                    data.writeString(in_fileName);
                    data.writeLong(in_fileSize);
                    this.mRemote.transact(TRANSACTION_OnSetNextAVTransportURI, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Only the interface token is written, so the receiver reads no arguments before
             * calling the no-argument implementation.
             */
            public boolean OnGetProtocolInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_OnGetProtocolInfo, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnPlay(int instanceId,String in_speed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    // A null speed is written as a null string and read back as null on the other
                    // side.
                    data.writeString(in_speed);
                    this.mRemote.transact(TRANSACTION_OnPlay, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnStop(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnStop, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnPause(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnPause, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Three ints follow the token in the order id, type, target, matching the three
             * readInt calls in onTransact.
             */
            public boolean OnSeek(int instanceId,int in_type,int in_target) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    data.writeInt(in_type);
                    data.writeInt(in_target);
                    this.mRemote.transact(TRANSACTION_OnSeek, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnNext(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnNext, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnPrevious(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnPrevious, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnGetMediaInfo(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnGetMediaInfo, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnGetTransportInfo(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnGetTransportInfo, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the reply int as is, so any value the implementation returns, negatives
             * included, reaches the caller unchanged.
             */
            public int getTransportInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getTransportInfo, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnGetPositionInfo(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnGetPositionInfo, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnGetDeviceCapabilities(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnGetDeviceCapabilities, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnGetTransportSettings(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnGetTransportSettings, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnZoomIn(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnZoomIn, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnZoomOut(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnZoomOut, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnRotateClockwise(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnRotateClockwise, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnRotateCounterClockwise(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnRotateCounterClockwise, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnSelectPreset(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnSelectPreset, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean OnGetVolume(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnGetVolume, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The four ints are written in the same order onTransact reads them; see the interface
             * declaration for that order.
             */
            public boolean OnSetVolume(int instanceId,int in_channel,int in_valueType,int in_value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    data.writeInt(in_channel);
                    data.writeInt(in_valueType);
                    data.writeInt(in_value);
                    this.mRemote.transact(TRANSACTION_OnSetVolume, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Like getTransportInfo, this sends no arguments and passes the implementation's int
             * through without conversion.
             */
            public int getVolume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getVolume, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The reply carries a length-prefixed int array; createIntArray rebuilds a new array
             * of that length, or returns null when the remote side wrote a null array.
             */
            public int[] getPositionInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getPositionInfo, data, reply, 0);
                    reply.readException();
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A plain round trip with only the instance id; the boolean result comes back exactly
             * as in the other On* methods.
             */
            public boolean OnKeepAlive(int instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(instanceId);
                    this.mRemote.transact(TRANSACTION_OnKeepAlive, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Registering the object under the descriptor is what lets queryLocalInterface in
         * asInterface find it when a caller in the same process asks.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Chooses between a direct reference and a Proxy so callers use one interface type whether
         * or not the binder is in their own process.
         */
        public static IMediaRenderDeviceListener asInterface(IBinder obj) {
            // A null binder gives a null interface rather than a proxy around nothing, so callers
            // must check for null.
            if (obj == null) {
                return null;
            }
            // Returns non-null only when this binder is a local object registered under the same
            // descriptor through attachInterface.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test guards the cast below: a local interface of another type under
            // this descriptor still gets a Proxy instead of a ClassCastException.
            if (iin == null || !(iin instanceof IMediaRenderDeviceListener)) {
                return new Proxy(obj);
            }
            // In the same process the object itself is returned, so calls are plain Java method
            // calls on the caller's thread with no Parcel work.
            return (IMediaRenderDeviceListener) iin;
        }

        /**
         * Stub is itself the binder, so handing it to another process sends this object.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Remote calls land here on a binder thread, so implementations may be entered from
         * several threads at once and must handle that.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_OnSetAVTransportURI:
                    // Rejects the call with a SecurityException when the token the proxy wrote
                    // does not match this descriptor, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the four reads consume the Parcel
                    // in the same order the proxy wrote int, String, String, long.
                    boolean setAVTransportURIResult = OnSetAVTransportURI(data.readInt(),data.readString(),data.readString(),data.readLong());
                    // The no-exception header must come before the result, since the proxy calls
                    // readException before it reads the int.
                    reply.writeNoException();
                    reply.writeInt(setAVTransportURIResult ? 1 : 0);
                    // Returning true tells Binder this code was handled and the reply is complete.
                    return true;
                case TRANSACTION_OnSetNextAVTransportURI:
                    data.enforceInterface(DESCRIPTOR);
                    boolean setNextAVTransportURIResult = OnSetNextAVTransportURI(data.readInt(),data.readString(),data.readString(),data.readLong());
                    reply.writeNoException();
                    reply.writeInt(setNextAVTransportURIResult ? 1 : 0);
                    return true;
                case TRANSACTION_OnGetProtocolInfo:
                    data.enforceInterface(DESCRIPTOR);
                    boolean getProtocolInfoResult = OnGetProtocolInfo();
                    reply.writeNoException();
                    reply.writeInt(getProtocolInfoResult ? 1 : 0);
                    return true;
                // The two reads run left to right, giving the instance id first and the speed
                // string second, just as the proxy wrote them.
                case TRANSACTION_OnPlay:
                    data.enforceInterface(DESCRIPTOR);
                    boolean playResult = OnPlay(data.readInt(),data.readString());
                    reply.writeNoException();
                    reply.writeInt(playResult ? 1 : 0);
                    return true;
                case TRANSACTION_OnStop:
                    data.enforceInterface(DESCRIPTOR);
                    boolean stopResult = OnStop(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(stopResult ? 1 : 0);
                    return true;
                case TRANSACTION_OnPause:
                    data.enforceInterface(DESCRIPTOR);
                    boolean pauseResult = OnPause(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(pauseResult ? 1 : 0);
                    return true;
                // The three readInt calls run in argument order, so the values arrive as id, type,
                // target.
                case TRANSACTION_OnSeek:
                    data.enforceInterface(DESCRIPTOR);
                    boolean seekResult = OnSeek(data.readInt(),data.readInt(),data.readInt());
                    reply.writeNoException();
                    reply.writeInt(seekResult ? 1 : 0);
                    return true;
                case TRANSACTION_OnNext:
                    data.enforceInterface(DESCRIPTOR);
                    boolean nextResult = OnNext(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(nextResult ? 1 : 0);
                    return true;
                case TRANSACTION_OnPrevious:
                    data.enforceInterface(DESCRIPTOR);
                    boolean previousResult = OnPrevious(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(previousResult ? 1 : 0);
                    return true;
                case TRANSACTION_OnGetMediaInfo:
                    data.enforceInterface(DESCRIPTOR);
                    boolean getMediaInfoResult = OnGetMediaInfo(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(getMediaInfoResult ? 1 : 0);
                    return true;
                case TRANSACTION_OnGetTransportInfo:
                    data.enforceInterface(DESCRIPTOR);
                    boolean getTransportInfoResult = OnGetTransportInfo(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(getTransportInfoResult ? 1 : 0);
                    return true;
                // The int from the implementation is written as is, unlike the On* cases, which
                // map a boolean to 1 or 0.
                case TRANSACTION_getTransportInfo:
                    data.enforceInterface(DESCRIPTOR);
                    int transportInfo = getTransportInfo();
                    reply.writeNoException();
                    reply.writeInt(transportInfo);
                    return true;
                case TRANSACTION_OnGetPositionInfo:
                    data.enforceInterface(DESCRIPTOR);
                    boolean getPositionInfoResult = OnGetPositionInfo(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(getPositionInfoResult ? 1 : 0);
                    return true;
                case TRANSACTION_OnGetDeviceCapabilities:
                    data.enforceInterface(DESCRIPTOR);
                    boolean getDeviceCapabilitiesResult = OnGetDeviceCapabilities(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(getDeviceCapabilitiesResult ? 1 : 0);
                    return true;
                case TRANSACTION_OnGetTransportSettings:
                    data.enforceInterface(DESCRIPTOR);
                    boolean getTransportSettingsResult = OnGetTransportSettings(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(getTransportSettingsResult ? 1 : 0);
                    return true;
                case TRANSACTION_OnZoomIn:
                    data.enforceInterface(DESCRIPTOR);
                    boolean zoomInResult = OnZoomIn(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(zoomInResult ? 1 : 0);
                    return true;
                case TRANSACTION_OnZoomOut:
                    data.enforceInterface(DESCRIPTOR);
                    boolean zoomOutResult = OnZoomOut(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(zoomOutResult ? 1 : 0);
                    return true;
                case TRANSACTION_OnRotateClockwise:
                    data.enforceInterface(DESCRIPTOR);
                    boolean rotateClockwiseResult = OnRotateClockwise(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(rotateClockwiseResult ? 1 : 0);
                    return true;
                case TRANSACTION_OnRotateCounterClockwise:
                    data.enforceInterface(DESCRIPTOR);
                    boolean rotateCounterClockwiseResult = OnRotateCounterClockwise(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(rotateCounterClockwiseResult ? 1 : 0);
                    return true;
                case TRANSACTION_OnSelectPreset:
                    data.enforceInterface(DESCRIPTOR);
                    boolean selectPresetResult = OnSelectPreset(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(selectPresetResult ? 1 : 0);
                    return true;
                case TRANSACTION_OnGetVolume:
                    data.enforceInterface(DESCRIPTOR);
                    boolean getVolumeResult = OnGetVolume(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(getVolumeResult ? 1 : 0);
                    return true;
                // The four readInt calls, evaluated left to right, yield id, channel, value type
                // and value in the proxy's write order.
                case TRANSACTION_OnSetVolume:
                    data.enforceInterface(DESCRIPTOR);
                    boolean setVolumeResult = OnSetVolume(data.readInt(),data.readInt(),data.readInt(),data.readInt());
                    reply.writeNoException();
                    reply.writeInt(setVolumeResult ? 1 : 0);
                    return true;
                case TRANSACTION_getVolume:
                    data.enforceInterface(DESCRIPTOR);
                    int volume = getVolume();
                    reply.writeNoException();
                    reply.writeInt(volume);
                    return true;
                // getPositionInfo takes no arguments, so nothing is read after the interface
                // check.
                case TRANSACTION_getPositionInfo:
                    data.enforceInterface(DESCRIPTOR);
                    int[] positionInfo = getPositionInfo();
                    reply.writeNoException();
                    // writeIntArray writes a length prefix and then the elements, or a length of
                    // -1 for a null array, which the proxy's createIntArray turns back into null.
                    reply.writeIntArray(positionInfo);
                    return true;
                case TRANSACTION_OnKeepAlive:
                    data.enforceInterface(DESCRIPTOR);
                    boolean keepAliveResult = OnKeepAlive(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(keepAliveResult ? 1 : 0);
                    return true;
                // INTERFACE_TRANSACTION gets no enforceInterface check because its purpose is to
                // let a caller learn the descriptor before it knows it. The reply holds only the
                // descriptor string, with no exception header.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any code not matched above, including an unknown or mismatched one, goes to
                    // Binder's default handling rather than to an interface method.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

}

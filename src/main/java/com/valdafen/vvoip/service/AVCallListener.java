/*
 * Gives no-op bodies for every IAVCallListener callback: ready, calling, ringing, ringback,
 * established, ended, busy, held, connection time, error and changed. Because the class is
 * concrete, it can be passed directly, and a subclass overrides only the events it needs.
 */
package com.valdafen.vvoip.service;

import android.os.RemoteException;

public class AVCallListener extends IAVCallListener.Stub {
    @Override
    public void onReadyToCall() throws RemoteException {

    }

    @Override
    public void onCalling() throws RemoteException {

    }

    @Override
    public void onRinging() throws RemoteException {

    }

    @Override
    public void onRingingBack() throws RemoteException {

    }

    @Override
    public void onCallEstablished() throws RemoteException {

    }

    @Override
    public void onCallEnded() throws RemoteException {

    }

    @Override
    public void onCallBusy() throws RemoteException {

    }

    @Override
    public void onCallHeld() throws RemoteException {

    }

    @Override
    public void connectionTime(int time) throws RemoteException {

    }

    @Override
    public void onError(int errorCode, String description) throws RemoteException {

    }

    @Override
    public void onChanged() throws RemoteException {

    }
}

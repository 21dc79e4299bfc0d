/*
 * Abstract Binder stub for registration updates. Subclasses must handle registering, done with an
 * expiry time, and failed with an error code and message. VVoipAgent passes it to both
 * registerVVoip and unRegistSIPServer.
 */
package com.valdafen.vvoip.service;

import android.os.RemoteException;

public abstract class VVoipRegisterListener extends IVVoipRegisterListener.Stub{
    @Override
    public abstract void onRegistering(String localProfileUri) throws RemoteException;

    @Override
    public abstract void onRegistrationDone(String localProfileUri, long expiryTime) throws RemoteException;

    @Override
    public abstract void onRegistrationFailed(String localProfileUri, int errorCode, String errorMessage) throws RemoteException;
}

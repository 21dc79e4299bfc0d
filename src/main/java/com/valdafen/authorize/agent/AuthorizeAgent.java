package com.valdafen.authorize.agent;

import android.os.RemoteException;

import com.valdafen.authorize.service.IAuthorizeService;

/**
 * Thin wrapper over the IAuthorizeService binder. A failed remote call is printed and answers
 * null.
 */
public class AuthorizeAgent {
    private IAuthorizeService binder;

    public AuthorizeAgent(IAuthorizeService binder) {
        this.binder = binder;
    }

    public String getBBNumer() {
        try {
            return binder.getBBNumber();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getSpecialNumber() {
        try {
            return binder.getSpecialNumber();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
}

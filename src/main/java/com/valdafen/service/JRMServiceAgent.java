/*
 * Fetches container services as raw binders for the stored package name and wraps them in typed
 * interfaces. Every request hands the container the current exception listener, so setConnection
 * and setPkgName affect only later calls. A RemoteException is printed and turned into null, which
 * the getters pass on instead of throwing.
 */
package com.valdafen.service;

import android.os.IBinder;
import android.os.RemoteException;

import com.valdafen.authorize.agent.AuthorizeAgent;
import com.valdafen.authorize.service.IAuthorizeService;
import com.valdafen.core.container.IServiceContainer;
import com.valdafen.core.container.cmps.management.ICmpManagerService;

/**
 * Asks the service container for its services, for the current package, handing the current
 * exception listener with each request. A service the container refuses gives null, and the
 * listener hears why.
 */
public class JRMServiceAgent {
	public static final String AUTHORIZE_SERVICE = "com.valdafen.authorize.service.AuthorizeService";
	public static final String CMP_MANAGEMENT_SERVICE = "com.valdafen.core.container.cmps.management.CmpManagerService";

	private IServiceContainer sc;
	private JRMServiceManager.JRMExceptionListenerImpl listener;
	private String pkgName;

	public JRMServiceAgent(IServiceContainer sc,
			JRMServiceManager.JRMExceptionListenerImpl listener, String pkgName) {
		this.sc = sc;
		this.listener = listener;
		this.pkgName = pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setConnection(JRMServiceManager.JRMExceptionListenerImpl listener) {
		this.listener = listener;
	}

	private IBinder getService(String serviceName) {
		try {
			return sc.getService(serviceName, pkgName, listener);
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	public AuthorizeAgent getAuthorizeManager() {
		IBinder binder = getService(AUTHORIZE_SERVICE);
		// Wraps only a non-null binder, so a missing service gives a null agent rather than an
		// agent that fails on every call.
		return binder == null ? null : new AuthorizeAgent(
				IAuthorizeService.Stub.asInterface(binder));
	}

	public ICmpManagerService getCmpManagementService() {
		// Unlike getAuthorizeManager, this does no null check of its own; the generated
		// asInterface answers null for a null binder.
		return ICmpManagerService.Stub.asInterface(getService(CMP_MANAGEMENT_SERVICE));
	}
}

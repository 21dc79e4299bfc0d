package com.valdafen.service;

/**
 * Receives the container's bind exceptions in place of JRMServiceManager's built-in dialogs.
 */
public interface JRMExceptionListener {
	void onServiceBindException(int exceptionCode, String cmppkgName,
			String cmpVersion, String sName);
}

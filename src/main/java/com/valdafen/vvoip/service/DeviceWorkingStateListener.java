/*
 * Abstract Binder stub that callers subclass to receive IDeviceWorkingStateListener callbacks.
 */
package com.valdafen.vvoip.service;

public abstract class DeviceWorkingStateListener extends IDeviceWorkingStateListener.Stub {
}

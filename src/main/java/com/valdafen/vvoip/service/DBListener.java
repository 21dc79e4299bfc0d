/*
 * Abstract Binder stub that callers subclass to receive IDBListener result callbacks.
 */
package com.valdafen.vvoip.service;

public abstract class DBListener extends IDBListener.Stub {
}

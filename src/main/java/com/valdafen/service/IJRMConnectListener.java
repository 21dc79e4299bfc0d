package com.valdafen.service;

/**
 * Told once whether connectToJRM reached the service container.
 */
public interface IJRMConnectListener {
	void onConnectedSuccess(JRMServiceAgent agent);

	void onConnectedFailed(int errorCode);
}

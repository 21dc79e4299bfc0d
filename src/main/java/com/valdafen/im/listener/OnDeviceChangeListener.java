/*
 * Callbacks for a camera or microphone being plugged in or removed.
 */
package com.valdafen.im.listener;

public interface OnDeviceChangeListener {
    void onCameraDeviceChange(boolean isDevicePlugIn);

    void onMicDeviceChange(boolean isDevicePlugIn);
}

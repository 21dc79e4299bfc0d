package com.valdafen.vvoip.service;

interface IDeviceWorkingStateListener {
}

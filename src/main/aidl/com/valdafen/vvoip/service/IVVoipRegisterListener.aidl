package com.valdafen.vvoip.service;

interface IVVoipRegisterListener {
    void onRegistering(String localProfileUri);
    void onRegistrationDone(String localProfileUri, long expiryTime);
    void onRegistrationFailed(String localProfileUri, int errorCode, String errorMessage);
}

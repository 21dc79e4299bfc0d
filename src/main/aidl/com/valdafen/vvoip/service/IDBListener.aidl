package com.valdafen.vvoip.service;

interface IDBListener {
    void finished();
    void failed(int reason);
}

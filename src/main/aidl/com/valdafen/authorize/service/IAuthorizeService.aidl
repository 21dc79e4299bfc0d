package com.valdafen.authorize.service;

interface IAuthorizeService {
    String getBBNumber();
    String getSpecialNumber();
}

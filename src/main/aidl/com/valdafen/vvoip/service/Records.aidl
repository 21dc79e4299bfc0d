package com.valdafen.vvoip.service;

parcelable Records;

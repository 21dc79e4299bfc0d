package com.valdafen.friend.aidl;

parcelable FriendGroup;

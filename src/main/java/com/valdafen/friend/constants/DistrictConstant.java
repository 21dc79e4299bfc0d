/*
 * These values use the 0x20000000 range, which keeps them apart from the 0x10000000 friend refresh
 * codes if one Handler receives both.
 */
package com.valdafen.friend.constants;

/**
 * 地域信息开始更新与更新结束时发送给绑定Handler的消息
 *
 */
public class DistrictConstant {
	public static final int DISTRICT_FRESHDATA_BEGINE = 0x20000001;
	public static final int DISTRICT_FRESHDATA_END = 0x20000002;
}

package com.valdafen.android.obj;

public class AuthInfo {
	
	private String bbNo;
	private String featrueNo;
	
	/**
	 * 构造方法
	 */
	public AuthInfo(String bbNo, String featrueNo) {
		this.bbNo = bbNo;
		this.featrueNo = featrueNo;
	}

	public String getBbNo() {
		return bbNo;
	}
	
	public String getFeatrueNo() {
		return featrueNo;
	}
	
}

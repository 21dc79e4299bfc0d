/*
 * Immutable pair holding the BB number and feature number read from the authorization agent.
 */
package com.valdafen.android.obj;

public class AuthInfo {
	
	private String bbNo;
	private String featureNo;
	
	/**
	 * 构造方法
	 */
	public AuthInfo(String bbNo, String featureNo) {
		this.bbNo = bbNo;
		this.featureNo = featureNo;
	}

	public String getBbNo() {
		return bbNo;
	}
	
	public String getFeatureNo() {
		return featureNo;
	}
	
}

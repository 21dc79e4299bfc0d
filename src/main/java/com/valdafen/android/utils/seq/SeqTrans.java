/*
 * Measures how long the user stayed in the app and reports it. GetStartTime must be called first.
 * The caller assigns featureNum and bbNum, then TransTime computes whole elapsed seconds and sends
 * them through SeqStatistics on a new thread.
 */
package com.valdafen.android.utils.seq;

import android.util.Log;

public class SeqTrans {
	
	/**
	 * Boxed Long, so calling TransTime before GetStartTime fails when the null value is unboxed in
	 * the subtraction.
	 */
	private Long StartTime;
	private Long EndTime;
	private int DuringTime;
	public String featureNum;
	public String bbNum;

	//获取开始时间
	public void GetStartTime(){
		this.StartTime = System.currentTimeMillis();
	}
	
	//获取计时结束时间
	private void GetEndTime(){
		this.EndTime = System.currentTimeMillis();
	}
	
	//计算时间间隔
	private void CheckDuringTime(){

		//获取结束时间
		this.GetEndTime();
		// Integer division truncates, e.g. 125,900 ms elapsed gives 125 seconds.
		this.DuringTime = (int) ((this.EndTime - this.StartTime)/1000);
	}
	
	public void TransTime(){
		this.CheckDuringTime();
		final SeqStatistics seqStatistics = new SeqStatistics("com.valdafen.android.wgt2apk.babao", this.featureNum, this.bbNum, this.DuringTime);
		// 联网请求不在界面线程中执行
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the boolean outcome is logged; the thread ends after one request and
				// nothing is retried.
				Log.i("SeqTrans", ""+seqStatistics.sendAndGetJson());
			}
		}).start();
	}

}

/*
 * Reports one session's duration to the server. The constructor captures the package name, feature
 * number, BB number and elapsed seconds. sendAndGetJson then builds an AddCommSeq JSON request and
 * passes it to getJsonString, which POSTs it with identifying headers and returns the raw reply.
 * Success is read from the reply's "err" field. Both methods block on the network, so callers run
 * them off the UI thread.
 */
package com.valdafen.android.utils.seq;

import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeqStatistics {
	private static final String TAG = "jmrUtilsSeqstatistics";
	/**
	 * In seconds; multiplied by 1000 for both the connect and the read timeout, giving 5000 ms
	 * each.
	 */
	private static final int TIMEOUT = 5;//联网请求时长设置
	private String packageName = null;//包名
	private String specialNumber = null;//特征码
	private String bbNumber = null;//BB号
	private int timeLen = 0;//该次启动时长，单位：S
	
	
	/**
	 * 数据统计（addcommseq接口）
	 * @param packageName 包名
	 * @param specialNumber 特征码
	 * @param bbNumber BB号
	 * @param timeLen 该次启动时长
	 * */
	public SeqStatistics(String packageName,String specialNumber,String bbNumber,int timeLen) {
		this.packageName = packageName;
		this.specialNumber = specialNumber;
		this.bbNumber = bbNumber;
		this.timeLen = timeLen;
	}
	
	
	/**
	 * 发送联网请求
	 * */
	public boolean sendAndGetJson(){
		// Stays -1 unless a reply is parsed, so missing fields, a null reply or a JSONException
		// all yield false.
		int errCode = -1;
		// All three identifiers must be non-null and non-empty, otherwise nothing is sent;
		// SeqTrans passes null here until the authorization callback has filled its fields.
		if (packageName != null && packageName.length() > 0 && specialNumber != null && specialNumber.length() > 0 && bbNumber != null && bbNumber.length() > 0) {
			String js = null;
			JSONObject jObj = new JSONObject();
			try {
				// Produces
				// {"ns":"Babao","nm":"AddCommSeq","op":2,"bd":[{"id":2001,"nm":package,"tp":12,"pl":seconds,"ps":0,"ds":""}]},
				// with the duration carried in "pl".
				jObj.put("ns", "Babao");
				jObj.put("nm", "AddCommSeq");
				jObj.put("op", 2);
				
				JSONObject jObj2 = new JSONObject();
				jObj2.put("id", 2001);//交易号
				jObj2.put("nm", packageName);
				jObj2.put("tp", 12);
				jObj2.put("pl", timeLen);
				jObj2.put("ps", 0);
				jObj2.put("ds", "");
				JSONArray jArr = new JSONArray();
				jArr.put(jObj2);
				jObj.put("bd", jArr);
				
				js = getJsonString(jObj.toString());
				if (js != null) {
					JSONObject obj = new JSONObject(js);
					// getInt throws JSONException if "err" is absent or not numeric; the empty
					// catch below turns that into a false result.
					errCode = obj.getInt("err");
				}
				
			} catch (JSONException e) {
			}
		}
		return errCode == 0;
	}
	
	/**
	 * 获取返回json字符串
	 * */
	private String getJsonString(String json){
		// Lines are appended without separators, so a multi-line reply comes back as one string.
		StringBuffer buffer = new StringBuffer();
		try {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			// Allowing everything on the calling thread's StrictMode policy keeps network access
			// here from being flagged if the method runs on a thread whose policy forbids it.
			StrictMode.setThreadPolicy(policy);
			URL url = new URL(SeqConstants.SERVER_URL);
			HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
			urlCon.setRequestProperty("Content-Type", "text/json; charset=UTF-8");
			urlCon.setRequestProperty("Accept", "json");
			urlCon.setConnectTimeout(TIMEOUT * 1000);
			urlCon.setReadTimeout(TIMEOUT * 1000);
			urlCon.setDoOutput(true);
			// Ttag is the feature number plus a fixed suffix, e.g. "abc" becomes
			// "abc_0.0.3490.1_1".
			urlCon.addRequestProperty("Ttag", specialNumber + "_0.0.3490.1_1");
			String timeStamp = String.valueOf(System.currentTimeMillis());
			// Tcip combines the BB number with the current millisecond time, e.g. BB "123" at 1000
			// ms gives "123_0_1000_0".
			String tcip = bbNumber + "_0_" + timeStamp + "_0";
			urlCon.addRequestProperty("Tcip", tcip);
			// Writing the body before reading the input stream is what makes HttpURLConnection
			// send a POST, since doOutput is set.
			Writer writer = new OutputStreamWriter(urlCon.getOutputStream(),"utf-8");
			writer.write(json);
			writer.flush();
			writer.close();
			urlCon.connect();
			InputStream inputStream = urlCon.getInputStream() ;
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
			String line = null;
			while (((line = in.readLine()) != null)) {
				buffer.append(line);
			}
			in.close();
			urlCon.disconnect();
		} catch (Exception e) {
			if (e.getMessage() != null && e.getMessage().length() > 0) {
				Log.e(TAG, e.getMessage());
			}
			// Any failure (bad URL, timeout, non-2xx status raising on getInputStream) returns
			// null after logging a non-empty message.
			return null;
		}
		if (buffer.toString() == null) {
			Log.e(TAG, "buffer is null...");
			return null;
		}else {
			return buffer.toString();
		}
	}
	
}

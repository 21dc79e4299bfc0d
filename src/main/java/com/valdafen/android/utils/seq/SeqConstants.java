/*
 * Holds the endpoint URL to which SeqStatistics posts its JSON requests.
 */
package com.valdafen.android.utils.seq;

public class SeqConstants {
	public static String SERVER_URL = "http://transaction.example/interface/babaoService.jsp";
}

// Stand-in for Play Games' callback status codes.
package com.google.android.gms.games;

public class GamesCallbackStatusCodes {
	/** The text of a status code. */
	public static String getStatusCodeString(int statusCode) {
		return statusCode == 0 ? "STATUS_OK" : "STATUS_" + statusCode;
	}
}

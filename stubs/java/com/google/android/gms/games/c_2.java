// Stand-in for Play Games' (obfuscated) status codes.
package com.google.android.gms.games;

public class c_2 {
	/** The text of a status code. */
	public static String a(int statusCode) {
		return statusCode == 0 ? "STATUS_OK" : "STATUS_" + statusCode;
	}
}

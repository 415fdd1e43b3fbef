/*
 * Sends feedback off the calling thread once started: it opens a POST request, writes the text as
 * the body, logs the reply status and disconnects.
 */
package com.mivivia.snowballfighters.activity;

import android.util.Log;

import com.mivivia.snowballfighters.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the player's feedback as plain UTF-8 text to the URL of the feedback_url setting.
 */
class FeedbackPostThread extends Thread {
	final FullscreenActivity activity;
	final String feedback;

	FeedbackPostThread(FullscreenActivity activity, String feedback) {
		this.activity = activity;
		this.feedback = feedback;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(activity.getString(R.string.feedback_url));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			// Needed so getOutputStream accepts a request body.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(feedback.getBytes("UTF-8"));
			out.close();
			// Reading the status code waits for the server's reply to the sent body.
			Log.v("FEEDBACK", "posted, answer " + connection.getResponseCode());
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

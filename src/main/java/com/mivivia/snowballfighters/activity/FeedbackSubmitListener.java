package com.mivivia.snowballfighters.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;

/**
 * Send of the feedback dialog: posts the typed text, unless it is empty, and closes the dialog.
 */
class FeedbackSubmitListener implements View.OnClickListener {
	final FullscreenActivity activity;
	final EditText message;
	final Dialog dialog;

	FeedbackSubmitListener(FullscreenActivity activity, EditText message, Dialog dialog) {
		this.activity = activity;
		this.message = message;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.playSound(0);
		String text = message.getText().toString();
		if (text.trim().length() > 0) {
			try {
				activity.postFeedback(text);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		dialog.dismiss();
	}
}

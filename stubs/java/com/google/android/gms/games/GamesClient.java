// Stand-in for Play Games' games client. The host (a test) sets `activationHint`, the bundle an app
// launched from an invitation notification gets; it is handed out once.
package com.google.android.gms.games;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;

public class GamesClient {
	public static Bundle activationHint;

	/** The activation hint, or null. */
	public Task<Bundle> getActivationHint() {
		Bundle hint = activationHint;
		activationHint = null;
		return Task.done(hint);
	}
}

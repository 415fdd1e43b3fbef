// Stand-in for Google Play services' Task: a result that the stand-in clients (or a test
// playing the host) complete with succeed/fail; listeners run at once if it is already complete.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
	private boolean complete;
	private boolean successful;
	private T result;
	private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
	private final List<OnCompleteListener<T>> completeListeners = new ArrayList<>();

	/** A task already completed successfully with the given result. */
	public static <T> Task<T> done(T result) {
		Task<T> task = new Task<>();
		task.succeed(result);
		return task;
	}

	/** Host side: completes the task successfully and calls the listeners. */
	public void succeed(T value) {
		result = value;
		successful = true;
		finish();
	}

	/** Host side: completes the task as failed and calls the completion listeners. */
	public void fail() {
		successful = false;
		finish();
	}

	private void finish() {
		complete = true;
		if (successful) {
			for (OnSuccessListener<? super T> l : successListeners) l.onSuccess(result);
		}
		for (OnCompleteListener<T> l : completeListeners) l.onComplete(this);
		successListeners.clear();
		completeListeners.clear();
	}

	public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
		if (!complete) successListeners.add(listener);
		else if (successful) listener.onSuccess(result);
		return this;
	}

	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		if (!complete) completeListeners.add(listener);
		else listener.onComplete(this);
		return this;
	}

	public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
		return addOnCompleteListener(listener);
	}

	/** Whether the task completed successfully. */
	public boolean isSuccessful() {
		return complete && successful;
	}

	/** The result. */
	public T getResult() {
		return result;
	}
}

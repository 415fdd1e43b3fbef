// Stand-in for Google Play services' (obfuscated) Task: a result that the stand-in clients (or a test
// playing the host) complete with succeed/fail; listeners run at once if it is already complete.
package c.c.a.a.e;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

public class g<T> {
	private boolean complete;
	private boolean successful;
	private T result;
	private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
	private final List<c_2<T>> completeListeners = new ArrayList<>();

	/** A task already completed successfully with the given result. */
	public static <T> g<T> done(T result) {
		g<T> task = new g<>();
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
		for (c_2<T> l : completeListeners) l.a(this);
		successListeners.clear();
		completeListeners.clear();
	}

	public g<T> a(OnSuccessListener<? super T> listener) {
		if (!complete) successListeners.add(listener);
		else if (successful) listener.onSuccess(result);
		return this;
	}

	public g<T> a(c_2<T> listener) {
		if (!complete) completeListeners.add(listener);
		else listener.a(this);
		return this;
	}

	public g<T> a(Activity activity, c_2<T> listener) {
		return a(listener);
	}

	/** Whether the task completed successfully. */
	public boolean d() {
		return complete && successful;
	}

	/** The result. */
	public T b() {
		return result;
	}
}

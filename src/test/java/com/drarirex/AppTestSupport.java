package com.drarirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

/** Test helper: waits for the screen that an activity's own thread starts. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Runs the main looper until the activity has started another screen, or fails after ms. */
	public static Intent nextStarted(Activity activity, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no screen started within " + ms + " ms");
	}
}

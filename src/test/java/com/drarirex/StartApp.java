/*
 * Smoke run that finds the launcher activity through the package manager instead of naming a
 * class. It builds that activity with Robolectric and waits for the screen it starts next. It then
 * builds that screen from the same intent and prints its class, its extras and its visible text.
 */
package com.drarirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: launches the manifest's launcher activity under Robolectric as the
 * device would, lets the 2 s splash pass and prints the screen it reached.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		// Loads the resolved class by name, so the run follows whatever the manifest declares as
		// the launcher.
		Class<? extends Activity> splash = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity intro = Robolectric.buildActivity(splash, launch).setup().get();
		System.out.println("Launched " + splash.getSimpleName() + ", waiting for the splash to pass...");
		// Allows 5 s, which is more than the 2 s splash. nextStarted runs the main looper while
		// polling, so delayed posts get to fire.
		Intent next = AppTestSupport.nextStarted(intro, 5000);
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// Runs pending main-looper work so that views set up by posted tasks exist before the text
		// is collected.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder words = new StringBuilder();
		collectText(screen.getWindow().getDecorView(), words);
		System.out.println("Screen after the splash: " + screen.getClass().getSimpleName() + " " + next.getExtras()
				+ " showing:" + words);
	}

	/**
	 * Depth-first walk. Any view that is not VISIBLE is skipped together with all its children,
	 * and each non-empty TextView's text is appended in brackets.
	 */
	private static void collectText(View view, StringBuilder words) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			words.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), words);
			}
		}
	}
}

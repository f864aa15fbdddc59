/*
 * Checks the splash's first-run choice. The first launch starts the help guide with isFirstRun set
 * and stores RunCount 1 in the PhotoChoose preferences. A second launch starts the menu without
 * that extra.
 */
package com.drarirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.drarirex.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash picks the guide on the first launch and the menu after that. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	@Test
	public void firstLaunchOpensGuideAndLaterLaunchesOpenMenu() throws Exception {
		IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
		// Allows 5 s for the splash delay. nextStarted runs the main looper while polling.
		Intent next = AppTestSupport.nextStarted(intro, 5000);
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra(HelpActivity.isFirstRun, false));
		assertTrue(intro.isFinishing());
		SharedPreferences prefs = intro.getSharedPreferences("PhotoChoose", Context.MODE_PRIVATE);
		assertEquals(1, prefs.getInt("RunCount", 0));

		IntroActivity again = Robolectric.setupActivity(IntroActivity.class);
		next = AppTestSupport.nextStarted(again, 5000);
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.hasExtra(HelpActivity.isFirstRun));
		// The count is still 1 after the second launch, so only the first launch writes it.
		assertEquals(1, prefs.getInt("RunCount", 0));
	}
}

/*
 * Builds a gallery screen, a photo-taking screen and the save-complete dialog in turn, clicks the
 * dialog's button, then checks that a menu intent was started, that all three activities are
 * finishing and that the current process was recorded as killed.
 */
package com.drarirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.drarirex.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** After a save, "I know" goes back to the menu and closes the editing screens. */
@RunWith(RobolectricTestRunner.class)
public class SaveCompleteDialogTest {

	@Test
	public void iKnowOpensMenuAndClosesTheKeptScreens() {
		// Storage is mounted before any activity is built, so that all three screens are created
		// with storage available.
		AppTestSupport.mountStorage();
		Activity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("TO_TAKE_PHOTOTS", 1)).setup().get();
		Activity take = Robolectric.setupActivity(TakePhotesActivity.class);
		SaveCompleteDialog dialog = Robolectric.setupActivity(SaveCompleteDialog.class);

		dialog.findViewById(R.id.resize_iknowbtn).performClick();
		Intent next = shadowOf(dialog).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(gallery.isFinishing() && take.isFinishing() && dialog.isFinishing());
		// ShadowProcess records the kill instead of ending the test JVM, so the test keeps running
		// and can read the recorded pid afterwards.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}

/*
 * Checks the four-page help ViewPager. Its close button is visible only on the last page. On a
 * first run, closing opens the menu; otherwise closing only finishes the screen. Back asks for
 * confirmation before leaving.
 */
package com.drarirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.drarirex.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The four-page guide. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void closeButtonShowsOnlyOnLastPageAndFirstRunOpensMenu() throws Exception {
		// The isFirstRun extra is what makes the close button lead on to MenuActivity.
		Intent intent = new Intent().putExtra(HelpActivity.isFirstRun, true);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) help.findViewById(R.id.help_viewpager);
		View close = help.findViewById(R.id.help_btn);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(View.INVISIBLE, close.getVisibility());
		// Pages 1 and 2 keep the button hidden, and going back from page 3 to page 2 hides it
		// again. Visibility therefore follows every page change, not just reaching the end.
		for (int page = 1; page < 3; page++) {
			pager.setCurrentItem(page);
			assertEquals(View.INVISIBLE, close.getVisibility());
		}
		pager.setCurrentItem(3);
		assertEquals(View.VISIBLE, close.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.INVISIBLE, close.getVisibility());
		pager.setCurrentItem(3);

		close.performClick();
		// nextStarted runs the looper while it waits, so a start that is posted to the main thread
		// is also caught.
		Intent next = AppTestSupport.nextStarted(help, 1000);
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void laterVisitCloseOnlyFinishesAndBackAsksFirst() {
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("退出确认", shadowOf(dialog).getTitle().toString());
		// The negative button cancels and the guide stays open. The positive button, used
		// afterwards, confirms and finishes the guide.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the work queued by the click run before the finishing state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(help.isFinishing());
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(help.isFinishing());

		// Without the extra, closing must finish the screen and start nothing.
		HelpActivity later = Robolectric.setupActivity(HelpActivity.class);
		((ViewPager) later.findViewById(R.id.help_viewpager)).setCurrentItem(3);
		later.findViewById(R.id.help_btn).performClick();
		assertTrue(later.isFinishing());
		assertNull(shadowOf(later).getNextStartedActivity());
	}
}

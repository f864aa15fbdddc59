/*
 * Checks that each of the five menu buttons starts its screen with the expected extra and istake
 * value. Also checks that the static isNet follows Robolectric's active network state.
 */
package com.drarirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each menu button opens its screen; the menu looks the network up for the network jobs. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	private static Intent click(MenuActivity menu, int id) {
		menu.findViewById(id).performClick();
		// Takes the next recorded intent off Robolectric's queue, so each click is checked against
		// its own intent.
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void eachButtonOpensItsScreen() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		Intent next = click(menu, R.id.menu_cameraBtn);
		assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("TO_TAKE_PHOTOTS", -1));
		assertTrue(MenuActivity.istake);

		next = click(menu, R.id.menu_chooseBtn);
		assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("TO_PHOTO_ALBUM", -1));
		// The album intent must not carry the camera extra, because GalleryActivity picks its mode
		// from these extras.
		assertFalse(next.hasExtra("TO_TAKE_PHOTOTS"));
		assertFalse(MenuActivity.istake);

		assertEquals(HelpActivity.class.getName(), click(menu, R.id.menu_helpBtn).getComponent().getClassName());
		assertEquals(SetActivity.class.getName(), click(menu, R.id.menu_setupbtn).getComponent().getClassName());
		assertEquals(SuggestAPPActivity.class.getName(), click(menu, R.id.menu_suggestBtn).getComponent().getClassName());
	}

	@Test
	public void isNetFollowsTheActiveNetwork() {
		Robolectric.setupActivity(MenuActivity.class);
		// Robolectric's default connectivity reports a connected network.
		assertTrue(MenuActivity.isNet);
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is the case MenuActivity treats as offline. A fresh menu must
		// recompute isNet, because the static field would otherwise keep the earlier true.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.setupActivity(MenuActivity.class);
		assertFalse(MenuActivity.isNet);
	}
}

/*
 * Checks GalleryActivity's ten-format gallery in the three modes chosen by the extras MenuActivity
 * sends. Camera mode leads to TakePhotesActivity, album mode leads to ChooseFromAlbumActivity, and
 * no mode extra gives only a toast. Items are clicked through views fetched from the adapter, and
 * the started intent is read from Robolectric's record of started activities.
 */
package com.drarirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The ten photo formats and where a click on one leads. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	private static GalleryActivity open(Intent intent) {
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return gallery;
	}

	private static Intent clickFormat(GalleryActivity gallery, int position) {
		Gallery flow = (Gallery) gallery.findViewById(R.id.Gallery01);
		// The view comes from the adapter rather than the gallery's children, so positions that
		// are not on screen can still be clicked. The position is also passed as the item id.
		flow.performItemClick(flow.getAdapter().getView(position, null, flow), position, position);
		return shadowOf(gallery).getNextStartedActivity();
	}

	@Test
	public void cameraModeOpensTakePhotoWithTheFormat() {
		GalleryActivity gallery = open(new Intent().putExtra("TO_TAKE_PHOTOTS", 1));
		Gallery flow = (Gallery) gallery.findViewById(R.id.Gallery01);
		assertEquals(10, flow.getAdapter().getCount());
		// A positive height shows that the last format's view was built with real layout sizes.
		assertTrue(flow.getAdapter().getView(9, null, flow).getLayoutParams().height > 0);
		Intent next = clickFormat(gallery, 4);
		assertEquals(TakePhotesActivity.class.getName(), next.getComponent().getClassName());
		// The camera screen receives the index under index_cixu11, while the album screen receives
		// it under index_cixu, as the next test checks.
		assertEquals(4, next.getIntExtra("index_cixu11", -1));

		// Back is expected to start the menu, not merely finish the gallery.
		gallery.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MenuActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void albumModeOpensAlbumAndNoModeOnlyToasts() {
		Intent next = clickFormat(open(new Intent().putExtra("TO_PHOTO_ALBUM", 2)), 7);
		assertEquals(ChooseFromAlbumActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(7, next.getIntExtra("index_cixu", -1));

		GalleryActivity none = open(new Intent());
		// With no mode extra, the click starts nothing at all.
		assertNull(clickFormat(none, 0));
		assertEquals("------没有值", ShadowToast.getTextOfLatestToast());
		none.findViewById(R.id.suggest_backbtn).performClick();
		assertTrue(none.isFinishing());
	}
}

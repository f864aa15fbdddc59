/*
 * Covers the two ways a photo reaches the frame screen. The camera path needs mounted storage and
 * sends the capture intent with a buffer file as its output. On RESULT_OK it starts ResizeActivity
 * with the format index; a cancelled capture finishes the screen without going on. The album path
 * serves the picked Uri from a provider whose cursor returns a file path. That path must land in
 * ChooseFromAlbumActivity.path before ResizeActivity opens.
 */
package com.drarirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.drarirex.AppTestSupport;
import com.drarirex.conf.AppConf;
import com.drarirex.util.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The photo comes from the camera or the album, then the frame screen opens. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSourceTest {

	@Test
	public void cameraWritesTheBufferFileThenResizeOpens() throws Exception {
		// Storage is not mounted yet, so the camera screen only shows a toast and sends no capture
		// request.
		TakePhotesActivity unmounted = Robolectric.buildActivity(TakePhotesActivity.class).setup().get();
		assertEquals("请检查您的存储卡！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(unmounted).getNextStartedActivityForResult());

		// Mounting points AppConf's buffer paths into Robolectric's storage before the next screen
		// reads them.
		AppTestSupport.mountStorage();
		Intent intent = new Intent().putExtra("index_cixu11", 5);
		TakePhotesActivity take = Robolectric.buildActivity(TakePhotesActivity.class, intent).setup().get();
		ShadowActivity.IntentForResult camera = shadowOf(take).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(AppConf.BUFFER_FILE_1, output.getPath());
		// The buffer folder must exist before the camera is asked to write into it.
		assertTrue(new File(AppConf.BUFFER_PATH_1).isDirectory());

		// Writes the photo to the requested output file, as the camera app would, before the
		// result arrives.
		AppTestSupport.writePicture(output.getPath(), 40, 60, 0xff3366cc);
		shadowOf(take).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Intent next = shadowOf(take).getNextStartedActivity();
		assertEquals(ResizeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(5, next.getIntExtra("indexs_cixu", -1));

		TakePhotesActivity cancelled = Robolectric.buildActivity(TakePhotesActivity.class, intent).setup().get();
		// The first started intent is taken as the capture request. Clearing the queue means any
		// later start would show up as a new entry.
		Intent retake = shadowOf(cancelled).getNextStartedActivity();
		shadowOf(cancelled).clearNextStartedActivities();
		shadowOf(cancelled).receiveResult(retake, Activity.RESULT_CANCELED, null);
		// A cancelled capture must neither open the frame screen nor start another capture.
		assertNull(shadowOf(cancelled).getNextStartedActivity());
		assertTrue(cancelled.isFinishing());
	}

	/** The gallery's provider: answers the picked image's file path in the DATA column. */
	public static class AlbumProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true tells the framework that the provider started.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void albumPickSetsPathThenResizeOpens() {
		// Registers the provider under the album.test authority, so the result Uri below resolves
		// to it.
		Robolectric.setupContentProvider(AlbumProvider.class, "album.test");
		ChooseFromAlbumActivity choose = Robolectric.buildActivity(ChooseFromAlbumActivity.class,
				new Intent().putExtra("index_cixu", 8)).setup().get();
		ShadowActivity.IntentForResult picker = shadowOf(choose).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());

		shadowOf(choose).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://album.test/images/42")));
		assertEquals("/sdcard/DCIM/42.jpg", ChooseFromAlbumActivity.path);
		Intent next = shadowOf(choose).getNextStartedActivity();
		assertEquals(ResizeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(8, next.getIntExtra("indexs_cixu", -1));

		// ChooseFromAlbumActivity added itself to AppManager in onCreate, so an app exit finishes
		// it.
		AppManager.getInstance().AppExit(choose);
		assertTrue(choose.isFinishing());
	}
}

/*
 * Drives ResizeActivity with real native graphics. The buffer picture is written in a known
 * colour, and the rendered view is scanned to find where the picture landed. Touches are
 * dispatched to drag, pinch and turn it. Saves are checked by decoding the single file written to
 * PHOTO_WRITE_PATH, looking at its name, pixel size, colours and byte size for each format.
 */
package com.drarirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drarirex.AppTestSupport;
import com.drarirex.conf.AppConf;
import com.drarirex.view.ResizeImgView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The picture fitted under the format's frame, moved by the user, and the area inside the
 * frame saved. Needs Robolectric's native graphics for real pixels and real JPEG sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResizeActivityTest {

	/**
	 * Opaque red marks the picture when scanning rendered views. Blue is used where the saved
	 * pixels are checked.
	 */
	private static final int RED = 0xffff0000, BLUE = 0xff0000ff;

	@Before
	public void cameraPhoto() {
		AppTestSupport.mountStorage();
		MenuActivity.istake = true;
	}

	private static ResizeActivity open(int format) {
		ResizeActivity resize = Robolectric.buildActivity(ResizeActivity.class,
				new Intent().putExtra("indexs_cixu", format)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return resize;
	}

	/** Where the picture (red) shows on the screen. */
	private static Rect shown(ResizeActivity resize) {
		shadowOf(Looper.getMainLooper()).idle();
		View view = resize.findViewById(R.id.resize_Img);
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		// The rect starts inverted, with left and top at the bitmap size and right and bottom at
		// 0. Because it counts as empty, the first union sets it outright. If no pixel is red, it
		// stays inverted.
		Rect r = new Rect(shot.getWidth(), shot.getHeight(), 0, 0);
		for (int y = 0; y < shot.getHeight(); y++) {
			for (int x = 0; x < shot.getWidth(); x++) {
				// Only exact red counts, so frame pixels and blended edge pixels are left out.
				if (shot.getPixel(x, y) == RED) {
					r.union(x, y, x + 1, y + 1);
				}
			}
		}
		return r;
	}

	/**
	 * Builds one pointer per x,y pair with ids counting up from 0 and dispatches the event
	 * straight to the view. Any pointer-index bits must already be ORed into action by the caller.
	 */
	private static void touch(View view, int action, float... xy) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < props.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void pictureIsFittedToTheScreen() throws Exception {
		AppTestSupport.writePicture(AppConf.BUFFER_FILE_1, 640, 320, RED);
		Rect wide = shown(open(2));
		// A 640x320 picture is fitted to the screen width, so its shown height is screenX*320/640.
		// For example, a 480-wide screen gives 240. The delta of 1 allows for rounding.
		assertEquals(ResizeImgView.screenX * 320 / 640, wide.height(), 1);
		assertEquals(ResizeImgView.screenX - 10, wide.width(), 1); // 10 px left of the screen

		AppTestSupport.writePicture(AppConf.BUFFER_FILE_1, 320, 640, RED);
		Rect tall = shown(open(2));
		// A tall picture is fitted to the screen height instead, so its width is half of screenY.
		assertEquals(ResizeImgView.screenY * 320 / 640, tall.width(), 1);
		assertEquals(ResizeImgView.screenY - 100, tall.height(), 1); // 100 px above the screen

		new File(AppConf.BUFFER_FILE_1).delete();
		open(2); // a missing picture opens the frame screen all the same
	}

	@Test
	public void dragPinchAndTurnMoveThePictureAndQuitCloses() throws Exception {
		AppTestSupport.writePicture(AppConf.BUFFER_FILE_1, 640, 320, RED);
		ResizeActivity resize = open(2);
		View img = resize.findViewById(R.id.resize_Img);
		Rect before = shown(resize);
		touch(img, MotionEvent.ACTION_DOWN, 200, 100);
		// A drag of -40 in x and +30 in y must shift the picture by exactly that much.
		touch(img, MotionEvent.ACTION_MOVE, 160, 130);
		touch(img, MotionEvent.ACTION_UP, 160, 130);
		Rect dragged = shown(resize);
		assertEquals(before.right - 40, dragged.right);
		assertEquals(before.top + 30, dragged.top);

		// cy is the vertical centre that the pinch scales about. The fingers go from 100 px apart
		// to 200 px apart, so a bottom edge 40 px below cy is expected 80 px below it.
		int cy = ResizeImgView.screenY / 2;
		touch(img, MotionEvent.ACTION_DOWN, 100, 100);
		touch(img, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		touch(img, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		assertEquals(cy + 2 * (dragged.bottom - cy), shown(resize).bottom, 1); // twice as large about the centre

		resize = open(2);
		View left = resize.findViewById(R.id.resize_left);
		int w = ResizeImgView.screenX, top = shown(resize).top;
		touch(left, MotionEvent.ACTION_DOWN, 5, 5);
		// The left control is held for 400 ms between down and up. The pixel checks below depend
		// only on the direction of the turn, not on its size.
		Thread.sleep(400);
		touch(left, MotionEvent.ACTION_UP, 5, 5);
		// The shot covers the full screen so that points just above the picture's old top can be
		// sampled.
		Bitmap shot = Bitmap.createBitmap(w, ResizeImgView.screenY, Bitmap.Config.ARGB_8888);
		shown(resize);
		resize.findViewById(R.id.resize_Img).draw(new Canvas(shot));
		assertEquals(RED, shot.getPixel(w - 60, top - 3)); // anticlockwise: the right end rises
		assertFalse(RED == shot.getPixel(20, top + 3));

		resize.findViewById(R.id.resize_quitBtn).performClick();
		assertTrue(resize.isFinishing());
	}

	private static File save(int format) {
		// Empties the output folder first, so the single file listed afterwards is the one this
		// save wrote.
		for (File old : new File(AppConf.PHOTO_WRITE_PATH).listFiles()) {
			old.delete();
		}
		ResizeActivity resize = open(format);
		resize.findViewById(R.id.resize_saveBtn).performClick();
		Intent next = shadowOf(resize).getNextStartedActivity();
		assertEquals(SaveCompleteDialog.class.getName(), next.getComponent().getClassName());
		File[] saved = new File(AppConf.PHOTO_WRITE_PATH).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("ht_choosephoto_\\d{14}\\.jpg"));
		return saved[0];
	}

	@Test
	public void saveWritesThePictureInsideTheFrameAtTheFormatsSize() throws Exception {
		// save lists this folder, and listFiles returns null when the folder does not exist.
		new File(AppConf.PHOTO_WRITE_PATH).mkdirs();
		AppTestSupport.writePicture(AppConf.BUFFER_FILE_1, 320, 480, BLUE);
		// Format 2 must come out at 295x413 whatever the size of the 320x480 source.
		Bitmap single = BitmapFactory.decodeFile(save(2).getPath());
		assertEquals(295, single.getWidth());
		assertEquals(413, single.getHeight());
		for (int[] p : new int[][] { { 0, 0 }, { 294, 0 }, { 0, 412 }, { 294, 412 }, { 147, 206 } }) {
			int c = single.getPixel(p[0], p[1]); // the picture, not the frame, to the edges
			// Strong blue with almost no red at all four corners and the centre shows that the
			// picture covers the whole output. The hex colour becomes the failure message.
			assertTrue(Integer.toHexString(c), (c & 0xff) > 200 && (c >> 16 & 0xff) < 40);
		}
		Bitmap sheet = BitmapFactory.decodeFile(save(3).getPath());
		assertEquals(295 * 4 + 200, sheet.getWidth()); // 8 copies
		assertEquals(413 * 2 + 120, sheet.getHeight());
	}

	@Test
	public void saveSqueezesFormatsZeroAndOne() throws Exception {
		new File(AppConf.PHOTO_WRITE_PATH).mkdirs();
		// Colour 0 fills the picture with the dense dot pattern, so the byte limits below are
		// tested on a source that compresses poorly.
		AppTestSupport.writePicture(AppConf.BUFFER_FILE_1, 320, 480, 0);
		// Format 0 must stay under 19 KB at 100 px wide. Format 1 must land between 35 KB and 100
		// KB at 660 px high.
		File small = save(0);
		assertTrue(small.length() < 19 * 1024);
		assertEquals(100, BitmapFactory.decodeFile(small.getPath()).getWidth());
		File mid = save(1);
		assertTrue(mid.length() + " bytes", mid.length() >= 35 * 1024 && mid.length() < 100 * 1024);
		assertEquals(660, BitmapFactory.decodeFile(mid.getPath()).getHeight());
		AppTestSupport.writePicture(AppConf.BUFFER_FILE_1, 320, 480, BLUE); // under 35 KB at full quality
		// Format 1 keeps its 660 px height even when the file stays small.
		assertEquals(660, BitmapFactory.decodeFile(save(1).getPath()).getHeight());
	}
}

package com.drarirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.drarirex.conf.AppConf;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.Callable;

/** Test helpers: waiting for a screen, a mounted card under Robolectric, pictures. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Runs the main looper until check answers non-null, or fails after ms. */
	public static <T> T waitFor(long ms, Callable<T> check) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			T answer = check.call();
			if (answer != null) {
				return answer;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("nothing came within " + ms + " ms");
	}

	/** Waits for the screen that the activity starts. */
	public static Intent nextStarted(final Activity activity, long ms) throws Exception {
		return waitFor(ms, () -> shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Mounts Robolectric's external storage and points AppConf's card paths into it (never the real
	 * /mnt), with the DCIM folder a phone has.
	 */
	public static File mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		new File(root, Environment.DIRECTORY_DCIM).mkdirs();
		AppConf.PHOTO_WRITE_PATH = root + "/DCIM/camera";
		AppConf.BUFFER_PATH_1 = root + "/photochoosebuffer_1";
		AppConf.BUFFER_FILE_1 = AppConf.BUFFER_PATH_1 + "/temp.jpg";
		AppConf.BUFFER_PATH = root + "/photochoosebuffer";
		AppConf.SuggestAPP_LOCAL_PATH = AppConf.BUFFER_PATH + "/json.txt";
		AppConf.SuggestAPP_IMG_LOCAL_PATH = AppConf.BUFFER_PATH + "/cache";
		return root;
	}

	/** Writes a w x h picture as the camera or the album would: one colour, or if color is 0 a dense
	 * pattern of black, white and primary dots that no JPEG shrinks well. */
	public static void writePicture(String path, int w, int h, int color) throws IOException {
		Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Random random = new Random(7);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int dot = random.nextInt(8);
				picture.setPixel(x, y, color != 0 ? color : 0xff000000 | (dot & 1) * 0xff0000 | (dot >> 1 & 1) * 0xff00 | (dot >> 2) * 0xff);
			}
		}
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}

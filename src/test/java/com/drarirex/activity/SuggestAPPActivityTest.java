/*
 * Checks the suggested-apps screen, which fetches its list from AppConf.SuggestAPP_NET_PATH and
 * keeps the list and its icons on storage. start() mounts storage, deletes the cached list, starts
 * a VendorServer on the default files and turns the network flag on. stop() shuts the server down.
 * Stopping the server partway through a test is how the tests force the cached path or the
 * failed-download path.
 */
package com.drarirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarirex.AppTestSupport;
import com.drarirex.conf.AppConf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import vendor.VendorServer;

/** Suggested apps from the vendor's server (stand-in), kept in a cache on the card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuggestAPPActivityTest {

	private VendorServer server;

	@Before
	public void start() throws Exception {
		AppTestSupport.mountStorage();
		// Without this delete, a list cached by an earlier test could be read, and the first load
		// would not be shown to come from the server.
		new File(AppConf.SuggestAPP_LOCAL_PATH).delete();
		server = new VendorServer(VendorServer.FILES);
		AppConf.SuggestAPP_NET_PATH = server.url("/download/AllRecommend_App_List.txt");
		MenuActivity.isNet = true;
	}

	@After
	public void stop() {
		server.stop();
	}

	private static ListView list(SuggestAPPActivity suggest) throws Exception {
		ListView list = (ListView) suggest.findViewById(R.id.suggest_list);
		// The list is filled after setup returns, so the adapter is polled for up to 5000 ms; a
		// null adapter means it is not loaded yet.
		AppTestSupport.waitFor(5000, () -> list.getAdapter());
		return list;
	}

	@Test
	public void listComesFromTheServerThenFromTheCache() throws Exception {
		SuggestAPPActivity suggest = Robolectric.setupActivity(SuggestAPPActivity.class);
		// A progress dialog is already showing right after setup, before the rows arrive.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		ListView list = list(suggest);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("随手记账", ((TextView) row.findViewById(R.id.suggest_appname)).getText().toString());
		assertEquals("记下每一笔收支。", ((TextView) row.findViewById(R.id.suggest_appcontent)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.suggest_appimg)).getDrawable()).getBitmap());
		row.findViewById(R.id.suggest_downbtn).performClick();
		Intent open = shadowOf(suggest).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The apk address leads back to this server because served text files have the vendor
		// address replaced with its own.
		assertEquals(server.url("/download/apk/jizhang.apk"), open.getDataString());
		// The second entry's icon was saved to the image cache during this first load.
		assertTrue(new File(AppConf.SuggestAPP_IMG_LOCAL_PATH, "tianqi.png").length() > 0);

		// With the server stopped, the second activity can only get its rows and icon from what
		// the first load saved.
		server.stop();
		list = list(Robolectric.setupActivity(SuggestAPPActivity.class));
		assertEquals(2, list.getAdapter().getCount());
		row = list.getAdapter().getView(1, null, list);
		assertEquals("天气日历", ((TextView) row.findViewById(R.id.suggest_appname)).getText().toString());
		assertEquals(48, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.suggest_appimg)).getDrawable())
				.getBitmap().getWidth()); // the cached icon
	}

	@Test
	public void failedDownloadAndNoNetworkAreTold() throws Exception {
		// The server is stopped before any load, and start() already deleted the cache, so the
		// fetch fails and a toast is expected.
		server.stop();
		Robolectric.setupActivity(SuggestAPPActivity.class);
		assertEquals("请稍后再试！", AppTestSupport.waitFor(5000, () -> ShadowToast.getTextOfLatestToast()));

		// With the flag false the dialog appears at once, so it is read without polling.
		MenuActivity.isNet = false;
		Robolectric.setupActivity(SuggestAPPActivity.class);
		assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}

/*
 * Drives the settings screen through its entries and its update check. checkUpdate sets the static
 * network flag, builds the activity and clicks the update entry. The update tests point
 * AppConf.CHECK_UPDATE_URL at a local VendorServer, and the file it serves decides which dialog or
 * toast appears. The server lives in a field and is stopped after each test, because only some
 * tests start one.
 */
package com.drarirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import com.drarirex.AppTestSupport;
import com.drarirex.conf.AppConf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import vendor.VendorServer;

/** Settings, the update check against the vendor's server (stand-in), about. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	/**
	 * Stays null in tests that start no server, which is why stop() checks it first.
	 */
	private VendorServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	private static SetActivity checkUpdate(boolean net) {
		// MenuActivity.isNet is static, so it is set before the activity is built and the click
		// then runs with that flag; it also keeps this value into later tests.
		MenuActivity.isNet = net;
		SetActivity set = Robolectric.setupActivity(SetActivity.class);
		set.findViewById(R.id.set3).performClick();
		return set;
	}

	@Test
	public void entriesOpenAboutAndFeedbackAndBackCloses() {
		SetActivity set = Robolectric.setupActivity(SetActivity.class);
		set.findViewById(R.id.set1).performClick();
		Intent about = shadowOf(set).getNextStartedActivity();
		assertEquals(AboutWeActivity.class.getName(), about.getComponent().getClassName());
		// Robolectric only records started intents, so the captured intent is fed to a new
		// AboutWeActivity by hand.
		AboutWeActivity aboutWe = Robolectric.buildActivity(AboutWeActivity.class, about).setup().get();
		assertNotNull(((ImageView) aboutWe.findViewById(R.id.aboutwe_Ima)).getDrawable());
		aboutWe.findViewById(R.id.about_backbtn).performClick();
		assertTrue(aboutWe.isFinishing());

		set.findViewById(R.id.set2).performClick();
		assertEquals(YiJianActivuty.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		set.findViewById(R.id.set_backbtn).performClick();
		assertTrue(set.isFinishing());
	}

	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		server = new VendorServer(VendorServer.FILES);
		AppConf.CHECK_UPDATE_URL = server.url("/download/Android/verCheck.txt");
		SetActivity set = checkUpdate(true);
		// The result of the check arrives after the click, so the dialog is polled for up to 5000
		// ms instead of being read at once.
		AlertDialog dialog = AppTestSupport.waitFor(5000, () -> ShadowAlertDialog.getLatestAlertDialog());
		// The version at the end of the title comes from the verCheck.txt in the default served
		// files.
		assertEquals("请升级新版本！-1.12", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent view = AppTestSupport.nextStarted(set, 1000);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The apk address points at this server because VendorServer swaps the vendor address in
		// the text files it serves for its own.
		assertEquals(server.url("/download/Android/photochoose_1.12.apk"), view.getDataString());
	}

	@Test
	public void sameVersionToastsAndNoNetworkOrNoServerShowNoUpdate() throws Exception {
		// With the flag false no server is needed; the dialog is read right after the click,
		// without polling.
		checkUpdate(false);
		assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.reset();

		File root = Files.createTempDirectory("vendor").toFile();
		new File(root, "download/Android").mkdirs();
		// A one-entry list giving version 1.11, the case this test expects to produce the
		// up-to-date toast.
		Files.write(new File(root, "download/Android/verCheck.txt").toPath(),
				"{\"VerResponse\":{\"Results\":[{\"Ver\":\"1.11\",\"details\":\"\",\"url\":\"\"}]}}".getBytes("UTF-8"));
		server = new VendorServer(root);
		AppConf.CHECK_UPDATE_URL = server.url("/download/Android/verCheck.txt");
		checkUpdate(true);
		assertEquals("已是最新版本！", AppTestSupport.waitFor(5000, () -> ShadowToast.getTextOfLatestToast()));

		// After stop the URL points at a closed port, so the check fails and must show the same
		// title as the no-network case with no toast. The toast shadow is reset first so that the
		// null check covers only this run.
		server.stop();
		ShadowToast.reset();
		checkUpdate(true);
		AlertDialog tip = AppTestSupport.waitFor(5000, () -> ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("提示", shadowOf(tip).getTitle().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}

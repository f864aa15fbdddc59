/*
 * Checks feedback submission against a GreenMail SMTP server on a free local port. The
 * mail.smtp.host and mail.smtp.port system properties are pointed at that server, and the test
 * then reads what it received. submit() builds the settings screen before the feedback screen,
 * enters the text, clicks send and polls told() for whatever the user was shown. stop() shuts the
 * server down and clears both properties, because system properties outlive a single test.
 */
package com.drarirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.drarirex.AppTestSupport;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

/** Feedback is mailed over SMTP (GreenMail on 127.0.0.1 stands in for the mail server). */
@RunWith(RobolectricTestRunner.class)
public class YiJianActivutyTest {

	private GreenMail greenMail;

	@After
	public void stop() {
		if (greenMail != null) {
			greenMail.stop();
		}
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
	}

	/** Opens feedback from the settings, as the user does, and submits the text. */
	private static String submit(boolean net, String text) throws Exception {
		MenuActivity.isNet = net;
		Robolectric.setupActivity(SetActivity.class);
		YiJianActivuty yiJian = Robolectric.setupActivity(YiJianActivuty.class);
		((EditText) yiJian.findViewById(R.id.yijian_edittext)).setText(text);
		yiJian.findViewById(R.id.yijian_btn).performClick();
		return AppTestSupport.waitFor(5000, YiJianActivutyTest::told);
	}

	/** The toast or the dialog (not the progress one) that the user was shown. */
	private static String told() {
		// A toast wins over any dialog. A progress dialog counts as nothing shown yet, so it
		// returns null and the polling goes on.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (ShadowToast.getTextOfLatestToast() != null) {
			return ShadowToast.getTextOfLatestToast();
		}
		return dialog == null || dialog instanceof ProgressDialog ? null : shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void feedbackIsMailed() throws Exception {
		// Port 0 lets GreenMail pick a free port, which is read back below for the port property.
		greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
		greenMail.start();
		greenMail.setUser("feedback-sender@mail.example", "feedback-sender@mail.example", "YOUR_MAIL_PASSWORD");
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));

		// The text is padded with spaces so that the body check below shows they were trimmed
		// before sending.
		assertEquals("提交成功", submit(true, "  保存后照片太暗  "));
		MimeMessage[] mails = greenMail.getReceivedMessages();
		assertEquals(1, mails.length);
		assertTrue(mails[0].getSubject().startsWith("手机助手   for Android反馈,"));
		assertEquals("feedback-inbox@mail.example", mails[0].getAllRecipients()[0].toString());
		// The first part of the multipart body holds the HTML text.
		BodyPart html = ((Multipart) mails[0].getContent()).getBodyPart(0);
		assertTrue(html.getContentType(), html.isMimeType("text/html"));
		assertEquals("保存后照片太暗", html.getContent());
	}

	@Test
	public void emptyTextNoNetworkAndFailedSendAreTold() throws Exception {
		// Blank text is rejected before any mail is sent, so this case needs no SMTP server.
		assertEquals("请先输入一些文字！", submit(true, "   "));
		// Reset so that told() cannot return the previous toast, which it checks before any
		// dialog.
		ShadowToast.reset();
		assertEquals("提示", submit(false, "意见"));
		ShadowAlertDialog.reset();

		// Binding port 0 and then closing the socket leaves a port with nothing listening, so the
		// SMTP connect fails and the dialog is expected.
		ServerSocket free = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = free.getLocalPort();
		free.close();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(port));
		assertEquals("提示", submit(true, "意见"));
	}
}

/*
 * Feedback screen that sends the text the user typed as an HTML email from a background thread.
 * The send button checks that the text is non-blank and that the network flag captured at creation
 * is set. It then stores the text in userContent, shows a progress dialog and starts mailTh.
 * mailTh reports the outcome through SetActivity's static handler with SEND_OK or SEND_ERR. It
 * closes this screen only on success, so after a failure the typed text is still there to resend.
 */
package com.drarirex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drarirex.common.MailSenderInfo;
import com.drarirex.common.SimpleMailSender;
import com.drarirex.util.AppManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class YiJianActivuty extends Activity {
	private Button fanhui, btn_ok;
	private EditText ed;
	/**
	 * Set on the UI thread just before mailTh starts; it is the only route by which the message
	 * reaches the sender thread.
	 */
	private String userContent;
	private ProgressDialog mProgressDialog;
	/**
	 * Read once from MenuActivity.isNet when the activity is created.
	 */
	private boolean isNet = MenuActivity.isNet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijianfankui);
		fanhui = (Button) findViewById(R.id.yijian_backbtn);
		ed = (EditText) findViewById(R.id.yijian_edittext);
		btn_ok = (Button) findViewById(R.id.yijian_btn);
		// One dialog is built up front and reused by each send, shown before the thread starts and
		// dismissed by the thread.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle("提示");
		mProgressDialog.setMessage("请稍等");
		dianji();
	}

	private void dianji() {
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only text that is non-empty after trimming is sent; whitespace-only input gets
				// the "enter some text" toast.
				if (ed.getText().toString().trim() != null && !ed.getText().toString().trim().equals("")) {
					if (isNet) {
						userContent = ed.getText().toString().trim();
						mProgressDialog.show();
						new mailTh().start();
					} else {
						noNetTip();
					}

				} else {
					Toast.makeText(YiJianActivuty.this, "请先输入一些文字！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YiJianActivuty.this.finish();
			}
		});
	}

	private void noNetTip() {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(YiJianActivuty.this);
		mBuilder.setTitle("提示");
		mBuilder.setMessage("您好像没有可用的网络连接，如果您刚刚更改了网络设置，请关闭程序，然后重新打开。");
		mBuilder.setNegativeButton("我知道了", null);
		mBuilder.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().AppExit(YiJianActivuty.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hands the activity to AppExit, finishes it and calls systemExit, and returns true
		// so the default Back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getInstance().AppExit(YiJianActivuty.this);
			YiJianActivuty.this.finish();
			AppManager.getInstance().systemExit();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	};

	/**
	 * Builds the mail settings and sends on this thread, so the network call never runs on the UI
	 * thread.
	 */
	class mailTh extends Thread {
		@SuppressLint("SimpleDateFormat")
		public void run() {
			super.run();
			try {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(new Date().getTime());
				// The subject carries today's date as a four-digit year, month and day separated
				// by slashes.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

				MailSenderInfo mailInfo = new MailSenderInfo();
				mailInfo.setMailServerHost("smtp.qq.com");
				mailInfo.setMailServerPort("25");
				// Validation is enabled, so the sender logs in to the SMTP host on port 25 with
				// the user name and password set next.
				mailInfo.setValidate(true);
				mailInfo.setUserName("feedback-sender@mail.example");
				mailInfo.setPassword("YOUR_MAIL_PASSWORD");// 您的邮箱密码
				mailInfo.setFromAddress("feedback-sender@mail.example");
				mailInfo.setToAddress("feedback-inbox@mail.example");
				mailInfo.setSubject("手机助手   for Android反馈," + dateFormat.format(c.getTime()));
				mailInfo.setContent(userContent);
				// 这个类主要来发送邮件
				SimpleMailSender.sendHtmlMail(mailInfo);

				// The success message goes to SetActivity's handler, which must exist by then;
				// this screen only dismisses the dialog and finishes.
				SetActivity.mHandler.sendEmptyMessage(SetActivity.SEND_OK);
				mProgressDialog.dismiss();
				YiJianActivuty.this.finish();

			} catch (Exception e) {
				// Any failure in building or sending leaves this activity open and reports
				// SEND_ERR.
				mProgressDialog.dismiss();
				SetActivity.mHandler.sendEmptyMessage(SetActivity.SEND_ERR);
			}
		}
	}

}

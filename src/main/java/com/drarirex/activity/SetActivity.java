/*
 * Settings screen: back leaves, the first two entries open AboutWeActivity and YiJianActivuty, and
 * the third checks for an update. The check runs checkUpdateTh off the main thread. That thread
 * fetches JSON from AppConf.CHECK_UPDATE_URL, stores ver, desc and downurl, and posts a what code
 * to the static mHandler. dialogHandler then shows a toast, an upgrade dialog or a no-network tip
 * on the main thread. isNet, read once from MenuActivity, gates the check.
 */
package com.drarirex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarirex.conf.AppConf;
import com.drarirex.util.AppManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SetActivity extends Activity{
	private Button fanhui;
	private TextView tv1, tv2, tv3;
	
	/**
	 * Message codes read by dialogHandler. The four values differ, and CHECK_UPDATE_NEW_VERSION is
	 * an instance field while the rest are static.
	 */
	public static final int SEND_OK = 1;
	public static final int SEND_ERR = 2;
	public static final int CHECK_BANBEN = 100;
	public final int CHECK_UPDATE_NEW_VERSION = 3;
	/**
	 * Static and replaced on each init, so senders reach the handler of the newest SetActivity.
	 */
	public static dialogHandler mHandler;
	/**
	 * Copied from MenuActivity.isNet when this activity is constructed, so later changes to that
	 * field are not seen here.
	 */
	public boolean isNet = MenuActivity.isNet;

	/**
	 * Written by checkUpdateTh before it posts CHECK_UPDATE_NEW_VERSION. The dialog reads them on
	 * the main thread after that message arrives.
	 */
	private String ver,desc,downurl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		init();
		dianji();
	}

	private void init() {
		fanhui = (Button) findViewById(R.id.set_backbtn);
		tv1 = (TextView) findViewById(R.id.set1);
		tv2 = (TextView) findViewById(R.id.set2);
		tv3 = (TextView) findViewById(R.id.set3);
		mHandler = new dialogHandler();
	}

	private void dianji() {

		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AppManager.getInstance().AppExit(SetActivity.this);
			}
		});
		
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,
						AboutWeActivity.class);
				startActivity(intent);
			}
		});

		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,
						YiJianActivuty.class);
				startActivity(intent);
			}
		});

		tv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click with isNet true starts a new checkUpdateTh. Otherwise the tip is
				// shown and nothing is fetched.
				if (isNet) {
					new checkUpdateTh().start();
				} else {
					noNetTip();
				}
			}
		});
	}

	private void noNetTip() {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(
				SetActivity.this);
		mBuilder.setTitle("提示");
		mBuilder.setMessage("您好像没有可用的网络连接，如果您刚刚更改了网络设置，请关闭程序，然后重新打开。");
		mBuilder.setNegativeButton("我知道了", null);
		mBuilder.show();
	}
	
	/**
	 * Runs on any destroy, not only one that follows the back button or the Back key.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().AppExit(this);
	}
	@Override   
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
	    if (keyCode == KeyEvent.KEYCODE_BACK) {   
	    	finish();
	    	AppManager.getInstance().AppExit(this);
	    }   
	    // Back is consumed: it finishes and hands this activity to AppManager. Other keys keep
	    // their default handling.
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}   
	
	@SuppressLint("HandlerLeak")
	class dialogHandler extends Handler {
		@Override
		public void handleMessage(Message mMessage) {
			super.handleMessage(mMessage);
			switch (mMessage.what) {
			// SEND_OK is not sent in this class; it is reachable through the public static
			// mHandler.
			case SEND_OK:
				new AlertDialog.Builder(SetActivity.this)
						.setTitle("提交成功")
						.setMessage("您的意见已经提交，我们会尽快处理，谢谢！")
						.setPositiveButton("我知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
				break;
				
			case CHECK_BANBEN:
				Toast.makeText(SetActivity.this, "已是最新版本！", Toast.LENGTH_SHORT).show();
				break;
			case SEND_ERR:
				noNetTip();
				break;
			case CHECK_UPDATE_NEW_VERSION:
				Log.e("CHECK_UPDATE_NEW_VERSION", "CHECK_UPDATE_NEW_VERSION  is ok");
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(SetActivity.this);
				// The title appends the server's version string, for example ending in -2.0 when
				// Ver is "2.0".
				mBuilder.setTitle("请升级新版本！-"+ver);
				mBuilder.setMessage(desc);
				mBuilder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						// downurl holds the value from the check that posted this message.
						// ACTION_VIEW lets the system choose an app to open it.
						Uri content_url = Uri.parse(downurl);
						intent.setData(content_url);
						startActivity(intent);
					}
				});
				mBuilder.setNegativeButton("取消", null);
				mBuilder.show();
				break;
			}
		}
	}
	
	class checkUpdateTh extends Thread{
		@Override
		public void run() {
			super.run();
			// This runs off the main thread. It expects VerResponse.Results[0] to contain Ver,
			// details and url. Any exception, including a network, parse or missing-field error,
			// sends SEND_ERR, so the user gets the same tip as a failed feedback mail.
			HttpGet mHttpGet = new HttpGet(AppConf.CHECK_UPDATE_URL);
			try{
				HttpResponse httpResponse = new DefaultHttpClient().execute(mHttpGet);
				String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				JSONObject mJsonObject = new JSONObject(result)
				.getJSONObject("VerResponse").getJSONArray("Results")
				.getJSONObject(0);
				ver = mJsonObject.getString("Ver");
				desc = mJsonObject.getString("details");
				downurl = mJsonObject.getString("url");
				// Any mismatch prompts an upgrade, not only a newer version. With a local VERSION
				// of "1.1", a server Ver of "1.0" still shows the dialog; equal strings give the
				// toast.
				if(!ver.equals(AppConf.VERSION)){
					mHandler.sendEmptyMessage(CHECK_UPDATE_NEW_VERSION);
				}else{
					mHandler.sendEmptyMessage(CHECK_BANBEN);
				}
			}catch (Exception e) {
				mHandler.sendEmptyMessage(SEND_ERR);
			}
		}
	}
}

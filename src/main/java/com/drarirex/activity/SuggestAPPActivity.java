/*
 * Shows a list of recommended apps, loaded from a local JSON cache when possible and otherwise
 * downloaded on a background thread. onCreate first tries loadLocalData; if that throws, it shows
 * a progress dialog and starts parseJsonTh, which fetches the JSON and each icon, fills the shared
 * data list and saves the icons to the image cache. Both paths report through mHandler, whose
 * LOAD_OK case binds data to the ListView on the main thread. LOAD_ERR falls back to loadLocalData
 * once more and shows a toast if that fails too.
 */
package com.drarirex.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.drarirex.adapter.SuggestListViewAdapter;
import com.drarirex.conf.AppConf;
import com.drarirex.entity.SuggestAPPEntity;
import com.drarirex.util.AppManager;
import com.drarirex.util.GetSuggestAPPUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestAPPActivity extends BaseActivity {

	private ListView mListView;
	private SuggestListViewAdapter mAdapter;
	private ArrayList<SuggestAPPEntity> data;
	private mHandler mhandler;
	/**
	 * Raw JSON text returned by GetSuggestAPPUtil, set by the download thread before parsing.
	 */
	private String appJson;
	private parseJsonTh mJsonTh;

	private static final int LOAD_OK = 1;
	private static final int LOAD_ERR = 2;

	private Button loadMoreBtn;
	private Button backBtn;
	private ProgressDialog mProgressDialog;

	/**
	 * Copied from the static MenuActivity.isNet when the activity is created, so later changes to
	 * that flag are not seen by this instance.
	 */
	private boolean isNet = MenuActivity.isNet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestapp);
		// Without a network only the tip dialog is shown; the list views, handler and data list
		// are never created.
		if (isNet) {
			initWidget();

			mhandler = new mHandler();
			mJsonTh = new parseJsonTh();
			data = new ArrayList<SuggestAPPEntity>();
			mAdapter = new SuggestListViewAdapter(this);

			// Any exception from the cache, such as a missing file, a missing key or malformed
			// JSON, sends control to the network download instead.
			try {
				loadLocalData();
			} catch (Exception e) {
				mProgressDialog = ProgressDialog.show(this, "请稍后", "正在载入内容");
				Log.d("SuggestAPPActivity", "本地文件不存在，从网上获取");
				mJsonTh.start();
			}
		} else {
			noNetTip();
		}
	}

	private void noNetTip() {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle("提示");
		mBuilder.setMessage("您好像没有可用的网络连接，如果您刚刚更改了网络设置，请关闭程序，然后重新打开。");
		mBuilder.setNegativeButton("我知道了", null);
		mBuilder.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mJsonTh != null) {
			mJsonTh = null;
		}
		AppManager.getInstance().AppExit(SuggestAPPActivity.this);
	}

	/**
	 * Reads the cache file line by line, joining the lines without separators, which JSON parsing
	 * tolerates. It then rebuilds data from the "Recommend_App_List" array, pairing each entry
	 * with its icon from the image directory. It throws on a missing file or key, and callers
	 * treat that as "no cache".
	 */
	public void loadLocalData() throws Exception {
		StringBuffer sb = new StringBuffer();
		File file = new File(AppConf.SuggestAPP_LOCAL_PATH);
		BufferedReader br = new BufferedReader(new FileReader(file));
		String readline = "";
		while ((readline = br.readLine()) != null) {
			sb.append(readline);
		}
		br.close();

		JSONObject obj;
		JSONArray mJsonArray;
		JSONObject tempJsonObj;
		obj = new JSONObject(sb.toString());
		mJsonArray = obj.getJSONArray("Recommend_App_List");
		Log.d("SuggestAPPActivity", "共有" + mJsonArray.length() + "个推荐应用");

		// Emptied first so that repeated loads replace the entries rather than append duplicates.
		data.clear();
		for (int i = 0; i < mJsonArray.length(); i++) {
			tempJsonObj = mJsonArray.getJSONObject(i);
			String temp = new File(tempJsonObj.getString("picurl")).getName();
			String fileName = AppConf.SuggestAPP_IMG_LOCAL_PATH + File.separator + temp;
			// decodeFile returns null when the image is absent, so an entry can carry no bitmap.
			Bitmap pngBM = BitmapFactory.decodeFile(fileName);
			data.add(new SuggestAPPEntity(tempJsonObj.getString("appid"), tempJsonObj.getString("name"), tempJsonObj.getString("picurl"), tempJsonObj.getString("apkurl"),
					tempJsonObj.getString("totalsize"), tempJsonObj.getString("discribe"), pngBM));
			mhandler.sendEmptyMessage(LOAD_OK);
		}
	}

	private void initWidget() {
		loadMoreBtn = (Button) findViewById(R.id.suggest_btn);
		// The load-more button is hidden; the whole list comes from one JSON document.
		loadMoreBtn.setVisibility(View.GONE);
		mListView = (ListView) findViewById(R.id.suggest_list);
		backBtn = (Button) findViewById(R.id.suggest_backbtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SuggestAPPActivity.this.finish();
			}
		});
	}

	/**
	 * Created in onCreate on the main thread, so handleMessage runs there; it is the only place
	 * the adapter is attached to the list.
	 */
	class mHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_OK:
				Log.d("SuggestAPPActivity", "解析正常！");
				// The progress dialog exists only when the network path was started; after a
				// successful local load the field is null and the catch absorbs the dismiss
				// failure.
				try {
					mProgressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mAdapter.setList(data);
				mListView.setAdapter(mAdapter);
				mListView.setFocusable(true);
				break;
			case LOAD_ERR:
				Log.d("SuggestAPPActivity", "网络解析失败！");
				try {
					// The network attempt failed, so the cache is tried again; a toast appears
					// only when that also throws.
					loadLocalData();
				} catch (Exception e) {

					Toast.makeText(SuggestAPPActivity.this, "请稍后再试！", Toast.LENGTH_SHORT).show();
				}
				try {
					mProgressDialog.dismiss();
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Background download. Parse or network errors anywhere in the loop, including one failed icon
	 * fetch, end in the outer catch and post LOAD_ERR instead of LOAD_OK.
	 */
	class parseJsonTh extends Thread {
		@Override
		public void run() {
			super.run();
			appJson = GetSuggestAPPUtil.getSuggestAPPJsonStr();
			JSONObject obj;
			JSONArray mJsonArray;
			JSONObject tempJsonObj;
			try {
				obj = new JSONObject(appJson);
				mJsonArray = obj.getJSONArray("Recommend_App_List");
				Log.d("SuggestAPPActivity", "共有" + mJsonArray.length() + "个推荐应用");
				data.clear();
				for (int i = 0; i < mJsonArray.length(); i++) {
					tempJsonObj = mJsonArray.getJSONObject(i);
					InputStream in = new URL(tempJsonObj.getString("picurl")).openStream();
					Bitmap pngBM = BitmapFactory.decodeStream(in);
					in.close();
					data.add(new SuggestAPPEntity(tempJsonObj.getString("appid"), tempJsonObj.getString("name"), tempJsonObj.getString("picurl"), tempJsonObj
							.getString("apkurl"), tempJsonObj.getString("totalsize"), tempJsonObj.getString("discribe"), pngBM));

					String temp = new File(tempJsonObj.getString("picurl"))
							.getName();
					String fileName = AppConf.SuggestAPP_IMG_LOCAL_PATH
							+ File.separator
							+ temp;
					File dir = new File(AppConf.SuggestAPP_IMG_LOCAL_PATH);
					// Creates the icon directory when it is missing or a plain file occupies the
					// path.
					if (dir.isFile() || !dir.exists()) {
						dir.mkdirs();
					}

					Log.d("SuggestAPPActivity", fileName);

					// A failed icon write only logs; the entry stays in data and the download
					// continues.
					try {
						FileOutputStream photo = new FileOutputStream(fileName);
						// The decoded bitmap is re-encoded as JPEG at quality 100 into the path
						// that loadLocalData later decodes.
						pngBM.compress(Bitmap.CompressFormat.JPEG, 100, photo);
						photo.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				Log.e("data_suggestappactivity---111", data+"");
				mhandler.sendEmptyMessage(LOAD_OK);
			} catch (Exception e) {
				mhandler.sendEmptyMessage(LOAD_ERR);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getInstance().AppExit(SuggestAPPActivity.this);
			SuggestAPPActivity.this.finish();
		}
		// Returning true for Back consumes the key, so the default Back handling does not run
		// after the explicit finish.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	};

}

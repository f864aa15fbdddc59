/*
 * Opens the system camera to capture a photo into a fixed buffer file, then starts ResizeActivity
 * once a picture has been taken. onCreate prepares the buffer directory, deletes any earlier
 * capture and launches the camera for a result. onActivityResult either closes the activity on
 * cancel or forwards the index it received to ResizeActivity. The photo itself is not passed in
 * the Intent; it remains at AppConf.BUFFER_FILE_1.
 */
package com.drarirex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.drarirex.conf.AppConf;
import com.drarirex.util.AppManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 打开相机并获取图片完成后再打开ResizeActivity
 * @ClassName: TakePhotesActivity
 * @Description: 打开相机并获取图片完成后再打开ResizeActivity
 *
 */
public class TakePhotesActivity extends BaseActivity {

	private int requestCode_camera = 1;
	private HashMap<String, SoftReference<Bitmap>> mImageCache;
	/**
	 * Index read from the incoming "index_cixu11" extra, or -1 when absent; it is forwarded under
	 * the different key "indexs_cixu".
	 */
	private int indexs_cixu=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(TakePhotesActivity.this);
		indexs_cixu=getIntent().getIntExtra("index_cixu11", -1);
		// Without mounted external storage only a toast is shown and the camera is never launched,
		// so the activity stays open empty.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "请检查您的存储卡！", Toast.LENGTH_SHORT).show();
		} else {

			File file = new File(AppConf.BUFFER_PATH_1);
			if (file.isFile() || !file.exists()) {
				file.mkdirs();
			}

			File file1 = new File(AppConf.BUFFER_FILE_1);
			// Removing the old capture means that any file found there afterwards comes from this
			// camera session.
			if (file1.exists() && file1.isFile()) {
				file1.delete();
			}

			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to the buffer file rather than
			// return a thumbnail in the result Intent.
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConf.BUFFER_FILE_1)));
			startActivityForResult(intent, requestCode_camera);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("requestCode", requestCode + "");
		if (requestCode == requestCode_camera) {
			// A cancel or failure closes this screen, so nothing is forwarded.
			if (resultCode != RESULT_OK) {// 取消拍照，没有照片：回到样式界面
				finish();
				return;
			}
			try {
				Log.d("MenuActivity", "处理拍照后的照片");
				Intent intent=new Intent(TakePhotesActivity.this,ResizeActivity.class);
				intent.putExtra("indexs_cixu", indexs_cixu);
				this.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hands this activity to AppExit, opens GalleryActivity and then calls systemExit, in
		// that order; true is returned so the key is not handled again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getInstance().AppExit(TakePhotesActivity.this);
			Intent intent = new Intent(TakePhotesActivity.this, GalleryActivity.class);
			TakePhotesActivity.this.startActivity(intent);
			AppManager.getInstance().systemExit();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	};

}

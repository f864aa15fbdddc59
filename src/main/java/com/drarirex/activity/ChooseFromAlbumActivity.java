/*
 * Opens the system picture picker as soon as it is created. When a picture comes back, it turns
 * the content Uri into a file path, stores that path in the static path field and starts
 * ResizeActivity with the format index it received. A cancelled pick, an empty pick or a foreign
 * request code only finishes this screen. The screen registers itself with AppManager, so an app
 * exit closes it as well.
 */
package com.drarirex.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.drarirex.util.AppManager;

/**
 * 打开系统相册选图，记下图片路径后再打开ResizeActivity
 */
public class ChooseFromAlbumActivity extends BaseActivity {

	public static String path;	// 选中图片的文件路径，ResizeImgView 读取
	private int requestCode_album = 2;
	private int indexs_cixu = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(ChooseFromAlbumActivity.this);
		// This is -1 when the caller sent no index. The value is passed on unchanged as
		// indexs_cixu.
		indexs_cixu = getIntent().getIntExtra("index_cixu", -1);
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, requestCode_album);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != requestCode_album || resultCode != RESULT_OK || data == null) {
			finish();
			return;
		}
		// 把相册返回的 Uri 换成文件路径
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		Intent intent = new Intent(ChooseFromAlbumActivity.this, ResizeActivity.class);
		intent.putExtra("indexs_cixu", indexs_cixu);
		startActivity(intent);
	}
}

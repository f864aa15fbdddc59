/*
 * Shows ten images in a GalleryFlow and, on a tap, opens either TakePhotesActivity or
 * ChooseFromAlbumActivity with the tapped position. Which one opens depends on the intent extras
 * that launched this screen. onCreate registers with AppManager and posts message 1122 to a
 * Handler, so init() runs on a later main-thread pass rather than inside onCreate. init builds
 * data and the reflected-image adapter, reads the two extras and installs the listeners. The tap
 * listener compares the extras against takephone (1) and xiangce (2).
 */
package com.drarirex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.drarirex.adapter.ImageAdapter;
import com.drarirex.common.Imager_Index;
import com.drarirex.entity.GalleryFlow;
import com.drarirex.util.AppManager;
import com.drarirex.util.CompressFile;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity {

	/**
	 * Category codes paired with each image in data; the indices array in init lists them in
	 * order, so each code equals its image's position.
	 */
	public static final int LIANGCUN_1 = 0;

	public static final int BEIJNG_1 = 1;
	public static final int YICUN_ONE = 2;
	public static final int YICUN = 3;
	public static final int LIANGCUN_ONE = 4;
	public static final int LIANGCUN_4 = 5;
	public static final int XIAO_LIANGCUN = 6;
	public static final int AMERICAN_VISA = 7;
	public static final int JAPANESE_VISA = 8;
	public static final int EUROPE_VISA = 9;

	/**
	 * Holds TO_TAKE_PHOTOTS, or -1 when absent; only a value equal to takephone (1) selects the
	 * camera path.
	 */
	private int takePhotes;
	/**
	 * Holds TO_PHOTO_ALBUM, or -1 when absent; it is compared with xiangce (2) only when the
	 * camera check fails.
	 */
	private int photoAlbum;
	private int takephone = 1;
	private int xiangce = 2;
	private Handler mHandler;
	private List<Imager_Index> data;
	private GalleryFlow galleryFlow;

	private Button fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		AppManager.getInstance().addActivity(this);
		fanhui = (Button) findViewById(R.id.suggest_backbtn);
		initHandler();
		// Posting instead of calling init() directly defers the setup until the main looper
		// handles message 1122, after onCreate has returned.
		mHandler.sendEmptyMessage(1122);
		CompressFile.logMemory("GC");
	}

	private void init() {

		data = new ArrayList<Imager_Index>();

		// Full display size in pixels, handed to ImageAdapter with the images.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// images and indices must stay the same length because the loop reads images by
		// the length of indices. The clicked position passed on is the index in this array, so
		// reordering it changes what the next screen receives.
		Integer[] images = { R.drawable.xy11, R.drawable.xy22, R.drawable.xy888,
				R.drawable.xy33, R.drawable.xy999, R.drawable.xy44,
				R.drawable.xy55, R.drawable.xy66, R.drawable.xy77,
				R.drawable.xy88 };
		int[] indices = { 
				LIANGCUN_1,
				BEIJNG_1,
				YICUN_ONE, 
				YICUN,
				LIANGCUN_ONE, 
				LIANGCUN_4, 
				XIAO_LIANGCUN, 
				AMERICAN_VISA, 
				JAPANESE_VISA,
				EUROPE_VISA};
		

		for (int i = 0; i < indices.length; i++) {
			data.add(new Imager_Index(images[i], indices[i]));
		}

		ImageAdapter adapter = new ImageAdapter(this, images, screenWidth, screenHeight);
		adapter.createReflectedImages();

		// With the -1 defaults, a missing extra matches neither branch, so the tap falls through
		// to the toast.
		takePhotes = getIntent().getIntExtra("TO_TAKE_PHOTOTS", -1);
		photoAlbum = getIntent().getIntExtra("TO_PHOTO_ALBUM", -1);

		galleryFlow = (GalleryFlow) findViewById(R.id.Gallery01);
		galleryFlow.setAdapter(adapter);
		galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The camera path wins when both extras match. For example, TO_TAKE_PHOTOTS=1 with
				// TO_PHOTO_ALBUM=2 still opens TakePhotesActivity.
				if (takephone == takePhotes) {
					// 如果是拍照，然后点击具体拍照的哪种类型照片
					Intent myintent = new Intent(GalleryActivity.this,
							TakePhotesActivity.class);
					// Position is the index into images, so a tap on position 3 sends xy33, whose
					// code is YICUN (3).
					myintent.putExtra("index_cixu11", position);
					startActivity(myintent);

				} else if (photoAlbum == xiangce) {

					// 如果是相册，打开相册，点击相册的具体照片
					CompressFile.logMemory("GalleryActivity  nei cun da xiao--2");
					Intent mintent = new Intent(GalleryActivity.this,
							ChooseFromAlbumActivity.class);
					
					// The album screen reads the key index_cixu, which differs from index_cixu11
					// used by the camera screen.
					mintent.putExtra("index_cixu", position);
					startActivity(mintent);
					CompressFile.logMemory("GalleryActivity  nei cun da xiao--3");
				} else {
					Toast.makeText(GalleryActivity.this, "------没有值",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
							GalleryActivity.this.finish();
				AppManager.getInstance().AppExit(GalleryActivity.this);
				AppManager.getInstance().systemExit();

			}
		});
	}

	private void initHandler() {

		// Created in onCreate on the main thread, so the handler runs on the main looper and
		// init() can touch views.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Only 1122 triggers init; any other message is ignored.
				case 1122:
					init();

					break;
				default:
					break;
				}
			}
		};

	}

	@Override
	protected void onPause() {
		data = null;
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not call finish() here; it calls AppExit, opens MenuActivity and then
		// systemExit, in that order.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AppManager.getInstance().AppExit(this);

			Intent intent = new Intent(this, MenuActivity.class);
			startActivity(intent);
			
			AppManager.getInstance().systemExit();

		}
		// Back is consumed; other keys keep their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}

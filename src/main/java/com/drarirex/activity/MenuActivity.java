/*
 * Main menu. On creation it stores in the static isNet whether an active network is connected,
 * then wires five buttons to their screens. The camera button and the album button both open
 * GalleryActivity. They differ only in the extra they send (TO_TAKE_PHOTOTS = 1 or TO_PHOTO_ALBUM
 * = 2) and in the static istake flag they set.
 */
package com.drarirex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

/**
 * 主菜单：拍照、相册、帮助、设置、推荐应用
 */
public class MenuActivity extends BaseActivity {

	public static boolean isNet;	// 是否有可用的网络连接
	public static boolean istake;	// true 为拍照，false 为相册选图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A null info means there is no active network at all. Because isNet is recomputed on
		// every menu creation, it reflects the state at the most recent menu open.
		isNet = info != null && info.isConnected();

		findViewById(R.id.menu_cameraBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before startActivity, so it already holds the photo source when
				// the gallery starts.
				istake = true;
				Intent intent = new Intent(MenuActivity.this, GalleryActivity.class);
				intent.putExtra("TO_TAKE_PHOTOTS", 1);
				startActivity(intent);
			}
		});
		findViewById(R.id.menu_chooseBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting false here matters because istake is static and would otherwise keep the
				// true left by an earlier camera choice.
				istake = false;
				Intent intent = new Intent(MenuActivity.this, GalleryActivity.class);
				intent.putExtra("TO_PHOTO_ALBUM", 2);
				startActivity(intent);
			}
		});
		findViewById(R.id.menu_helpBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, HelpActivity.class));
			}
		});
		findViewById(R.id.menu_setupbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, SetActivity.class));
			}
		});
		findViewById(R.id.menu_suggestBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, SuggestAPPActivity.class));
			}
		});
	}
}

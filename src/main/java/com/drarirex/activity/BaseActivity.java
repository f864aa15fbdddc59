/*
 * Every screen that extends this base records the default display's width and height into
 * ResizeImgView's static screenX and screenY each time it is created.
 */
package com.drarirex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;

import com.drarirex.view.ResizeImgView;

/**
 * 各界面的基类：记下屏幕宽高，ResizeImgView 构造前要用
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		ResizeImgView.screenX = display.getWidth();
		ResizeImgView.screenY = display.getHeight();
	}
}

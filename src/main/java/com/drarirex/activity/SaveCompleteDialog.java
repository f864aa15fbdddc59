/*
 * Confirmation screen opened after ResizeActivity saves a crop. Its single button opens
 * MenuActivity and then calls AppManager's AppExit and systemExit for this activity.
 */
package com.drarirex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drarirex.util.AppManager;

/**
 * 功能：拼图成功后保存时做的提示
 *
 */
public class SaveCompleteDialog extends Activity{

	private Button iknowBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_savecomplete);
		AppManager.getInstance().addActivity(this);
		iknowBtn = (Button) findViewById(R.id.resize_iknowbtn);
		iknowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MenuActivity is started before the exit calls, so the start request is already
				// issued when they run.
				Intent intent = new Intent(SaveCompleteDialog.this,MenuActivity.class);
				startActivity(intent);
				AppManager.getInstance().AppExit(SaveCompleteDialog.this);
				AppManager.getInstance().systemExit();
			}
		});
	}
}

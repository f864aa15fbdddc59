/*
 * Shows the about screen from the aboutwe layout. Its back button, the hardware Back key and
 * destruction each finish the activity and pass it to AppManager's AppExit. A single close can
 * therefore reach AppExit twice for the same instance: first from the click or key, then again
 * from onDestroy.
 */
package com.drarirex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.drarirex.util.AppManager;

public class AboutWeActivity extends Activity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutwe);

        Button fanhui = (Button) findViewById(R.id.about_backbtn);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the AppExit call below still runs on a
                // live activity, and onDestroy follows later.
                finish();
                AppManager.getInstance().AppExit(AboutWeActivity.this);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().AppExit(this);
            finish();


        }

        // Back is consumed; other keys keep the default Activity handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().AppExit(this);
    }
}

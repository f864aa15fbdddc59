/*
 * Shows a splash screen, waits AppConf.SHOW_INTRO_TIME on a worker thread, then routes by a launch
 * counter kept in private SharedPreferences. A stored 0, or no value, opens HelpActivity with
 * isFirstRun set; any other value opens MenuActivity. The splash finishes on both paths.
 */
package com.drarirex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.drarirex.conf.AppConf;
import com.drarirex.util.AppManager;

public class IntroActivity extends BaseActivity {
    private SharedPreferences mSharedPreferences;
    private static  final int CWJ_HEAP_SIZE = 12* 1024* 1024 ;  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mSharedPreferences = getSharedPreferences(AppConf.SHAREDPREFERENCE_NAME, MODE_PRIVATE);
        jumpTh jump = new jumpTh();
        jump.start();
    }
    
    class jumpTh extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // Sleeping on this thread keeps the UI thread free while the splash is shown.
                sleep(AppConf.SHOW_INTRO_TIME);
                if (isFinishing()) {// 闪屏未结束就已离开，不再打开下一个界面
                    return;
                }
                // getInt returns 0 when the key is missing, so a fresh install takes the first-run
                // branch.
                int runCount = mSharedPreferences.getInt(AppConf.SHAREDPREFERENCE_RUNCOUNT, 0);
                if (runCount == 0) {
                    // This path writes the counter only when it reads 0, storing 1. Later launches
                    // read 1 and skip the write, so the value only separates the first run from
                    // the rest.
                    runCount += 1;
                    // commit() writes synchronously; this is acceptable because it runs on the
                    // worker thread.
                    mSharedPreferences.edit().putInt(AppConf.SHAREDPREFERENCE_RUNCOUNT, runCount).commit();
                    //如果启动次数为0则进入帮助界面
                    Intent intent = new Intent(IntroActivity.this, HelpActivity.class);
                    intent.putExtra(HelpActivity.isFirstRun, true);
                    startActivity(intent);
                    finish();
                } else {
                    //如果启动次数大于0则进入主菜单界面
                    startActivity(new Intent(IntroActivity.this, MenuActivity.class));
                    finish();
                }
            } catch (InterruptedException e) {
                // An interrupted sleep only prints the trace; no screen is started and the splash
                // stays open.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().AppExit(this);
    }

}

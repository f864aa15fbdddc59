/*
 * Runs a four-page ViewPager tutorial whose close button is visible only on the last page.
 * initWidget must run before initView, because the page listener uses closeBtn and viewPager. The
 * close button opens MenuActivity when the isFirstRun extra is true; otherwise it finishes this
 * screen. Either way it then calls AppExit and systemExit. Back asks for confirmation first.
 */
package com.drarirex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.drarirex.adapter.HelpViewPagerAdapter;
import com.drarirex.util.AppManager;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity {
    /**
     * Intent extra key; IntroActivity sets it to true when the stored launch count is 0.
     */
    public static String isFirstRun = "isFirstRun";
    private ViewPager viewPager;
    private Button closeBtn;
    private ArrayList<View> viewList;
    private View page_1;
    private View page_2;
    private View page_3;
    private View page_4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Order matters: initView attaches a listener that reads viewPager and closeBtn, which
        // initWidget assigns.
        initWidget();
        initView();
    }

    private void initView() {
        viewList = new ArrayList<View>();
        LayoutInflater lf = LayoutInflater.from(this);
        // With a null parent, the root layout params of each page layout are not applied when it
        // is inflated.
        page_1 = lf.inflate(R.layout.viewpager_1, null);
        page_2 = lf.inflate(R.layout.viewpager_2, null);
        page_3 = lf.inflate(R.layout.viewpager_3, null);
        page_4 = lf.inflate(R.layout.viewpager_4, null);
        viewList.add(page_1);
        viewList.add(page_2);
        viewList.add(page_3);
        viewList.add(page_4);
        // The order of viewList gives the page indices that onPageSelected switches on.
        viewPager.setAdapter(new HelpViewPagerAdapter(viewList));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only index 3, the fourth page, shows the button; swiping back to 0–2 hides it
                // again.
                switch (i) {
                    case 0:
                        closeBtn.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        closeBtn.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        closeBtn.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        closeBtn.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initWidget() {
        viewPager = (ViewPager) findViewById(R.id.help_viewpager);
        closeBtn = (Button) findViewById(R.id.help_btn);
        // Hidden from the start because onPageSelected is not called for the initial page 0.
        closeBtn.setVisibility(View.INVISIBLE);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default is false, so when the extra is missing the button takes the finish
                // branch.
                if (getIntent().getBooleanExtra(isFirstRun, false)) {
                    // IntroActivity finishes itself after starting this screen on first run, so
                    // the menu has to be opened from here.
                    startActivity(new Intent(HelpActivity.this, MenuActivity.class));
                    AppManager.getInstance().AppExit(HelpActivity.this);
                    AppManager.getInstance().systemExit();
                } else {
                    finish();
                    AppManager.getInstance().AppExit(HelpActivity.this);
                    AppManager.getInstance().systemExit();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().AppExit(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Confirm calls AppExit and then finish. Cancel has a null listener, so the dialog
            // just closes and the current page stays.
            AlertDialog.Builder quitDialog = new AlertDialog.Builder(this).setTitle("退出确认").setMessage("确定要退出吗？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppManager.getInstance().AppExit(HelpActivity.this);
                    finish();
                }
            }).setNegativeButton("取消", null);
            quitDialog.show();
        }
        // Back is consumed, so the dialog is the only thing it triggers; other keys keep their
        // default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}

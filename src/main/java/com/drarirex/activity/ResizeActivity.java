/*
 * Lets the user frame a picture under a fixed cut-window overlay and save the framed part.
 * onCreate reads the int extra indexs_cixu and makes the matching overlay visible. Holding the
 * left or right button starts a thread that keeps posting leftturn or rightturn to ResizeImgView's
 * static handler until the finger lifts. Save measures the matching cut window and renders the
 * whole window into a drawing cache. It then crops a display-centred rectangle of that size,
 * passes it to SaveBitmapToSDCard.save and opens SaveCompleteDialog. The touch listeners and the
 * turn threads share isleft/isright and leftth/rightth.
 */
package com.drarirex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarirex.util.AppManager;
import com.drarirex.util.CompressFile;
import com.drarirex.util.SaveBitmapToSDCard;
import com.drarirex.view.ResizeImgView;

public class ResizeActivity extends BaseActivity{

	private Button quitBtn,saveBtn,leftBtn,rightBtn;
	/**
	 * Pixel size of the active cut window. It is measured on each save click and used as the crop
	 * size, and it is 0 until the first save.
	 */
	private int width,height;
	private ImageView cutWindow0,cutWindow1,cutWindow2,cutWindow3,cutWindow4,cutWindow5,cutWindow6,cutWindow7;
	private LinearLayout cutWindow00,cutWindow11,cutWindow22,cutWindow33;
	private int index_cixu;    //用于表示点击的是哪一个拼图区域，即程序接下来要产生哪张图片的效果
	public Bitmap bitmap;
	public mHandler mhandler;
	/**
	 * The running hold thread, or null. A thread keeps looping only while it is still the one
	 * stored here, so setting this to null, or to a newer thread, ends it.
	 */
	private leftTh leftth;
	private rightTh rightth;
	/**
	 * Hold flags. Each is set before its thread starts and cleared on UP or CANCEL, and the loop
	 * checks it before every send.
	 */
	private boolean isleft,isright;
	
	private View mView; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resize);
		// Defaults to -1 when the caller passed no indexs_cixu extra.
		index_cixu = getIntent().getIntExtra("indexs_cixu", -1);
		AppManager.getInstance().addActivity(this);
		mhandler = new mHandler();
		initWidget();
		// Only one overlay is made visible. YICUN_ONE and YICUN share cutWindow22, and
		// LIANGCUN_ONE and LIANGCUN_4 share cutWindow33. The last four cases show the single
		// ImageViews cutWindow4 to cutWindow7. Save must measure the view that belongs to the same
		// case.
		if(index_cixu==GalleryActivity.LIANGCUN_1){
			cutWindow00.setVisibility(View.VISIBLE);
		}else if(index_cixu==GalleryActivity.BEIJNG_1){
			cutWindow11.setVisibility(View.VISIBLE);
		}else if(index_cixu==GalleryActivity.YICUN_ONE){
			cutWindow22.setVisibility(View.VISIBLE);
		}else if(index_cixu==GalleryActivity.YICUN){
			cutWindow22.setVisibility(View.VISIBLE);
		}else if(index_cixu==GalleryActivity.LIANGCUN_ONE){
			cutWindow33.setVisibility(View.VISIBLE);
		}else if(index_cixu==GalleryActivity.LIANGCUN_4){
			cutWindow33.setVisibility(View.VISIBLE);
		}
		else if(index_cixu==GalleryActivity.XIAO_LIANGCUN){
			cutWindow4.setVisibility(View.VISIBLE);
		}else if(index_cixu==GalleryActivity.AMERICAN_VISA){
			cutWindow5.setVisibility(View.VISIBLE);
		}
		else if(index_cixu==GalleryActivity.JAPANESE_VISA){
			cutWindow6.setVisibility(View.VISIBLE);
		}else if(index_cixu==GalleryActivity.EUROPE_VISA){
			cutWindow7.setVisibility(View.VISIBLE);
		}
		
		btnListener();
		Log.e("dao zhe le", "dao zhe le");
	}

	private void btnListener() {
		quitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResizeActivity.this.finish();
				AppManager.getInstance().AppExit(ResizeActivity.this);
				AppManager.getInstance().systemExit();
			}
		});
		
		saveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The size comes from the layout bounds at click time, after layout has run, and
				// follows the same case-to-window mapping as onCreate. If no case matches, width
				// and height keep their previous values, which are 0 before any save.
				if(index_cixu==GalleryActivity.LIANGCUN_1){
					width= cutWindow0.getRight()- cutWindow0.getLeft();
					height=cutWindow0.getBottom()-cutWindow0.getTop();
				}else if(index_cixu==GalleryActivity.BEIJNG_1){
					width= cutWindow1.getRight()- cutWindow1.getLeft();
					height=cutWindow1.getBottom()-cutWindow1.getTop();
				}else if(index_cixu==GalleryActivity.YICUN_ONE){
					width= cutWindow2.getRight()- cutWindow2.getLeft();
					height=cutWindow2.getBottom()-cutWindow2.getTop();
				}
				else if(index_cixu==GalleryActivity.YICUN){
					width= cutWindow2.getRight()- cutWindow2.getLeft();
					height=cutWindow2.getBottom()-cutWindow2.getTop();
				}else if(index_cixu==GalleryActivity.LIANGCUN_ONE){
					width= cutWindow3.getRight()- cutWindow3.getLeft();
					height=cutWindow3.getBottom()-cutWindow3.getTop();
				}else if(index_cixu==GalleryActivity.LIANGCUN_4){
					width= cutWindow3.getRight()- cutWindow3.getLeft();
					height=cutWindow3.getBottom()-cutWindow3.getTop();
				}
				
				else if(index_cixu==GalleryActivity.XIAO_LIANGCUN){
					width= cutWindow4.getRight()- cutWindow4.getLeft();
					height=cutWindow4.getBottom()-cutWindow4.getTop();
				}else if(index_cixu==GalleryActivity.AMERICAN_VISA){
					width= cutWindow5.getRight()- cutWindow5.getLeft();
					height=cutWindow5.getBottom()-cutWindow5.getTop();
				}else if(index_cixu==GalleryActivity.JAPANESE_VISA){
					width= cutWindow6.getRight()- cutWindow6.getLeft();
					height=cutWindow6.getBottom()-cutWindow6.getTop();
				}else if(index_cixu==GalleryActivity.EUROPE_VISA){
					width= cutWindow7.getRight()- cutWindow7.getLeft();
					height=cutWindow7.getBottom()-cutWindow7.getTop();
				}
				
				CompressFile.logMemory("ResizeActivity   nei cun da xiao---1");

				// The crop below assumes the cut window is centred on the display and insets it by
				// 2 px on every side. For a 720x1280 display and a 600x400 window it starts at
				// (360-300+2, 640-200+2) = (62, 442) and is 596x396.
				View view = ResizeActivity.this.getWindow().getDecorView();  
				Display display = ResizeActivity.this.getWindowManager().getDefaultDisplay();  
				// Lays the decor view out at the full display size so that its drawing cache
				// covers the whole screen and the crop coordinates are display pixels.
				view.layout(0, 0, display.getWidth(), display.getHeight()); 

				// The cache is built after the layout call so that it reflects that full-screen
				// size.
				view.setDrawingCacheEnabled(true);
				view.buildDrawingCache(); 
				
				CompressFile.logMemory("ResizeActivity   nei cun da xiao---2");
				
				CompressFile.logMemory("ResizeActivity   nei cun da xiao---3");
				
				// getDrawingCache can return null when the view could not be rendered into a
				// cache. In that case a dialog is shown and the return skips the crop. The
				// dialog's button calls AppManager's AppExit and opens GalleryActivity.
				if(view.getDrawingCache()==null){
					AlertDialog.Builder mBuilder = new AlertDialog.Builder(ResizeActivity.this);
					mBuilder.setTitle("提示");
					mBuilder.setMessage("加载图片失败，请重新选择！");
					mBuilder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppManager.getInstance().AppExit(ResizeActivity.this);
							Intent intent = new Intent(ResizeActivity.this,GalleryActivity.class);
							startActivity(intent);
						}
					});
					mBuilder.create();
					mBuilder.show();
					return;
				}
				
				// crop the visible cut window out of the screen capture
				Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(),display.getWidth()/2-width/2+2, display.getHeight()/2-height/2+2, width-4, height-4);
				Log.e("bmp", "bmp.width and hight = "+bmp.getWidth()+","+bmp.getHeight());
				CompressFile.logMemory("ResizeActivity   nei cun da xiao---4");
				// Save gets the cropped bitmap, the index, this activity twice and mhandler.
				// SaveCompleteDialog is started as soon as the call returns.
				SaveBitmapToSDCard.save(bmp, index_cixu, ResizeActivity.this,ResizeActivity.this,mhandler);
				Intent intent = new Intent(ResizeActivity.this,SaveCompleteDialog.class);
				startActivity(intent);
			}
		});
		leftBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A new thread starts only if none is running, so repeated DOWN events do not
				// stack threads. On UP or CANCEL the flag is cleared and the running loop ends
				// after its current sleep, also when a new press has already started the next one.
				if(event.getAction()==MotionEvent.ACTION_DOWN&&leftth==null){
					leftth = new leftTh();
					isleft = true;
					leftth.start();
				}
				if((event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL)&&leftth!=null){
					isleft = false;
					leftth=null;
				}
				// Returning false leaves the event to the button's own handling, so its pressed
				// state still updates.
				return false;
			}
		});
		rightBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same start/stop protocol as the left button, using isright and rightth.
				if(event.getAction()==MotionEvent.ACTION_DOWN&&rightth==null){
					rightth = new rightTh();
					isright = true;
					rightth.start();
				}
				if((event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL)&&rightth!=null){
					isright = false;
					rightth=null;
				}
				return false;
			}
		});
	}
	/**
	 * Binds every view used later. onCreate and the save click call into these fields directly, so
	 * each id must exist in activity_resize.
	 */
	private void initWidget() {
		quitBtn = (Button) findViewById(R.id.resize_quitBtn);
		saveBtn = (Button) findViewById(R.id.resize_saveBtn);
		leftBtn = (Button) findViewById(R.id.resize_left);
		rightBtn = (Button) findViewById(R.id.resize_right);
		
		cutWindow0  = (ImageView) findViewById(R.id.resize_cutwindow0);
		cutWindow1  = (ImageView) findViewById(R.id.resize_cutwindow1);
		cutWindow2  = (ImageView) findViewById(R.id.resize_cutwindow2);
		cutWindow3  = (ImageView) findViewById(R.id.resize_cutwindow3);
		cutWindow4  = (ImageView) findViewById(R.id.resize_cutwindow4);
		cutWindow5  = (ImageView) findViewById(R.id.resize_cutwindow5);
		cutWindow6  = (ImageView) findViewById(R.id.resize_cutwindow6);
		cutWindow7  = (ImageView) findViewById(R.id.resize_cutwindow7);
		
		cutWindow00  = (LinearLayout) findViewById(R.id.resize_cutwindow00);
		cutWindow11  = (LinearLayout) findViewById(R.id.resize_cutwindow11);
		cutWindow22  = (LinearLayout) findViewById(R.id.resize_cutwindow22);
		cutWindow33  = (LinearLayout) findViewById(R.id.resize_cutwindow33);
		
	}
	/**
	 * Returning true swallows Back, so the quit button is the only way to leave this screen. Other
	 * keys keep their default handling.
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);  
	}  
	/**
	 * While isleft holds and it is still leftth, sends leftturn to ResizeImgView every 40 ms, about
	 * 25 times a second. It stops once the UP handler clears isleft and leftth.
	 */
	class leftTh extends Thread{
		@Override
		public void run() {
			super.run();
			while(isleft&&leftth==this){
			try {
				// An exception from the send or the sleep is caught and printed, and the loop then
				// checks its flags again.
				ResizeImgView.mhandler.sendEmptyMessage(ResizeImgView.leftturn);
				sleep(40);
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}
	}
	/**
	 * Mirror of leftTh. It sends rightturn while isright holds and it is still rightth.
	 */
	class rightTh extends Thread{
		@Override
		public void run() {
			super.run();
			while(isright&&rightth==this){
			try {
				ResizeImgView.mhandler.sendEmptyMessage(ResizeImgView.rightturn);
				sleep(40);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	}
	/**
	 * Handed to SaveBitmapToSDCard.save. Its switch has no cases, so any received message only
	 * reaches Handler's default handling.
	 */
	public class mHandler extends Handler {
		@Override
		public void handleMessage(Message mMessage) {
			super.handleMessage(mMessage);
			switch(mMessage.what){

			}
		}
	}
}

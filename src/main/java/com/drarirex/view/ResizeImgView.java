/*
 * Shows one photo that the user can drag with one finger and pinch-zoom with two, and that rotates
 * a degree at a time when messages reach the static handler. The constructor loads the bitmap from
 * the camera buffer file or the album path, falling back to the launcher icon, then fits it to the
 * screen. All later moves, zooms and turns pile up in the one Matrix that onDraw uses. The photo,
 * screen size and handler are static, so screenX and screenY must be set before the view is built,
 * and each new view recycles the previous photo.
 */
package com.drarirex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.drarirex.activity.ChooseFromAlbumActivity;
import com.drarirex.activity.MenuActivity;
import com.drarirex.activity.R;
import com.drarirex.common.BitmapTool;
import com.drarirex.conf.AppConf;
import com.drarirex.util.CompressFile;

import java.io.FileNotFoundException;

public class ResizeImgView extends ImageView {

	/**
	 * Message codes for mHandler; only leftturn and rightturn are acted on in the code shown.
	 */
	public static int leftturn = 1, rightturn = 2, leftturnlong = 3,
			rightturnlong = 4, leftturnstop = 5, rightturnstop = 6;

	private float distance_old, distance_new;// 两手指间的两次距离
	private float point_old_x, point_old_y, point_new_x, point_new_y;// 单手指移动
	private float point1_old_x, point1_old_y, point2_old_x, point2_old_y,
			point1_new_x, point1_new_y, point2_new_x, point2_new_y;// 两手指移动

	private Matrix matrix;
	private int photoWidth;
	private int photoHeight;
	private String path = null;
	/**
	 * Read once, when the view is built: true loads the camera buffer file, false loads the album
	 * path.
	 */
	private Boolean istake = MenuActivity.istake;
	private boolean isMultiTouch = false;

	public static Bitmap photo;

	public static int screenX, screenY;

	public static mHandler mhandler;

	public ResizeImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The bitmap is shared by every instance, so the old one is freed before the new one
		// replaces it.
		if (photo != null) {
			photo.recycle();
			photo = null;
			System.gc();
		}
		if (istake) {
			try {
				//------设为手机屏幕大小
				photo = BitmapTool.getBitmap(AppConf.BUFFER_FILE_1, screenX, screenY); // 从拍照活动拿到拍照图
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				photo = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
			}
		} else {
			path = ChooseFromAlbumActivity.path; // 从相册活动拿到选择图
			if (path == null) {
				photo = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.ic_launcher);
			} else {
				try {
					//------设为手机屏幕大小
					photo = BitmapTool.getBitmap(path, screenX, screenY);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					photo = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
				}
			}
		}
		CompressFile.logMemory("ResizeImgView  nei cun da xiao---1"); // 分配的最大值和已经分配的内存
		photoWidth = photo.getWidth();
		photoHeight = photo.getHeight();
		matrix = new Matrix();
		mhandler = new mHandler();

		Log.d("ResizeImgView", "图片尺寸：" + photoWidth + "*" + photoHeight);
		Log.d("ResizeImgView", "屏幕尺寸" + screenX + "*" + screenY);

		// Landscape images are fitted to the screen width and centred vertically. For a 2000x1000
		// image on a 1080x1920 screen, the scale is 0.54, the scaled height is 540, and y = 960 -
		// 270 - 100 = 590.
		if (photoWidth > photoHeight) // 确保图片始终显示在屏幕中心
			{
				matrix.postScale(screenX * 1.0f / photoWidth,
						screenX * 1.0f / photoWidth);
				matrix.postTranslate(-10, (screenY / 2 - photoHeight
						* screenX * 1.0f / photoWidth / 2) - 100);
			}
			// Portrait images are fitted to the screen height and centred horizontally, then
			// raised by 100.
			if (photoWidth < photoHeight) {
				matrix.postScale(screenY * 1.0f / photoHeight,
						screenY * 1.0f / photoHeight);
				matrix.postTranslate((screenX / 2 - photoWidth * screenY
						* 1.0f / photoHeight / 2) - 10, -100);
			}
			// Square images are fitted to the width, so the x offset comes out to about -10.
			if (photoWidth == photoHeight) {
				matrix.postScale(screenX * 1.0f / photoWidth,
						screenX * 1.0f / photoWidth);
				
				matrix.postTranslate((screenX / 2 - photoWidth * screenX * 1.0f
						/ photoWidth / 2) - 10, (screenY / 2 - photoHeight
						* screenX * 1.0f / photoWidth / 2) - 100);
			}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.drawBitmap(photo, matrix, null);
		canvas.restore();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer index, so POINTER_DOWN and POINTER_UP match whichever finger
		// caused them.
		int ax = event.getAction() & MotionEvent.ACTION_MASK;
		switch (ax) {
			case MotionEvent.ACTION_DOWN: // 按下
				if (event.getPointerCount() == 1) {
					// isMultiTouch stays true after a pinch until all fingers lift, so the finger
					// left on screen cannot make the image jump by a stale offset.
					isMultiTouch = false;
					point_old_x = event.getX();
					point_old_y = event.getY();
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN: // 第二个点按下
				if (event.getPointerCount() == 2) {
					isMultiTouch = true;
					point1_old_x = event.getX(0); // 第一个点的坐标
					point1_old_y = event.getY(0);
					point2_old_x = event.getX(1); // 第二个点的坐标
					point2_old_y = event.getY(1);
					distance_old = (float) Math.sqrt((point1_old_x - point2_old_x)
							* (point1_old_x - point2_old_x)
							+ (point1_old_y - point2_old_y)
							* (point1_old_y - point2_old_y));
				}
				break;
			case MotionEvent.ACTION_MOVE: // 移动
				if (event.getPointerCount() == 2) {
					isMultiTouch = true;
					point1_new_x = event.getX(0); // 第一个点的坐标
					point1_new_y = event.getY(0);
					point2_new_x = event.getX(1); // 第二个点的坐标
					point2_new_y = event.getY(1);
					pinch();
				} else if (event.getPointerCount() == 1 && !isMultiTouch) {
					point_new_x = event.getX();
					point_new_y = event.getY();
					// Moves by the change since the last event, then saves the new point so the
					// next MOVE adds only its own step.
					matrix.postTranslate(point_new_x - point_old_x, point_new_y - point_old_y);
					point_old_x = point_new_x;
					point_old_y = point_new_y;
					this.invalidate(); // 重绘
				}
				break;

			case MotionEvent.ACTION_POINTER_UP: // 第二个点离开
				// During POINTER_UP the count still includes the finger that is lifting, so 2
				// means one finger remains.
				if (event.getPointerCount() == 2) {
					isMultiTouch = true;
					point1_old_x = point1_new_x;
					point1_old_y = point1_new_y;
					point2_old_x = point2_new_x;
					point2_old_y = point2_new_y;
				}
				break;

			case MotionEvent.ACTION_UP: // 抬起
					if (event.getPointerCount() == 1) {
					isMultiTouch = false;
					point_old_x = point_new_x;
					point_old_y = point_new_y;
					}
				break;
		}
		return true;
	}

	private void pinch() {
		distance_new = (float) Math.sqrt((point1_new_x - point2_new_x)
				* (point1_new_x - point2_new_x)
				+ (point1_new_y - point2_new_y)
				* (point1_new_y - point2_new_y));

		// The scale is the ratio of this distance to the last one, applied on top of the earlier
		// zoom: a gap going from 200 to 220 scales by 1.1. The pivot is the screen centre, not the
		// fingers' midpoint.
		matrix.postScale(distance_new / distance_old, distance_new / distance_old, screenX / 2, screenY / 2);
		this.invalidate();
		distance_old = distance_new;
	}

	private void rotate(boolean iskey) {
		if (iskey == true) { // 逆时针旋转
			// Turns one degree per message, so a steady turn needs repeated messages.
			matrix.postRotate(-1, screenX / 2, screenY / 2);
			this.invalidate();
		} else {
			matrix.postRotate(1, screenX / 2, screenY / 2);
			this.invalidate();
		}
	}

	/**
	 * Built without a Looper, so it runs on the thread that constructed the view, where invalidate
	 * may be called.
	 */
	public class mHandler extends Handler {

		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == leftturn) {
				rotate(true);
			}
			if (msg.what == rightturn) {
				rotate(false);
			}
		}
	}
}

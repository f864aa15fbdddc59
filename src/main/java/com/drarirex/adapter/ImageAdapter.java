/*
 * Gallery adapter that turns each drawable id into an ImageView showing the image with a fading,
 * mirrored copy of its lower half beneath it. createReflectedImages builds all the views up front
 * and must run before the gallery asks for views, because getView only returns the prebuilt array
 * entry. Each view is sized to half the screen width and height given to the constructor.
 */
package com.drarirex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 画廊适配器：每种照片样式一张图，图下带渐隐的倒影
 */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private Integer[] mImageIds;
	private ImageView[] mImages;
	private int screenWidth, screenHeight;

	public ImageAdapter(Context c, Integer[] ImageIds, int screenWidth, int screenHeight) {
		mContext = c;
		mImageIds = ImageIds;
		// One slot per id, filled by createReflectedImages in the same order as mImageIds. Until
		// then, every slot is null.
		mImages = new ImageView[mImageIds.length];
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	/**
	 * 为每张图做出带倒影的图片
	 */
	public void createReflectedImages() {
		final int reflectionGap = 4;
		int index = 0;
		for (int imageId : mImageIds) {
			Bitmap originalImage = BitmapFactory.decodeResource(mContext.getResources(), imageId);
			int width = originalImage.getWidth();
			int height = originalImage.getHeight();

			// 下半部分上下翻转作倒影
			Matrix matrix = new Matrix();
			matrix.preScale(1, -1);
			// Copies the bottom half of the rows and flips them with the -1 y scale. For example,
			// a 101-row image gives height/2 = 50 rows, starting at row 50.
			Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height / 2, width, height / 2, matrix, false);
			// The canvas is tall enough for the original plus half its height. For example, a
			// source 200 high gives 300.
			Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + height / 2, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmapWithReflection);
			canvas.drawBitmap(originalImage, 0, 0, null);
			canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

			// 倒影由浅到透明
			Paint paint = new Paint();
			LinearGradient shader = new LinearGradient(0, height, 0, bitmapWithReflection.getHeight() + reflectionGap,
					0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
			paint.setShader(shader);
			// DST_IN keeps the reflection already drawn but multiplies its alpha by the gradient's
			// alpha, so the reflection fades out instead of being painted over.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + reflectionGap, paint);
			// The source bitmaps are not needed once they are drawn onto the new canvas.
			originalImage.recycle();
			reflectionImage.recycle();

			ImageView imageView = new ImageView(mContext);
			imageView.setImageBitmap(bitmapWithReflection);
			imageView.setLayoutParams(new Gallery.LayoutParams(screenWidth / 2, screenHeight / 2));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mImages[index++] = imageView;
		}
	}

	@Override
	public int getCount() {
		return mImageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mImages[position];
	}
}

/*
 * Turns a source bitmap into a finished ID photo, with size and layout chosen by matching position
 * against GalleryActivity constants. It then saves the result as a JPEG under PHOTO_WRITE_PATH,
 * adds it to the media store, broadcasts a media scan and sends message 0 to the handler.
 * Single-photo cases scale the source to a fixed pixel size. Sheet cases scale once and tile
 * copies on a white canvas with 40 px margins and 40 px gaps. Two cases re-encode at lower quality
 * until the file fits a size limit.
 */
package com.drarirex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.drarirex.activity.GalleryActivity;
import com.drarirex.conf.AppConf;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveBitmapToSDCard {
	
	@SuppressLint("SimpleDateFormat")
    public static void save(Bitmap bitmap, int position, Context context, Activity activity, Handler mHandler) {
		Bitmap bm = null;
		Log.e("SaveBitmapToSDCard----yuanshi", "原尺寸："+bitmap.getWidth()+"*"+bitmap.getHeight() + ","+position);
		// Scaling each axis by target/source forces an exact output size whatever the source is,
		// without keeping the aspect ratio. For example, a 600x800 source under LIANGCUN_1 gets
		// factors 100/600 and 130/800 and comes out at about 100x130.
		Matrix matrix = new Matrix(); 
		if(position == GalleryActivity.LIANGCUN_1 ){
			//两寸照片
			Log.e("LIANGCUN_1","LIANGCUN_1");
			// This 100x130 single photo is the only case held under the 19 KB limit further down.
			matrix.postScale(100f/bitmap.getWidth(), 130f/bitmap.getHeight());
			bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}else if(position == GalleryActivity.YICUN_ONE){
			//一寸，证件照片
			matrix.postScale(295f/bitmap.getWidth(), 413f/bitmap.getHeight());
			// Single photo at 295x413, saved without a size limit.
			bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}else if(position == GalleryActivity.YICUN){
			//一寸，排版照片
			Log.e("YICUN","YICUN");
			matrix.postScale(295f/bitmap.getWidth(), 413f/bitmap.getHeight());
			// One scaled copy is drawn eight times below instead of scaling eight times.
			Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			int width = bitmap1.getWidth();
			int height = bitmap1.getHeight();
			Log.e("Bitmap.createBitmap-----bitmap1", width+","+height);
			// Four columns and two rows. With 295x413 tiles the sheet is 295*4+200 = 1380 wide and
			// 413*2+120 = 946 high: five 40 px borders across and three down.
			bm = Bitmap.createBitmap(width*4 + 200, height*2+ 120, Bitmap.Config.ARGB_8888);//一张照片 四寸
			Log.e("Bitmap.createBitmap-----1", bm.getWidth()+","+bm.getHeight());
			Paint paint = new Paint();
			Canvas cv = new Canvas(bm);
			cv.drawColor(Color.WHITE);  
			// Column x positions are 40, w+80, 2w+120 and 3w+160, each step being the tile width
			// plus a 40 px gap. The second row starts at height+80.
			cv.drawBitmap(bitmap1, 40, 40, paint);
			cv.drawBitmap(bitmap1, width+80, 40, paint);
			cv.drawBitmap(bitmap1, width*2+120, 40, paint);
			cv.drawBitmap(bitmap1, width*3+160, 40, paint);
			cv.drawBitmap(bitmap1, 40, height+80, paint);
			cv.drawBitmap(bitmap1, width+80, height+80, paint);
			cv.drawBitmap(bitmap1, width*2+120, height+80, paint);
			cv.drawBitmap(bitmap1, width*3+160, height+80, paint);
			// The tiles are already in bm once the draws return; this save/restore pair leaves the
			// pixels as they are.
			cv.save(Canvas.ALL_SAVE_FLAG);  
			//Saves the entire matrix and clip stack 
			cv.restore();
		}else if(position == GalleryActivity.LIANGCUN_ONE){
			//两寸，证件照片
			matrix.postScale(413f/bitmap.getWidth(), 626f/bitmap.getHeight());
			// Single photo at 413x626.
			bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}else if(position == GalleryActivity.LIANGCUN_4){
			//两寸，排版照片
			Log.e("LIANGCUN_4","LIANGCUN_4");
			matrix.postScale(413f/bitmap.getWidth(), 626f/bitmap.getHeight());
			Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			Log.e("Bitmap.createBitmap", bitmap1.getWidth()+","+bitmap1.getHeight());
			int width = bitmap1.getWidth();
			int height = bitmap1.getHeight();
			// Two by two: 413x626 tiles give a sheet of 946x1372.
			bm = Bitmap.createBitmap(width*2 + 120, height*2+ 120, Bitmap.Config.ARGB_8888);//一张照片 四寸
			Paint paint = new Paint();
			Canvas cv = new Canvas(bm);
			cv.drawColor(Color.WHITE);  
			cv.drawBitmap(bitmap1, 40, 40, paint);
			cv.drawBitmap(bitmap1, width+80, 40, paint);
			cv.drawBitmap(bitmap1, 40, height+80, paint);
			cv.drawBitmap(bitmap1, width+80, height+80, paint);
			cv.save(Canvas.ALL_SAVE_FLAG);  
			//Saves the entire matrix and clip stack 
			cv.restore();
		}else if(position == GalleryActivity.XIAO_LIANGCUN){
			//两寸，排版照片
			Log.e("XIAO_LIANGCUN","XIAO_LIANGCUN");
			// 390x567 tiles on a two by two sheet of 900x1254.
			matrix.postScale(390f/bitmap.getWidth(), 567f/bitmap.getHeight());
			Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			Log.e("Bitmap.createBitmap", bitmap1.getWidth()+","+bitmap1.getHeight());
			int width = bitmap1.getWidth();
			int height = bitmap1.getHeight();
			bm = Bitmap.createBitmap(width*2 + 120, height*2+ 120, Bitmap.Config.ARGB_8888);//一张照片 四寸
			Paint paint = new Paint();
			Canvas cv = new Canvas(bm);
			cv.drawColor(Color.WHITE);  
			cv.drawBitmap(bitmap1, 40, 40, paint);
			cv.drawBitmap(bitmap1, width+80, 40, paint);
			cv.drawBitmap(bitmap1, 40, height+80, paint);
			cv.drawBitmap(bitmap1, width+80, height+80, paint);
			cv.save(Canvas.ALL_SAVE_FLAG);  
			//Saves the entire matrix and clip stack 
			cv.restore();
		}else if(position == GalleryActivity.AMERICAN_VISA){
			//两寸，美国排版照片
			Log.e("AMERICAN_VISA","AMERICAN_VISA");
			// Square 630x630 tiles in one column of two, so the sheet is 710 wide and 1380 high.
			matrix.postScale(630f/bitmap.getWidth(), 630f/bitmap.getHeight());
			Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			Log.e("Bitmap.createBitmap", bitmap1.getWidth()+","+bitmap1.getHeight());
			int width = bitmap1.getWidth();
			int height = bitmap1.getHeight();
			bm = Bitmap.createBitmap(width+80, height*2+ 120, Bitmap.Config.ARGB_8888);//一张照片 四寸
			Log.e("Bitmap.createBitmap-----333",bm.getWidth()+","+bm.getHeight());
			Paint paint = new Paint();
			Canvas cv = new Canvas(bm);
			cv.drawColor(Color.WHITE);  
			cv.drawBitmap(bitmap1, 40, 40, paint);
			cv.drawBitmap(bitmap1, 40, height+80, paint);
			cv.save(Canvas.ALL_SAVE_FLAG);  
			//Saves the entire matrix and clip stack 
			cv.restore();
		}else if(position == GalleryActivity.JAPANESE_VISA){
			//两寸，日版排版照片
			Log.e("JAPANESE_VISA","JAPANESE_VISA");
			// Square 531x531 tiles in one column of two, giving a sheet of 611x1182.
			matrix.postScale(531f/bitmap.getWidth(), 531f/bitmap.getHeight());
			Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			Log.e("Bitmap.createBitmap", bitmap1.getWidth()+","+bitmap1.getHeight());
			int width = bitmap1.getWidth();
			int height = bitmap1.getHeight();
			bm = Bitmap.createBitmap(width+80, height*2+ 120, Bitmap.Config.ARGB_8888);//一张照片 四寸
			Paint paint = new Paint();
			Canvas cv = new Canvas(bm);
			cv.drawColor(Color.WHITE);  
			cv.drawBitmap(bitmap1, 40, 40, paint);
			cv.drawBitmap(bitmap1, 40, height+80, paint);
			cv.save(Canvas.ALL_SAVE_FLAG);  
			//Saves the entire matrix and clip stack 
			cv.restore();
		}else if(position == GalleryActivity.EUROPE_VISA){
			//两寸，欧版排版照片
			Log.e("EUROPE_VISA","EUROPE_VISA");
			// 413x513 tiles on a two by two sheet of 946x1146.
			matrix.postScale(413f/bitmap.getWidth(), 513f/bitmap.getHeight());
			Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			Log.e("Bitmap.createBitmap", bitmap1.getWidth()+","+bitmap1.getHeight());
			int width = bitmap1.getWidth();
			int height = bitmap1.getHeight();
			bm = Bitmap.createBitmap(width*2 + 120, height*2+ 120, Bitmap.Config.ARGB_8888);//一张照片 四寸
			Paint paint = new Paint();
			Canvas cv = new Canvas(bm);
			cv.drawColor(Color.WHITE);  
			cv.drawBitmap(bitmap1, 40, 40, paint);
			cv.drawBitmap(bitmap1, width+80, 40, paint);
			cv.drawBitmap(bitmap1, 40, height+80, paint);
			cv.drawBitmap(bitmap1, width+80, height+80, paint);
			cv.save(Canvas.ALL_SAVE_FLAG);  
			//Saves the entire matrix and clip stack 
			cv.restore();
		}else if(position == GalleryActivity.BEIJNG_1 ){
			// Single photo at 440x660, the only other case held to a size limit (100 KB) below.
			matrix.postScale(440f/bitmap.getWidth(), 660f/bitmap.getHeight());
			bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			Log.e("BEIJNG_1","BEIJNG_1");
		}
		// position must match one of the branches above; otherwise bm is still null and this call
		// throws NullPointerException before anything is written.
		Log.e("SaveBitmapToSDCard", "最终尺寸："+bm.getWidth()+"*"+bm.getHeight());
		// Every case first encodes at full quality. Only the two size-limited cases lower it.
		int iCompressRadio = 100;//定义压缩的质量
		File photoDirFile = new File(AppConf.PHOTO_WRITE_PATH);
		// mkdir creates only the last directory level, so the DCIM directory above it must already
		// exist.
		if (!photoDirFile.exists()) {
			photoDirFile.mkdir();
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        Date   curDate    =   new   Date(System.currentTimeMillis());//获取当前时间
        String   time  =   df.format(curDate); 
        // The name carries a 14-digit timestamp down to the second, so two saves in the same
        // second share one name and the second overwrites the first.
        String filename = AppConf.PHOTO_WRITE_PATH + File.separator  + "ht_choosephoto_" + time + ".jpg";// 定义成品照片路径
		if(position == GalleryActivity.LIANGCUN_1 ){
			try {// 对图片质量进行压缩，小于19k
				FileOutputStream fos = new FileOutputStream(filename);
				bm.compress(Bitmap.CompressFormat.JPEG, iCompressRadio, fos);
				fos.close();
		        // Integer division means the loop stops once the file is under 19456 bytes.
		        // Quality steps 100, 90, 80 and so on. If quality 0 is still too large, the next
		        // step passes -10, which compress rejects with IllegalArgumentException. The catch
		        // below then ends the save with no media entry and no handler message.
		        while (((new File(filename)).length() / 1024) >= 19) { 
					iCompressRadio = iCompressRadio - 10;
					fos = new FileOutputStream(filename);
					bm.compress(Bitmap.CompressFormat.JPEG, iCompressRadio, fos);
					fos.close();
				}
				// Adds the saved file to the media store, using its file name as both title and
				// description.
				MediaStore.Images.Media.insertImage(context.getContentResolver(),
		                filename, new File(filename).getName(), new File(filename).getName());
		        // Also asks the media scanner to index the same file, so galleries see it.
		        Intent intent =   new   Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
		        Uri uri  = Uri.fromFile( new   File(filename));  
		        intent.setData( uri);//通知更新媒体数据库
		        activity.sendBroadcast( intent);  
				// 保存完成，通知提示保存成功
				mHandler.sendEmptyMessage(0);
				// Recycling comes last because bm cannot be drawn or compressed once recycled.
				bm.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		 
		}else if(position == GalleryActivity.BEIJNG_1){
			try {// 对图片质量进行压缩，使其小于100k（降低质量只会更小，质量100时仍小于35k的照片保持原样）
				FileOutputStream fos = new FileOutputStream(filename);
				bm.compress(Bitmap.CompressFormat.JPEG, iCompressRadio, fos);
				fos.close();
		        // Same stepping as the 19 KB loop, with the file passing once it is under 102400
		        // bytes.
		        while (((new File(filename)).length() / 1024) >= 100) { 
					iCompressRadio = iCompressRadio - 10;
					fos = new FileOutputStream(filename);
					bm.compress(Bitmap.CompressFormat.JPEG, iCompressRadio, fos);
					fos.close();
				}
				MediaStore.Images.Media.insertImage(context.getContentResolver(),
		                filename, new File(filename).getName(), new File(filename).getName());
		        Intent intent =   new   Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
		        Uri uri  = Uri.fromFile( new   File(filename));  
		        intent.setData( uri);//通知更新媒体数据库
		        activity.sendBroadcast( intent);  
				// 保存完成，通知提示保存成功
				mHandler.sendEmptyMessage(0);
				bm.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				// All other cases are written once at quality 100 with no size check.
				FileOutputStream fos = new FileOutputStream(filename);
				bm.compress(Bitmap.CompressFormat.JPEG, iCompressRadio, fos);
				fos.close();
				MediaStore.Images.Media.insertImage(context.getContentResolver(),
		                filename, new File(filename).getName(), new File(filename).getName());
		        Intent intent =   new   Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
		        Uri uri  = Uri.fromFile( new   File(filename));  
		        intent.setData( uri);//通知更新媒体数据库
		        activity.sendBroadcast( intent);  
				// 保存完成，通知提示保存成功
				mHandler.sendEmptyMessage(0);
				// bm is recycled only on success; an exception skips this line along with the
				// handler message.
				bm.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
}

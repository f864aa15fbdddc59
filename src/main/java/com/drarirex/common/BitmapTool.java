/*
 * Loads an image file downsampled toward a target size. A bounds-only decode reads the dimensions,
 * and a second decode uses the chosen sample.
 */
package com.drarirex.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

public class BitmapTool {

	/**
	 * 按大约 width*height 的大小采样读取图片文件，文件不存在时抛出 FileNotFoundException
	 */
	public static Bitmap getBitmap(String path, int width, int height) throws FileNotFoundException {
		if (!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		if (width > 0 && height > 0) {
			// Takes the smaller of the two integer ratios, with a minimum of 1. For example, a
			// 4000x3000 file with a 1000x1000 target gives min(4,3) = 3.
			sample = Math.max(1, Math.min(opts.outWidth / width, opts.outHeight / height));
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}

/*
 * Gallery subclass with only the inflation constructor, so it can be declared in a layout.
 */
package com.drarirex.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 照片样式的画廊，布局 gallery 里的 Gallery01
 */
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Pairs a drawable resource id with its position number.
 */
package com.drarirex.common;

/**
 * 一种照片样式的图片资源和它的序号
 */
public class Imager_Index {

	private int image;
	private int index;

	public Imager_Index(int image, int index) {
		this.image = image;
		this.index = index;
	}
}

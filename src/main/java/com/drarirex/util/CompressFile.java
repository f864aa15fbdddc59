/*
 * Logs the VM's maximum heap and its currently allocated heap, comma separated, at error level.
 */
package com.drarirex.util;

import android.util.Log;

public class CompressFile {

	/**
	 * 打印当前分配的最大内存和已分配的内存
	 */
	public static void logMemory(String tag) {
		Log.e(tag, Runtime.getRuntime().maxMemory() + "," + Runtime.getRuntime().totalMemory());
	}
}

/*
 * Shared constants: the version string, the intro delay, storage paths, remote addresses for the
 * recommendation list, banner and update check, and the shared-preference file and key names. The
 * paths built from Environment are computed once when the class loads.
 */
package com.drarirex.conf;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;

@SuppressLint({ "NewApi", "SdCardPath" })
public class AppConf {

	public static final String VERSION = "1.11";// 应用程序版本号
	
	// For example, 2000 ms keeps the intro page up for two seconds.
	public static final long SHOW_INTRO_TIME = 2000;// 展示引导页的时间(ms)
	

	
	// Resolves to the external storage root followed by DCIM/camera. SaveBitmapToSDCard writes its
	// finished photos here.
	@SuppressLint("NewApi")
	public static String PHOTO_WRITE_PATH = Environment
			.getExternalStorageDirectory() + File.separator + 
			Environment.DIRECTORY_DCIM   
			+ File.separator + "camera";// 定义选取成品照片存放的路径
	// Lies inside BUFFER_PATH, so that directory must exist before this file can be written.
	public static String BUFFER_FILE =  Environment
               .getExternalStorageDirectory()
                + File.separator + "photochoosebuffer" + File.separator + "temp.jpg";	// 定义暂时存放图片的路径&名称，比如剪切的临时图片
	public static String BUFFER_PATH =  Environment
               .getExternalStorageDirectory()
                + File.separator + "photochoosebuffer";	// 定义暂时存放图片的目录
	
	// Unlike the paths above, these two are fixed absolute strings and do not follow Environment.
	public static String BUFFER_PATH_1 = "/mnt/sdcard/photochoosebuffer_1";
	public static String BUFFER_FILE_1 = "/mnt/sdcard/photochoosebuffer_1/temp.jpg";
	
	
	//获取推荐应用json数据的地址
    public static String SuggestAPP_NET_PATH = "http://app.vendor.example/download/AllRecommend_App_List.txt";
    //默认保存json文件的地址
    public static String SuggestAPP_LOCAL_PATH = BUFFER_PATH + File.separator + "json.txt";
    //load 推荐应用的图片的默认存储目录
    public static String SuggestAPP_IMG_LOCAL_PATH = BUFFER_PATH + File.separator + "cache";
    
    //欢迎界面图片的网络获取地址
    public static String HUATU_DOWNLOAD = "http://app.vendor.example/download/GeneralBanner";
    
    //版本检测网址
    public static String CHECK_UPDATE_URL = "http://app.vendor.example/download/Android/verCheck.txt";

	
	// Name of the preference file, and the key under which a run count is kept in it.
	public static final String SHAREDPREFERENCE_NAME = "PhotoChoose";
	public static final String SHAREDPREFERENCE_RUNCOUNT = "RunCount";
}

/*
 * Holds one recommended app as plain strings (id, name, icon address, store address, total size,
 * description) together with a decoded icon bitmap. The list adapter reads the name, description
 * and bitmap for display, and reads the store address when the download button is tapped.
 */
package com.drarirex.entity;

import android.graphics.Bitmap;

public class SuggestAPPEntity {

	
	/**
	 * Arguments are stored in the given order. The bitmap may be null here and filled in later
	 * through setAppbitmap.
	 */
	public SuggestAPPEntity(String id, String name, String picurl,
			String storeurl, String totalsize, String discribe,Bitmap bitmap) {
		super();
		this.appid = id;
		this.appname = name;
		this.apppicurl = picurl;
		this.appstoreurl = storeurl;
		this.apptotalsize = totalsize;
		this.appdiscribe = discribe;
		this.appbitmap = bitmap;
	}
	
	
	private Bitmap appbitmap;
	public Bitmap getAppbitmap() {
		return appbitmap;
	}

	public void setAppbitmap(Bitmap appbitmap) {
		this.appbitmap = appbitmap;
	}

	private String appid;
	private String appname;
	private String apppicurl;
	/**
	 * Parsed with Uri.parse and opened with ACTION_VIEW when the row's button is tapped.
	 */
	private String appstoreurl;
	/**
	 * Kept as text exactly as received; nothing here converts it to a number.
	 */
	private String apptotalsize;
	private String appdiscribe;
	
	
	public String getAppid() {
		return appid;
	}


	public void setAppid(String appid) {
		this.appid = appid;
	}


	public String getAppname() {
		return appname;
	}


	public void setAppname(String appname) {
		this.appname = appname;
	}


	public String getApppicurl() {
		return apppicurl;
	}


	public void setApppicurl(String apppicurl) {
		this.apppicurl = apppicurl;
	}


	public String getAppstoreurl() {
		return appstoreurl;
	}


	public void setAppstoreurl(String appstoreurl) {
		this.appstoreurl = appstoreurl;
	}


	public String getApptotalsize() {
		return apptotalsize;
	}


	public void setApptotalsize(String apptotalsize) {
		this.apptotalsize = apptotalsize;
	}


	public String getAppdiscribe() {
		return appdiscribe;
	}


	public void setAppdiscribe(String appdiscribe) {
		this.appdiscribe = appdiscribe;
	}

}

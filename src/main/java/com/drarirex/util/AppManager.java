/*
 * Process-wide singleton list of the activities that registered themselves, so they can all be
 * finished together. The list holds strong references to them until AppExit clears it.
 */
package com.drarirex.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面管理：记下打开的界面，退出时一并关闭
 */
public class AppManager {

	private static AppManager instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭记下的所有界面
	 */
	public synchronized void AppExit(Context context) {
		// Copies the list, then clears it. The loop walks a snapshot, and the manager is already
		// empty while the finishes run.
		List<Activity> list = new ArrayList<Activity>(activityList);
		activityList.clear();
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束进程
	 */
	public void systemExit() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}

/*
 * Application subclass that stores itself in a static field in onCreate, so static helpers can
 * show toasts and logs without a Context. It also keeps file-name constants and mutable screen and
 * size settings.
 */
package com.belnovia.Cat.utils;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class App extends Application {
	private static App mInstance;

	public static final String imageobjectName = "a1.c";
	public static final String modeInfoName = "modeInfo.txt";
	public static final String paramObjectName = "wall3";

	/**
	 * These defaults apply until other code overwrites them.
	 */
	public static int screenWidthpx = 800;// 宽度px
	public static int screenHeightpx = 960;// 高度px

	public static boolean singleStatus = false;// 桌面

	public static int desiredMinimumWidth = 1;
	public static int DesiredMinimumHeight = 1;
	private ArrayList<String> mData;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static App getInstance() {
		return mInstance;
	}

	/**
	 * Valid only after onCreate has set mInstance. Concatenating with "" turns a null msg into the
	 * text "null".
	 */
	public static void showToast(Object msg) {
		Toast.makeText(mInstance, "" + msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLog(Object msg) {
		Log.i("SZWallpaper", "" + msg);
	}

	// 垃圾回收
	public void callGc() {
		// gc函数在JVM中优先级别较低，所以不保证立刻执行
		System.gc();
	}
}

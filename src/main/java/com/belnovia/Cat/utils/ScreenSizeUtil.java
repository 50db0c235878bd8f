/*
 * Constructing it is its whole effect. It stores the display's pixel size and the wallpaper
 * manager's desired minimum wallpaper size in App's static fields, overwriting any earlier values.
 */
package com.belnovia.Cat.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.util.DisplayMetrics;

/**
 * 读取屏幕尺寸和壁纸期望尺寸，存入App
 */
public class ScreenSizeUtil {

	public ScreenSizeUtil(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		App.screenWidthpx = dm.widthPixels;
		App.screenHeightpx = dm.heightPixels;
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
		App.desiredMinimumWidth = wallpaperManager.getDesiredMinimumWidth();
		App.DesiredMinimumHeight = wallpaperManager.getDesiredMinimumHeight();
	}
}

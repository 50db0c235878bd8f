/*
 * Pager whose pages are local file paths, each decoded synchronously into a scaled bitmap when the
 * page is created.
 */
package com.belnovia.Cat.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 本地大图浏览：每个文件一页
 */
public class ViewPagerAdapter extends BasePagerAdapters {

	public ViewPagerAdapter(Context context, ArrayList<String> paths) {
		super(context, paths);
	}

	@Override
	protected void showImage(String path, ImageView imageView) {
		imageView.setImageBitmap(WallpaperUtil.ScaleCacheBitmapForPath(path));
	}
}

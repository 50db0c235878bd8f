/*
 * Fills a grid with one ImageView cell per file path, showing a scaled bitmap from
 * WallpaperUtil.ScaleCacheBitmapForPath. Cells come from the static cell helper, which the online
 * grid adapter also calls.
 */
package com.belnovia.Cat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belnovia.Cat.R;

import java.util.List;

/**
 * 照片墙：每个路径一个格子，显示缩小后的图片
 */
public class GridViewAdapter extends ArrayAdapter<String> {

	public GridViewAdapter(Context context, int textViewResourceId,
			List<String> objects, GridView photoWall) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = cell(convertView, parent);
		imageView.setImageBitmap(WallpaperUtil
				.ScaleCacheBitmapForPath(getItem(position)));
		return imageView;
	}

	/** 复用或新建一个格子，格子就是其中的imageView */
	static ImageView cell(View convertView, ViewGroup parent) {
		// A recycled view is cast straight to ImageView, so gridview_item's root must be an
		// ImageView or this throws ClassCastException.
		if (convertView != null) {
			return (ImageView) convertView;
		}
		// attachToRoot is false because the grid attaches the cell itself; parent only supplies
		// layout params.
		return (ImageView) LayoutInflater.from(parent.getContext()).inflate(
				R.layout.gridview_item, parent, false);
	}
}

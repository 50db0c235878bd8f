/*
 * Grid adapter over Picture objects. Each cell comes from GridViewAdapter.cell, and the picture's
 * URL and that cell go to this adapter's ImageDownLoader, which places the image.
 */
package com.belnovia.Cat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belnovia.Cat.entity.Picture;
import com.belnovia.Cat.httputils.ImageDownLoader;

import java.util.ArrayList;

/**
 * 在线分类的照片墙：每个Picture一个格子，图片从其url下载
 */
public class GridViewOnlineFirstAdapter extends ArrayAdapter<Picture> {
	/**
	 * One loader per adapter, shared by every cell it builds.
	 */
	private final ImageDownLoader mImageDownLoader = new ImageDownLoader();

	public GridViewOnlineFirstAdapter(Context context,
			ArrayList<Picture> pictures, GridView gridView) {
		// Resource id 0 is never used, because getView builds cells itself.
		super(context, 0, pictures);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = GridViewAdapter.cell(convertView, parent);
		mImageDownLoader.downloadImage(getItem(position).getUrl(), imageView);
		return imageView;
	}
}

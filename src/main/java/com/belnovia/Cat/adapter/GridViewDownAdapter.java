/*
 * The same path grid as GridViewAdapter, plus a public static flag shared by every instance and
 * readable from any screen.
 */
package com.belnovia.Cat.adapter;

import android.content.Context;
import android.widget.GridView;

import java.util.List;

/**
 * 下载记录的照片墙
 */
public class GridViewDownAdapter extends GridViewAdapter {
	/** 下载或删除改变了列表时置为true */
	public static boolean isFirstEnterThisActivitys = true;

	public GridViewDownAdapter(Context context, int textViewResourceId,
			List<String> objects, GridView photoWall) {
		super(context, textViewResourceId, objects, photoWall);
	}
}

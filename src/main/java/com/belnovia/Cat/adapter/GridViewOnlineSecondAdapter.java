/*
 * Behaves exactly like GridViewOnlineFirstAdapter as a separate type; every argument is passed
 * unchanged to the parent constructor.
 */
package com.belnovia.Cat.adapter;

import android.content.Context;
import android.widget.GridView;

import com.belnovia.Cat.entity.Picture;

import java.util.ArrayList;

/**
 * 在线专辑的缩略图墙
 */
public class GridViewOnlineSecondAdapter extends GridViewOnlineFirstAdapter {

	public GridViewOnlineSecondAdapter(Context context,
			ArrayList<Picture> pictures, GridView gridView) {
		super(context, pictures, gridView);
	}
}

/*
 * A ViewPager that adds no behaviour; the two-argument constructor lets layout XML inflate it.
 */
package com.belnovia.Cat.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 在线大图浏览的ViewPager，在布局中以viewer出现
 */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

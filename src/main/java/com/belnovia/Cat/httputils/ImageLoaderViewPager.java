/*
 * An ImageDownLoader that adds only a constructor taking a Context.
 */
package com.belnovia.Cat.httputils;

import android.content.Context;

/**
 * 大图浏览用的加载器，与缩略图共用ImageDownLoader的缓存
 */
public class ImageLoaderViewPager extends ImageDownLoader {

	public ImageLoaderViewPager(Context context) {
	}
}

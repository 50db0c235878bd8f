/*
 * Pager whose pages are URLs: each page's ImageView is handed to an ImageLoaderViewPager, which
 * downloads the image into it.
 */
package com.belnovia.Cat.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.belnovia.Cat.httputils.ImageLoaderViewPager;

import java.util.ArrayList;

/**
 * 在线大图浏览：每个url一页，图片在后台下载
 */
public class OnlineViewPagerAdapter extends BasePagerAdapters {
	/**
	 * Created once in the constructor, so it exists before any page is built and is shared by all
	 * pages.
	 */
	private final ImageLoaderViewPager mImageLoader;

	public OnlineViewPagerAdapter(Context context, ArrayList<String> urls) {
		super(context, urls);
		mImageLoader = new ImageLoaderViewPager(context);
	}

	@Override
	protected void showImage(String url, ImageView imageView) {
		mImageLoader.downloadImage(url, imageView);
	}
}

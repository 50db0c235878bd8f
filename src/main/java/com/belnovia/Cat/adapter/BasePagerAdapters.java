/*
 * Shows one page per string in the list, each page a full-size ImageView that the subclass fills
 * through showImage. The ViewPager calls instantiateItem to build a page and destroyItem to remove
 * it. The page view is also the key object, so isViewFromObject compares the two by identity.
 * setPrimaryItem fires the listener only when the position differs from the last one recorded.
 */
package com.belnovia.Cat.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 每张图片一页的PagerAdapter，当前页改变时通知监听者
 */
public abstract class BasePagerAdapters extends PagerAdapter {

	public interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}

	protected final Context mContext;
	protected final ArrayList<String> mResources;
	private OnItemChangeListener mOnItemChangeListener;
	/**
	 * Starts at -1, which no page index equals, so the first setPrimaryItem call always notifies.
	 */
	private int mCurrentPosition = -1;

	public BasePagerAdapters(Context context, ArrayList<String> resources) {
		mContext = context;
		mResources = resources;
	}

	/** 在imageView上显示resource指向的图片 */
	protected abstract void showImage(String resource, ImageView imageView);

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		mOnItemChangeListener = listener;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// ViewPager calls setPrimaryItem on every populate pass, even for the same page, so this
		// check keeps the listener to one call per change.
		if (mCurrentPosition != position) {
			mCurrentPosition = position;
			if (mOnItemChangeListener != null) {
				mOnItemChangeListener.onItemChange(position);
			}
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		showImage(mResources.get(position), imageView);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public int getCount() {
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

/*
 * An ImageView that attaches a PhotoViewAttacher to itself and re-fits the image each time a
 * drawable is set.
 */
package com.belnovia.Cat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 可双击缩放的ImageView
 */
public class PhotoView extends ImageView {
	private final PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		super(context);
		mAttacher = new PhotoViewAttacher(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// mAttacher is still null for any call made before the constructor body assigns it, so
		// such calls skip the update.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}
}

/*
 * Zooms an ImageView through its image matrix. The base matrix fits the drawable centred in the
 * view, the supplementary matrix holds the zoom around a focus point, and the draw matrix is the
 * two combined and pushed to the view. update recomputes the base and resets the zoom; a double
 * tap toggles between 1x and MAX_SCALE.
 */
package com.belnovia.Cat.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 通过图片矩阵缩放ImageView：图片居中适应，双击放大，再双击还原
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener
		implements View.OnTouchListener, View.OnLayoutChangeListener {
	private static final float MAX_SCALE = 3.0f;
	private final ImageView mImageView;
	private final GestureDetector mGestureDetector;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private float mScale = 1.0f;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		// Without MATRIX scale type the view ignores setImageMatrix.
		mImageView.setScaleType(ScaleType.MATRIX);
		mImageView.setOnTouchListener(this);
		mImageView.addOnLayoutChangeListener(this);
		mGestureDetector = new GestureDetector(imageView.getContext(), this);
	}

	/** 图片或大小改变后重新居中适应并还原缩放 */
	public void update() {
		Drawable drawable = mImageView.getDrawable();
		if (drawable != null) {
			// Example: a 200x100 drawable in a 400x400 view scales by 2 to 400x200 and shifts 100
			// down to centre it.
			mBaseMatrix.setRectToRect(
					new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, mImageView.getWidth(), mImageView.getHeight()),
					Matrix.ScaleToFit.CENTER);
		}
		zoomTo(1.0f, 0, 0);
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		mScale = scale;
		mSuppMatrix.setScale(scale, scale, focusX, focusY);
		mDrawMatrix.set(mBaseMatrix);
		// postConcat applies the zoom after the fit, so the focus point is in view coordinates,
		// matching tap positions.
		mDrawMatrix.postConcat(mSuppMatrix);
		mImageView.setImageMatrix(mDrawMatrix);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down keeps the detector receiving the rest of the gesture, which
		// double-tap detection needs.
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Any scale below MAX_SCALE jumps to MAX_SCALE, and MAX_SCALE resets to 1.
		zoomTo(mScale < MAX_SCALE ? MAX_SCALE : 1.0f, e.getX(), e.getY());
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Only a change in width or height refits the image; a pure move does not.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}
}

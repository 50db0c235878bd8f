/*
 * Computes a power-of-two BitmapFactory sample size from decoded bounds.
 */
package com.belnovia.Cat.utils;

import android.graphics.BitmapFactory.Options;

public class BitmapOptionUtils {

	/**
	 * 计算采样率：2的幂，解码后的图片不小于要求的宽高
	 */
	public static int calculateInSampleSize(Options options, int reqWidth,
			int reqHeight) {
		// Example: 4000x3000 with required 1000x700: 2 gives 2000x1500, 4 gives 1000x750, 8 gives
		// width 500, so 4 is returned.
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}

/*
 * Builds resized bitmaps for wallpaper use. Two static methods crop a strip of the source along
 * one axis and stretch it into a new ARGB_8888 bitmap of the target size. An instance method
 * stretches the whole source. Two cache helpers halve any image taller than 800 or wider than 960
 * pixels: one works on a bitmap in memory, the other decodes a file with a sample size of 2. The
 * two size limits are the only state these methods share.
 */
package com.belnovia.Cat.adapter;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public class WallpaperUtil {
	/**
	 * An image goes through the cache helpers unchanged only if its height is at most 800 and its
	 * width is at most 960.
	 */
	private static final int largeHeight = 800;
	private static final int largeWidth = 960;

	public static Bitmap ScaleClipBitmap(Bitmap bmSrc, int sacleWidth,
			int iWidth, int iHeight) {
		// 固定中间横向,缩放纵向
		Bitmap bmScale = Bitmap.createBitmap(iWidth, iHeight,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(bmScale);
		// The left edge is half the gap between the source width and the target width, clamped at
		// 0. The strip is then sacleWidth wide, capped at the source's right edge. Example: a
		// 1200-wide source with iWidth 800 and sacleWidth 600 gives clipX 200 and right edge
		// min(1200, 800) = 800, so columns 200 to 800 at full height are stretched to fill the
		// target.
		int clipX = (bmSrc.getWidth() - iWidth) / 2;
		if (clipX < 0) {
			clipX = 0;
		}
		int cilpWidth = Math.min(bmSrc.getWidth(), clipX + sacleWidth);
		Rect rtSrc = new Rect(clipX, 0, cilpWidth, bmSrc.getHeight());
		Rect rtDst = new Rect(0, 0, iWidth, iHeight);

		canvas.drawBitmap(bmSrc, rtSrc, rtDst, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bmScale;
	}

	public static Bitmap ScaleClip2Bitmap(Bitmap bmSrc, int sacleHeight,
			int iWidth, int iHeight) {
		// 固定中间纵向,缩放横向
		Bitmap bmScale = Bitmap.createBitmap(iWidth, iHeight,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(bmScale);
		// The strip is centred on sacleHeight, clamped at 0, and capped at the bottom edge.
		// Example: a 1000-high source with sacleHeight 600 gives clipY 200 and bottom edge
		// min(1000, 800) = 800, so rows 200 to 800 at full width are stretched to fill the target.
		int clipY = (bmSrc.getHeight() - sacleHeight) / 2;

		if (clipY < 0) {
			clipY = 0;
		}

		int cilpHeight = Math.min(bmSrc.getHeight(), clipY + sacleHeight);
		Rect rtSrc = new Rect(0, clipY, bmSrc.getWidth(), cilpHeight);
		Rect rtDst = new Rect(0, 0, iWidth, iHeight);
		canvas.drawBitmap(bmSrc, rtSrc, rtDst, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bmScale;
	}

	public Bitmap ScaleBitmap(Bitmap bmSrc, int iWidth, int iHeight) {
		// 缩放
		Bitmap bmScale = Bitmap.createBitmap(iWidth, iHeight,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(bmScale);
		// The whole source maps onto the whole target, so the aspect ratio changes whenever the
		// two shapes differ.
		Rect rtSrc = new Rect(0, 0, bmSrc.getWidth(), bmSrc.getHeight());
		Rect rtDst = new Rect(0, 0, iWidth, iHeight);

		canvas.drawBitmap(bmSrc, rtSrc, rtDst, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bmScale;
	}
	
	public static Bitmap ScaleCacheBitmap(Bitmap source){

		  if (source == null) {
	            return null;
	        }

	      // Example: 1000x600 is over the width limit and becomes 500x300. 900x700 is within both
	      // limits and is returned as the same object.
	      if(source.getHeight() > largeHeight || source.getWidth() > largeWidth) {
	        // 获得图片的宽高
	        int width = source.getWidth();
	        int height = source.getHeight();
	        
	        // 通过压缩因子来减小内存耗费
	        Matrix matrix = new Matrix();
	        matrix.postScale(0.5f, 0.5f);
	           
	             // The matrix call with filtering on returns a new bitmap. The local reference is
	             // then pointed at it, and the original is not recycled here.
	             Bitmap resizeBmp = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
	            source = resizeBmp;
	         }
	    
	       return source;
	}
	
	 public static Bitmap ScaleCacheBitmapForPath(String filePath){  
         Bitmap resizeBmp = null;  
         BitmapFactory.Options options = new BitmapFactory.Options();  
         // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
         // size check costs little memory.
         options.inJustDecodeBounds = true;  
         BitmapFactory.decodeFile(filePath,options);  
         int imageHeight = options.outHeight;  
         int imageWidth = options.outWidth;  
         if(imageHeight > largeHeight || imageWidth > largeWidth) {  
             // A sample size of 2 halves each side, for example 1920x1080 decoded as 960x540,
             // which is about a quarter of the pixels.
             options.inSampleSize = 2;  
         }else{  
             resizeBmp = BitmapFactory.decodeFile(filePath);  
             return resizeBmp;  
         }  
         // This must be reset before the second decode, or that decode would again return only
         // bounds and no bitmap.
         options.inJustDecodeBounds = false;  
         resizeBmp = BitmapFactory.decodeFile(filePath,options);  
        return resizeBmp;  
  }
}

/*
 * Builds wallpaper bitmaps from a source image by centering, cropping and stretching it onto new
 * ARGB_8888 canvases, and halves large images for caching. The AutoClipSingle methods size their
 * output from App.desiredMinimumWidth and App.DesiredMinimumHeight, so those must be set before
 * calling them. AutoClipBitmap chooses a crop direction from the image's orientation and hands the
 * drawing to ScaleClipBitmap or ScaleClip2Bitmap. The two cache helpers share the 960 by 800
 * limits below.
 */
package com.belnovia.Cat.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

public class WallpaperUtil {
	
	/**
	 * An image wider than 960 or taller than 800 counts as large, and the cache helpers halve it.
	 */
	private static final int largeWidth = 960;
	private static final int largeHeight = 800;

	public WallpaperUtil(){}
	

	/**
	 * Keeps the source width, stretches its height to DesiredMinimumHeight and centers it
	 * horizontally; with a desired width of 960 and a source width of 600, clipX is 180, so it
	 * lands in columns 180 to 780. A wider source gives a negative clipX and loses both edges. A
	 * null source is returned as null.
	 */
	public static Bitmap AutoClipSingleBitmapForCut(Bitmap source){
		if(source != null){
			Bitmap newBitmap = Bitmap.createBitmap(App.desiredMinimumWidth, App.DesiredMinimumHeight, Config.ARGB_8888);
			int clipX = (App.desiredMinimumWidth - source.getWidth())/2;
			Canvas canvas = new Canvas(newBitmap);
			Rect src = new Rect();
			Rect dst = new Rect();
			src.left = 0;
			src.top = 0;
			src.right = source.getWidth();
			src.bottom = source.getHeight();
			
			dst.left = clipX;
			dst.top = 0;
			dst.right = source.getWidth() + clipX;
			dst.bottom = App.DesiredMinimumHeight;
			canvas.drawBitmap(source, src, dst, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			source  = newBitmap;
		}
		return source;
	}
	
	public static Bitmap AutoClipSingleBitmap(Bitmap source,int currnetWidth){
		if(source != null){
			Bitmap newBitmap = Bitmap.createBitmap(App.desiredMinimumWidth, App.DesiredMinimumHeight, Config.ARGB_8888);
			// Source columns that match currnetWidth to DesiredMinimumHeight at the source's full
			// height; with currnetWidth 480, source height 1600 and desired height 800, this is
			// 960, and a 1200-wide source is cropped to columns 120 to 1080.
			int scaleWidth = currnetWidth*source.getHeight()/App.DesiredMinimumHeight;				
			int clipX = (source.getWidth() - scaleWidth)/2;
			
			Canvas canvas = new Canvas(newBitmap);
			Rect src = new Rect();
			Rect dst = new Rect();
			src.left = clipX;
			src.top = 0;
			src.right = clipX + scaleWidth;
			src.bottom = source.getHeight();
			
			// clipX is reused for the destination, centering the currnetWidth band; a desired
			// width of 960 and a band of 480 give columns 240 to 720.
			clipX = (App.desiredMinimumWidth - currnetWidth)/2;
			dst.left = clipX;
			dst.top = 0;
			dst.right = clipX + currnetWidth;
			dst.bottom = App.DesiredMinimumHeight;
			
			canvas.drawBitmap(source, src, dst, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			source = newBitmap;
		}
		return source;
	}

	/**
	 * Draws the bitmap unscaled at the top, centered when narrower than the desired width and
	 * left-aligned otherwise, so a wider image loses its right side.
	 */
	public static Bitmap AutoClipSingleBitmap(Bitmap bitmap){				
		Bitmap newBitmap = Bitmap.createBitmap(App.desiredMinimumWidth, App.DesiredMinimumHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		int left = App.desiredMinimumWidth - bitmap.getWidth();
		if(left < 0){
			left = 0;
		}
		else{
			left = left/2;
		}
		
		canvas.drawBitmap(bitmap, left, 0,null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newBitmap;
	}
	
	public static Bitmap AutoClipBitmap(Bitmap bmBackground,int screenWidth,int screenHeight){		
		int iScreenWidth = screenWidth;
    	int iScreenHeight = screenHeight;
    	int iImgWidth = bmBackground.getWidth();
    	int iImgHeight = bmBackground.getHeight();
    	
    	// Source width that has the screen's aspect ratio at the image's full height; integer
    	// division truncates it.
    	int scaleWidth = iScreenWidth*iImgHeight/iScreenHeight;
		int ivWidth = iScreenWidth;
		Bitmap bm;
		Canvas canvas;
		// When singleStatus is false, the output and the crop are doubled in width.
		if (!App.singleStatus) 
    	{
    		scaleWidth = scaleWidth*2;
    		ivWidth = ivWidth*2;
    	}
		Bitmap bmScale;
    	// Source height that has the output's aspect ratio at the image's full width.
    	int scaleHeight = iScreenHeight*iImgWidth/ivWidth;    	
    	// Portrait images are cropped vertically and the rest horizontally. For a 480x800 screen,
    	// a 1000x1500 image and singleStatus true, scaleHeight is 1666, clipY clamps from -83 to
    	// 0, and rows 0 to 1500 are stretched to 480x800.
    	if(iImgHeight > iImgWidth)
    	{    		
    		// create the bitmap to draw into        
            bm = Bitmap.createBitmap(ivWidth, iScreenHeight, Config.ARGB_8888);
            canvas = new Canvas(bm);
            // clear the drawing canvas
            canvas.drawColor(Color.BLACK);    
            
			bmScale = ScaleClip2Bitmap(bmBackground, scaleHeight, ivWidth, iScreenHeight);    		
    		
            canvas.drawBitmap(bmScale, 0, 0, null);
    		canvas.save(Canvas.ALL_SAVE_FLAG);
    		canvas.restore();    
        }
        else
        {
        	// create the bitmap to draw into        
            bm = Bitmap.createBitmap(ivWidth, iScreenHeight, Config.ARGB_8888);
            canvas = new Canvas(bm);
            // clear the drawing canvas
            canvas.drawColor(Color.BLACK);        
            	        	          	            
			bmScale = ScaleClipBitmap(bmBackground, scaleWidth, ivWidth, iScreenHeight);     
			
            canvas.drawBitmap(bmScale, 0, 0, null);
    		canvas.save(Canvas.ALL_SAVE_FLAG);
    		canvas.restore();
        }
		return bm;        
	}
	
	public static Bitmap ScaleClipBitmap(Bitmap bmSrc,int sacleWidth,int iWidth,int iHeight)
	{
		Bitmap bmScale = Bitmap.createBitmap(iWidth, iHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(bmScale);
		// clipX is clamped at 0 and the right edge at the source width, so a crop wider than the
		// source takes every column. The chosen columns are stretched to fill iWidth by iHeight.
		int clipX = (bmSrc.getWidth() - sacleWidth)/2;
    	if(clipX < 0 )
    		clipX = 0;
    	
    	int cilpWidth = Math.min(bmSrc.getWidth(), clipX+sacleWidth);
		Rect rtSrc = new Rect(clipX, 0,cilpWidth, bmSrc.getHeight());
		Rect rtDst = new Rect(0, 0, iWidth, iHeight);
		canvas.drawBitmap(bmSrc, rtSrc, rtDst, null);   
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore(); 
		return bmScale;
	}
	
	public static Bitmap ScaleClip2Bitmap(Bitmap bmSrc,int sacleHeight,int iWidth,int iHeight)
	{
		Bitmap bmScale = Bitmap.createBitmap(iWidth, iHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(bmScale);
		// This is the vertical counterpart: rows are clamped to the source height and then
		// stretched to fill the output.
		int clipY = (bmSrc.getHeight() - sacleHeight)/2;
    	if(clipY < 0 )
    		clipY = 0;
    	int cilpHeight = Math.min(bmSrc.getHeight(), clipY+sacleHeight);
		Rect rtSrc = new Rect(0, clipY,bmSrc.getWidth(),cilpHeight);
		Rect rtDst = new Rect(0, 0, iWidth, iHeight);
		canvas.drawBitmap(bmSrc, rtSrc, rtDst, null);   
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore(); 
		return bmScale;
	}
	
	/**
	 * Stretches the whole source to iWidth by iHeight with no crop.
	 */
	public Bitmap ScaleBitmap(Bitmap bmSrc,int iWidth,int iHeight)
	{
		Bitmap bmScale = Bitmap.createBitmap(iWidth, iHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(bmScale);
		Rect rtSrc = new Rect(0, 0, bmSrc.getWidth(), bmSrc.getHeight());
		Rect rtDst = new Rect(0, 0, iWidth, iHeight);
		canvas.drawBitmap(bmSrc, rtSrc, rtDst, null);   
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore(); 
		return bmScale;
	}
	
	public static Bitmap ScaleCacheBitmap(Bitmap source){
		if(source == null){
			return null;
		}
		if(source.getHeight() > largeHeight || source.getWidth() > largeWidth){
			Matrix matrix = new Matrix(); 
			matrix.postScale(0.5f, 0.5f); 
			// Draws the bitmap at half size with filtering; small images are returned as the same
			// object.
			Bitmap resizeBmp = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
			source.getHeight(), matrix, true);
			return resizeBmp;
		}
		return source;
	}
	
	public static Bitmap ScaleCacheBitmapForPath(String filePath){
		Bitmap sourceBitmap;
		// 初始化Options对象
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, so the size test allocates no pixels.
        options.inJustDecodeBounds = true;
        // 只读取图片尺寸，不解码像素
        BitmapFactory.decodeFile(filePath, options);
       // 取得图片的基本信息
       int imageHeight = options.outHeight;
       int imageWidth = options.outWidth;
       if(imageHeight > largeHeight || imageWidth > largeWidth){
    	   // A sample size of 2 decodes at half of each dimension; decodeFile returns null if the
    	   // file cannot be decoded.
    	   options.inSampleSize = 2;
    	   options.inJustDecodeBounds = false;
    	   sourceBitmap = BitmapFactory.decodeFile(filePath,options);
    	   return sourceBitmap;
		}
       sourceBitmap = BitmapFactory.decodeFile(filePath);
       return sourceBitmap;
	}

}

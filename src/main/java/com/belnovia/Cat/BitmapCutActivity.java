/*
 * Crops the largest centred region of a picture that has the ratio aspectX:aspectY and sets it as
 * the wallpaper when bt_cut is pressed. onCreate picks the picture from the "path" list at
 * "intPosition". Paths starting with http are read from ImageDownLoader's shared cache, under the
 * same non-word-stripped key that downloadImage stores them by; other paths are decoded from the
 * file. cutBitmap makes the crop and setWallPaper installs it, then finishes.
 */
package com.belnovia.Cat;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.belnovia.Cat.httputils.ImageDownLoader;
import com.belnovia.Cat.utils.App;
import com.belnovia.Cat.utils.ScreenSizeUtil;
import com.belnovia.Cat.utils.WallpaperUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 按aspectX:aspectY裁剪图片中间最大的区域，并设为壁纸
 */
public class BitmapCutActivity extends Activity {
	/**
	 * Set once in onCreate and read by setWallPaper; it stays unset when onCreate returns early.
	 */
	Bitmap cutBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bitmap_cut);
		Intent intent = getIntent();
		ArrayList<String> path = intent.getStringArrayListExtra("path");
		String imagePath = path.get(intent.getIntExtra("intPosition", 0));
		// 在线图片取自已下载的缓存
		Bitmap source = imagePath.startsWith("http") ? new ImageDownLoader()
				.showCacheBitmap(imagePath.replaceAll("[^\\w]", ""))
				: BitmapFactory.decodeFile(imagePath);
		if (source == null) {// 图片还没下载好或已被清出缓存
			Toast.makeText(this, R.string.online_load, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		cutBitmap = cutBitmap(source, intent.getIntExtra("aspectX", 1),
				intent.getIntExtra("aspectY", 1));
		((ImageView) findViewById(R.id.iv_cut)).setImageBitmap(cutBitmap);
		findViewById(R.id.bt_cut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setWallPaper();
			}
		});
	}

	/**
	 * Keeps the full width and derives the height; if that is taller than the picture, it keeps
	 * the full height and derives the width instead. The origin centres the region, rounding down.
	 * Example: 300x300 with aspect 2:1 gives height 150 at origin (0, 75), and 600x200 with 2:1
	 * gives height 300 > 200, so 400x200 at origin (100, 0).
	 */
	private Bitmap cutBitmap(Bitmap source, int aspectX, int aspectY) {
		int width = source.getWidth();
		int height = width * aspectY / aspectX;
		if (height > source.getHeight()) {
			height = source.getHeight();
			width = height * aspectX / aspectY;
		}
		return Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
				(source.getHeight() - height) / 2, width, height);
	}

	private void setWallPaper() {
		new ScreenSizeUtil(this);
		try {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			// 判断是否为单平铺模式
			if (App.singleStatus) {
				wallpaperManager.setBitmap(WallpaperUtil.AutoClipSingleBitmapForCut(cutBitmap));
			} else {
				wallpaperManager.suggestDesiredDimensions(cutBitmap.getWidth(), cutBitmap.getHeight());
				wallpaperManager.setBitmap(cutBitmap);
			}
			Toast.makeText(getApplicationContext(), R.string.setWallTitle,
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs even when setBitmap threw, so the screen closes either way; the toast shows only on
		// success.
		finish();
	}
}

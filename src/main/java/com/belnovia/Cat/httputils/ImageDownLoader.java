/*
 * Loads network pictures into ImageViews through one static memory cache that every instance
 * shares. downloadImage shows a cached bitmap at once, or downloads it in the background and
 * stores it under the URL with non-word characters stripped. It sets the image only if the view
 * still carries that key as its tag. BitmapCutActivity reads the same cache through
 * showCacheBitmap.
 */
package com.belnovia.Cat.httputils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台下载网络图片，所有加载器共用一个缓存，键为去掉非单词字符的url
 */
public class ImageDownLoader {
	/**
	 * The limit and sizeOf are both in bytes: with a 256 MB heap the cache holds up to 32 MB of
	 * bitmaps before it evicts the least recently used.
	 */
	private static final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	/**
	 * 取缓存中的图片，还没下载好时返回null
	 */
	public Bitmap showCacheBitmap(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * 显示url的图片：缓存中有就直接显示，否则在后台下载后显示
	 */
	public void downloadImage(final String url, final ImageView imageView) {
		final String key = url.replaceAll("[^\\w]", "");
		imageView.setTag(key);
		Bitmap bitmap = showCacheBitmap(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageDrawable(null);
		// executeOnExecutor lets several downloads run at once instead of queuing on the serial
		// executor that execute() uses.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bitmap = getBitmapFromUrl(url);
				if (bitmap != null) {
					// Failed downloads are not cached, so a later call for the same URL tries
					// again.
					mMemoryCache.put(key, bitmap);
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// 控件可能已被复用显示别的图片
				if (key.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Returns null on any IOException; the finally block releases the connection in every case.
	 */
	private Bitmap getBitmapFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

/*
 * Writes a bitmap as a JPEG file under a fixed storage root, creating the target folder first.
 */
package com.belnovia.Cat.httputils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	/** 存储根目录，下载记录从这里读取 */
	private static final String SDPATH = "/mnt/sdcard";

	public FileUtils(Context context) {
	}

	/**
	 * 把图片以name为文件名保存到存储根目录下的dir文件夹
	 */
	public void savaBitmap(String name, Bitmap bitmap, String dir)
			throws IOException {
		// dir is appended as-is, so it needs a leading slash: "/pics" gives /mnt/sdcard/pics.
		File folder = new File(SDPATH + dir);
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, name));
		try {
			// The finally closes the stream even if compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}
}

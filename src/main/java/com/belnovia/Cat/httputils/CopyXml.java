/*
 * Downloads a URL on a new background thread and writes the response body to a local file. Nothing
 * is written unless the server answers HTTP 200.
 */
package com.belnovia.Cat.httputils;

import android.content.pm.PackageInfo;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CopyXml {
	/**
	 * Returns at once and gives the caller no completion signal. IOExceptions are only printed.
	 */
	public static void httpOnline(final String urlindex, final String dir, final PackageInfo info) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				URL url;
				try {
					url = new URL(urlindex);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						// The directory is built from /sdcard, the package name and index. The
						// target file is created explicitly only when that directory is first
						// made; otherwise FileOutputStream creates it.
						File file = new File("/sdcard/" + info.packageName + "/index/");
						File f = new File(dir);
						if (!file.exists()) {
							file.mkdirs();
							f.createNewFile();
						}
						OutputStream out = new FileOutputStream(f);
						byte[] buffer = new byte[1024];
						int read = 0;
						// Copies in 1024-byte chunks and logs the size of each chunk read.
						while ((read = in.read(buffer)) != -1) {
							Log.e("read", "" + read);
							out.write(buffer, 0, read);
						}
						out.close();
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

}

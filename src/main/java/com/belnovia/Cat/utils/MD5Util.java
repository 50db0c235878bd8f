/*
 * Computes MD5 digests as lowercase hex strings from a string, an input stream or raw bytes.
 * Errors are swallowed rather than thrown.
 */
package com.belnovia.Cat.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {
	public static String getStringMd5(String sourceString) {
		// getBytes uses the platform default charset, so the same text can hash differently under
		// different defaults.
		byte[] sourceBytes = sourceString.getBytes();
		return getMd5(sourceBytes);
	}

	public static String getInputStreamMd5(InputStream sourceStream) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The whole stream is buffered in memory. On a read error, the bytes read so far are
		// hashed. The stream is closed in either case.
		try {

			byte[] b = new byte[1024];
			int n;
			while ((n = sourceStream.read(b)) != -1) {
				out.write(b, 0, n);
			}
		} catch (Exception e) {
		} finally {
			if (sourceStream != null) {
				try {
					sourceStream.close();
				} catch (Exception ee) {
				}
			}
		}
		return getMd5(out.toByteArray());
	}

	public static String getMd5(byte[] sourceBytes) {
		StringBuilder buf = new StringBuilder();

		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(sourceBytes);
			byte bytes[] = md5.digest();
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF removes sign extension. Example: byte -1 gives "ff", and byte
				// 10 gives "a", which is padded to "0a", so the output is 32 characters.
				String s = Integer.toHexString(0xFF & bytes[i]);
				if (s.length() == 1)
					buf.append("0");
				buf.append(s);
			}
		} catch (Exception e) {
		}

		// Empty if the MD5 algorithm is unavailable.
		return buf.toString();
	}
}

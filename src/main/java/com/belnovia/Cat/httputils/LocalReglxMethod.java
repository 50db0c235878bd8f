/*
 * Reads a local text file into a string and runs a case-insensitive regex over it, turning each
 * match into a map from caller-supplied names to captured groups. getReg stores the text it read
 * in the static strPage, so every call overwrites the text left by the one before.
 */
package com.belnovia.Cat.httputils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalReglxMethod {
	/**
	 * Null after a failed read; otherwise the full text of the last file read.
	 */
	public static String strPage;// 页面字符串

	public static Matcher regMatch(String strContent, String strRegex) { // 不区分大小写匹配
		Pattern pattern = Pattern.compile(strRegex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(strContent);
		return matcher;
	}

	/**
	 * strURL is opened as a local file path. sP needs at least as many names as the pattern has
	 * groups, or indexing fails. Groups that did not take part in a match are stored as null. The
	 * result is an empty list when the file can't be read or nothing matches.
	 */
	public static ArrayList<HashMap<String, String>> getReg(String strURL,
			String strRex, String[] sP) {

		ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
		try {
			strPage = readTxt(strURL, "utf-8");

		} catch (IOException e) {
			strPage = null;
			e.printStackTrace();
		}

		if (strPage != null) {
			Matcher matcher = regMatch(strPage, strRex);

			while (matcher.find()) {// 每次匹配按分组提取，分组值以sP中的名称为键
				HashMap<String, String> map = new HashMap<String, String>();

				for (int iIndex = 1; iIndex <= matcher.groupCount(); iIndex++) {
					map.put(sP[iIndex - 1], matcher.group(iIndex));
				}

				mList.add(map);// hashMap添加到arrayList
			}

		}
		return mList;

	}
	//读取html文本
	//nLine 提前结束行
	public static String readTxt(String filePathAndName, String encoding,
			int nLine) throws IOException {
		// An encoding that is blank after trimming falls back to the platform default charset.
		String s = encoding.trim();

		StringBuffer str = new StringBuffer("");
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(filePathAndName); // 文件路径

			InputStreamReader isr;
			if (s.equals("")) {
				isr = new InputStreamReader(fs);
			} else {
				isr = new InputStreamReader(fs, s);
			}
			BufferedReader br = new BufferedReader(isr);

			try {
				String data = "";
				int iCount = 0;
				while ((data = br.readLine()) != null) {

					// Each line is appended with a newline, so the file's original line endings
					// become "\n".
					str.append(data + "\n");

					if ((nLine > 0) && (++iCount > nLine))
						break;

				}
			} catch (IOException e) {

				// A read error partway through adds the exception text to the result instead of
				// throwing.
				str.append(e.toString());
			}

		} catch (IOException es) {
			// Failure to open the file, including an unsupported encoding name, reaches the
			// caller.
			throw es;
		} finally {

			if (fs != null) {
				try {
					fs.close();
				} catch (Exception ioe) {
					System.out.println("Error while closing stream: " + ioe);
				}
			}

		}

		return str.toString();
	}

	//读取txt文本
	public static String readTxt(String filePathAndName, String encoding)
			throws IOException {
		// nLine 0 turns off the early stop, so the whole file is read.
		return readTxt(filePathAndName, encoding, 0);
	}

}

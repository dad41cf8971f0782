package com.tools;

/**
 * Fetches the version line
 * "<server version> <lowest allowed version> <apk url>" from the game's web host.
 */
public class GetVersionInfo {
	private static final String URL = "http://m.game.example/update/version.txt";

	/** 版本信息行(去掉首尾空白), 失败返回null */
	public String getInfo() {
		String str = Tool.InputStreamToString(Tool.getInputStreamByGet(URL));
		if (str == null) {
			return null;
		}
		str = str.trim();
		int end = str.indexOf('\n');
		if (end >= 0) {
			str = str.substring(0, end).trim();
		}
		return str.length() == 0 ? null : str;
	}
}

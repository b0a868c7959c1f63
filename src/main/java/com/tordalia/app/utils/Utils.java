package com.tordalia.app.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

public class Utils {
	/** The upper-case pinyin initial of the first character (the character itself when it isn't Chinese). */
	public static String getPinYinHeadChar(String chinese) {
		if (chinese == null || chinese.length() == 0) {
			return "";
		}
		char c = chinese.charAt(0);
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
		String head = pinyin != null && pinyin.length > 0 ? pinyin[0].substring(0, 1) : String.valueOf(c);
		return head.toUpperCase();
	}
}

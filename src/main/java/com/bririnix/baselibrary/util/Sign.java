/*
 * Returns the lowercase hex MD5 of the input with a fixed suffix appended before hashing.
 */
package com.bririnix.baselibrary.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @dec Md5加密工具类
 */
public class Sign {
	/**
	 * 对字符串进行Md5加密
	 */
	public static String strToMd5(String sStr) {
		// If MD5 is unavailable this empty array is kept and the method returns an empty string.
		byte[] bytes = new byte[0];
		sStr = (sStr + "SIGN_SALT_PLACEHOLDER");
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			bytes = messageDigest.digest(sStr.getBytes());
		} catch (NoSuchAlgorithmException e) {
			MyLog.w("MD5", "md5 error");
			MyLog.d("MD5", e.toString());
		}

		StringBuilder stringBuilder = new StringBuilder();
		for (byte digestByte : bytes) {
			// Masking turns the signed byte into 0–255, and values below 16 get a leading zero so
			// each byte gives two digits; byte 0x0a becomes "0a", not "a".
			int value = digestByte & 0xff;
			if (value < 16) {
				stringBuilder.append("0");
			}
			stringBuilder.append(Integer.toHexString(value));
		}
		return stringBuilder.toString();
	}
}

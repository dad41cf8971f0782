/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lower-case hex digits, high nibble first; null is
 * hashed as an empty string, and any failure returns "".
 */
package com.tools;

import java.security.MessageDigest;

/**
 * The lower-case hex MD5 of a string's UTF-8 bytes.
 */
public class MD5 {
	public static String getMD5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(
					(s == null ? "" : s).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : d) {
				sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
				sb.append(Character.forDigit(b & 0x0f, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}

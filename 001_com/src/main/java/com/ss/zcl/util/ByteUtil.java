/*
 * Low-level byte helpers: joining arrays, converting between an int and four big-endian bytes,
 * copying a slice into a caller's array, and hashing a string's UTF-8 bytes with MD5.
 */
package com.ss.zcl.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ByteUtil {

	/**
	 * 生成新的byte数组.(把多个byte数组合成一个新的byte数组)
	 * */
	public static byte[] createNewByteArr(byte[]... byteArrs) {
		// Stays null when no arrays are passed; a null element makes temp.length throw, which is
		// caught, so the result is null then too.
		byte[] result = null;
		try {
			if (byteArrs != null && byteArrs.length > 0) {
				int len = 0;
				for (int i = 0; i < byteArrs.length; i++) {
					byte[] temp = byteArrs[i];
					len = len + temp.length;
				}
				result = new byte[len];
				int cIndex = 0;
				for (int i = 0; i < byteArrs.length; i++) {
					byte[] temp = byteArrs[i];
					for (int j = 0; j < temp.length; j++) {
						result[cIndex++] = temp[j];
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int byteArrayToInt(byte[] b) {
		// Reads the first four bytes most significant first; masking with 0xFF stops sign
		// extension, e.g. {0, 0, 1, 0xFF} gives 511.
		return (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | b[3] & 0xFF;
	}

	/**
	 * 获取byte数组的一部分
	 * 
	 * @param srcByte
	 * @param start
	 * @param len
	 * @param bResult
	 */
	public static void getBytesPart(byte[] srcByte, int start, int len, byte[] bResult) {
		try {
			// Copies only when start + len does not exceed srcByte.length, otherwise bResult is
			// left untouched; the caller's bResult must hold at least len bytes.
			if (srcByte.length >= (start + len)) {
				if (bResult == null) {
					bResult = new byte[len];
				}
				for (int i = 0; i < len; i++) {
					bResult[i] = srcByte[start + i];
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			byte[] b = new byte[len];
		}
	}

	/*
	 * 转换int为byte[]
	 */
	public static byte[] intToByteArray(int i) {
		byte[] padding = new byte[4];
		// Inverse of byteArrayToInt, most significant byte first, e.g. 511 becomes {0, 0, 1, -1}.
		padding[0] = (byte) (i >> 24 & 0xFF);
		padding[1] = (byte) (i >> 16 & 0xFF);
		padding[2] = (byte) (i >> 8 & 0xFF);
		padding[3] = (byte) (i & 0xFF);
		return padding;
	}

	/**
	 * 获取md5的byte数组
	 * */
	public static byte[] md5(String keyStr) {
		// Holds the 16-byte digest, or stays null if MD5 or UTF-8 is unavailable.
		byte[] keyBytes = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			byte[] utf8Key = null;
			utf8Key = keyStr.getBytes("utf-8");
			md5.update(utf8Key);
			keyBytes = md5.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return keyBytes;
	}
}

/*
 * Two stand-alone helpers that share only constant tables. toMD5 hashes a string and hex-encodes
 * the digest, and getRandomString draws characters from a 62-character alphabet with one shared
 * Random.
 */
package totem.util;

import java.security.MessageDigest;
import java.util.Random;

public class StringUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();
	private static final String LETTERS_AND_DIGITS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random RANDOM = new Random();

	/**
	 * The MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String toMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// Each byte gives two digits, high nibble first. The mask undoes sign extension:
				// byte 0xA5 (-91) shifts to -6, masks to 10, and with its low nibble 5 prints
				// "a5".
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (Exception e) {
			// MD5 and UTF-8 are always present.
			throw new RuntimeException(e);
		}
	}

	/**
	 * length random letters and digits.
	 */
	public static String getRandomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(LETTERS_AND_DIGITS.charAt(RANDOM.nextInt(LETTERS_AND_DIGITS.length())));
		}
		return sb.toString();
	}
}

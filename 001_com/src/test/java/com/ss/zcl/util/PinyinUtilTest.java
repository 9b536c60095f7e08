/*
 * Checks the index letters: a Chinese name gives its pinyin initial as a capital, a Latin name its
 * capitalised first letter, and digits or an empty name give "#". isFirstCharChinese tells a
 * Chinese first character from a Latin one.
 */
package com.ss.zcl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.ss.zcl.AppTestRunner;

/** The contact book and the singer lists sort and section names by these index letters. */
@RunWith(AppTestRunner.class)
public class PinyinUtilTest {

	@Test
	public void indexLetterOfChineseLatinDigitAndEmptyNames() {
		assertEquals("Z", PinyinUtil.getFirstChar("张三"));
		assertEquals("L", PinyinUtil.getFirstChar("lily"));
		assertEquals("#", PinyinUtil.getFirstChar("9527"));
		assertEquals("#", PinyinUtil.getFirstChar(""));
		assertTrue(PinyinUtil.isFirstCharChinese("王"));
		assertFalse(PinyinUtil.isFirstCharChinese("W"));
	}
}

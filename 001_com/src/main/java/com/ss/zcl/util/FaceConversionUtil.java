package com.ss.zcl.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import totem.util.DensityUtil;
import totem.util.LogUtil;

/**
 * The emoji table and the conversion of emoji codes in text into pictures. The table is the asset
 * emoji.txt, one emoji a line, "[code],drawable_name" (e.g. "[微笑],f001"); App loads it once at
 * start with getFileText.
 */
public class FaceConversionUtil {

	public static final String EMOJI_ASSET = "emoji.txt";

	/** Emoji pictures are drawn this many dp square inside text. */
	private static final int FACE_SIZE_DP = 20;

	/** A code: square brackets around anything but brackets. */
	private static final Pattern CODE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	private static FaceConversionUtil instance;

	/** The emojis in table order, for the face picker. */
	private List<Emoji> emojis = new ArrayList<Emoji>();

	/** Drawable id of each code. */
	private Map<String, Integer> emojiMap = new HashMap<String, Integer>();

	public static synchronized FaceConversionUtil getInstace() {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	/**
	 * Reads the emoji table from the assets. A line whose drawable is not in the resources is
	 * skipped. Reading again replaces the table.
	 */
	public void getFileText(Context context) {
		List<Emoji> list = new ArrayList<Emoji>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(EMOJI_ASSET), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				int comma = line.lastIndexOf(',');
				if (comma <= 0) {
					continue;
				}
				String code = line.substring(0, comma).trim();
				String name = line.substring(comma + 1).trim();
				int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
				if (resId == 0) {
					LogUtil.w("FaceConversionUtil: no drawable " + name + " for " + code);
					continue;
				}
				Emoji emoji = new Emoji(code, resId);
				list.add(emoji);
				map.put(code, resId);
			}
		} catch (IOException e) {
			LogUtil.w(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LogUtil.w(e);
				}
			}
		}
		emojis = list;
		emojiMap = map;
	}

	/**
	 * The text with every emoji code of the table shown as its picture; other bracketed text is
	 * left as it is. A null text gives an empty result.
	 */
	public SpannableString getExpressionString(Context context, String str) {
		SpannableString spannable = new SpannableString(str == null ? "" : str);
		Matcher matcher = CODE_PATTERN.matcher(spannable);
		while (matcher.find()) {
			Integer resId = emojiMap.get(matcher.group());
			if (resId != null) {
				spannable.setSpan(newImageSpan(context, resId), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/**
	 * The code of one emoji shown as its picture, for inserting into an input field.
	 */
	public SpannableString addFace(Context context, Emoji emoji) {
		SpannableString spannable = new SpannableString(emoji.getCode());
		spannable.setSpan(newImageSpan(context, emoji.getResId()), 0, emoji.getCode().length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	public List<Emoji> getEmojis() {
		return emojis;
	}

	private ImageSpan newImageSpan(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		int size = DensityUtil.dip2px(context, FACE_SIZE_DP);
		drawable.setBounds(0, 0, size, size);
		return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
	}

	/**
	 * One line of the table: the code as it stands in text and its drawable.
	 */
	public static class Emoji {
		private String code;
		private int resId;

		public Emoji(String code, int resId) {
			this.code = code;
			this.resId = resId;
		}

		public String getCode() {
			return code;
		}

		public int getResId() {
			return resId;
		}
	}
}

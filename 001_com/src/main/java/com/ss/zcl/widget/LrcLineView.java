/*
 * Builds one horizontal row of fixed-size cells, one per character of a lyric line, for converting
 * lyrics. The row is either editable EditText cells or plain TextView cells, chosen by
 * isInputView. setInputView and any size setters must run before setTextLength, which builds the
 * cells and wires their listeners; setText then fills them. In input mode each cell's character is
 * kept as its hint, not its text: typed input is moved into the hint and focus moves on, and
 * getText joins the hints back together. IListener is told when editing runs off either end of the
 * row.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.zcl.R;
import com.ss.zcl.activity.SongsModifyLrcActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import totem.util.DensityUtil;

/**
 * 转歌词时的每行歌词View，有输入框模式和显示模式两种。
 */
public class LrcLineView extends LinearLayout {
	
	public static final int TEXT_SIZE = 14;
	public static final int TEXT_COLOR_EDIT = 0xFF808080;
	public static final int TEXT_COLOR_HINT = 0xFFB0B0B0;
	public static final int TEXT_COLOR_NORMAL = 0xFF764E10;

	/**
	 * Optional; while it is null, reaching either end of the row has no effect beyond this view.
	 */
	private IListener listener;

	/**
	 * Read only by setTextLength, setText and setListeners, so changing it after the cells are
	 * built leaves the existing cells as they are.
	 */
	private boolean isInputView;
	private int rectWidth;
	private int rectHeight;
	private int spacing;

	/**
	 * Cells in left-to-right order; the list index matches both the child order and the character
	 * index that setText and the listeners use.
	 */
	private List<TextView> inputCells = new ArrayList<TextView>();
	/**
	 * 记录一开始输入格设置的hint 
	 */
	private HashMap<EditText, String> hintsOriginal = new HashMap<EditText, String>();
	/**
	 * 记录最后改变后的hint
	 */
	private HashMap<EditText, String> hints = new HashMap<EditText, String>();

	public LrcLineView(Context context) {
		super(context);
		init(context);
	}

	public LrcLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LrcLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Converts the dip sizes to pixels once, so later setRectWidth or setRectHeight calls take raw
	 * pixels.
	 */
	private void init(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		spacing = DensityUtil.dip2px(context, 1f);
		rectWidth = DensityUtil.dip2px(context, 25f);
		rectHeight = DensityUtil.dip2px(context, 23f);
	}

	/**
	 * 为输入框模式设置文字（例如，修改歌词的时候）
	 * @param text
	 */
	public void setText(String text) {
		if (text == null) {
			text = "";
		}
		int textSize = text.length();
		int labelsSize = inputCells.size();
		// Stays -1 when no prefix matches, so the i <= prefixEndIndex test below never locks a
		// cell.
		int prefixEndIndex = -1;// 作者信息前缀末尾处的下标

		// Only the first matching prefix counts; with a prefix of length 3, prefixEndIndex is 2
		// and cells 0 to 2 are locked.
		for (String prefix : SongsModifyLrcActivity.lrcPrefixes) {
			if (text.startsWith(prefix)) {
				prefixEndIndex = prefix.length() - 1;
				break;
			}
		}
		// 所有输入格都满了就不进行循环了
		for (int i = 0; i < textSize && i < labelsSize; i++) {
			String singleChar = String.valueOf(text.charAt(i));
			if(isInputView) {
				EditText label = (EditText) inputCells.get(i);
				label.setHint(singleChar);
				label.setBackgroundResource(R.drawable.modify_lrc_input_cell_bg);
				// Both maps start with the same character: hints follows later edits, while
				// hintsOriginal is what a delete restores.
				hints.put(label, singleChar);
				hintsOriginal.put(label, singleChar);

				// 如果是 作曲：xxx 以及 作词：xxx 等内容，就不能进行修改
				if (i <= prefixEndIndex) {
					// Locked cells also lose their background and focusability, so the focus moves
					// in the listeners and in focusHead skip them.
					label.setEnabled(false);
					label.setBackgroundResource(0);
					label.setFocusable(false);
					label.setFocusableInTouchMode(false);
				}
			} else {
				TextView label = inputCells.get(i);
				label.setText(singleChar);
			}
		}
	}

	/**
	 * 为输入框模式设置text的长度（例如，修改歌词的时候）
	 * @param textLength
	 */
	public void setTextLength(int textLength) {
		// Rebuilds from scratch, so any earlier setText content and listeners are discarded along
		// with the old cells.
		inputCells.clear();
		removeAllViews();

		for (int i = 0; i < textLength; i++) {
			if(isInputView) {
				EditText tv = new EditText(getContext());
				LayoutParams lp = new LayoutParams(rectWidth, rectHeight);
				// Only gaps between cells get a margin: three cells take 3 * rectWidth + 2 *
				// spacing pixels.
				if (i != 0) {
					lp.leftMargin = spacing;
				}
				tv.setLayoutParams(lp);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(TEXT_COLOR_EDIT);
				tv.setHintTextColor(TEXT_COLOR_EDIT);
				tv.setBackgroundResource(R.drawable.modify_lrc_input_cell_bg);
				tv.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				tv.setSingleLine();
				tv.setPadding(0, 0, 0, 0);

				addView(tv);
				inputCells.add(tv);
			} else {
				TextView tv = new TextView(getContext());
				LayoutParams lp = new LayoutParams(rectWidth, rectHeight);
				if (i != 0) {
					lp.leftMargin = spacing;
				}
				tv.setLayoutParams(lp);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(TEXT_COLOR_NORMAL);

				addView(tv);
				inputCells.add(tv);
			}
		}

		// Wires listeners against the new list; their captured index and size are fixed for the
		// cells built here.
		setListeners();
	}

	private void setListeners() {
		if(isInputView) {
			final int size = inputCells.size();
			for (int i = 0; i < size; i++) {
				final int index = i;
				final EditText et = (EditText) inputCells.get(i);
				et.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// The delete key is consumed on both down and up but acts only on up, so
						// one press moves back exactly once; any other key returns false and gets
						// default handling.
						boolean consumed = true;

						if (keyCode == KeyEvent.KEYCODE_DEL) {
							if (event.getAction() == KeyEvent.ACTION_UP) {
								boolean foundPrevInputCell = false;

								// Steps back only to an enabled cell, so a delete at index 0 or
								// next to a locked prefix cell goes to onToUpLine instead.
								if (index != 0) {
									View inputCell = (View) inputCells.get(index - 1);
									if (inputCell.isEnabled()) {
										foundPrevInputCell = true;
										String orginalHint = hintsOriginal.get(et);
										// Puts the original character back into this cell before
										// leaving it, so a delete undoes this cell's edit rather
										// than the previous cell's.
										hints.put(et, orginalHint);
										et.setHint(orginalHint);
										inputCell.requestFocus();
									}
								}
								if (!foundPrevInputCell && listener != null) {
									listener.onToUpLine();
								}
							}
						} else {
							consumed = false;
						}

						return consumed;
					}
				});

				et.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// The cell's real text is only a transfer buffer; every branch below
						// clears it, which fires this watcher again with empty text, and that
						// second call does nothing.
						String text = s.toString().trim();
						EditText etNext = null;
						if (index < size - 1) {
							etNext = (EditText) inputCells.get(index + 1);
						}

						int textLength = text.length();
						for (int i = 0; i < textLength; i++) {
							// Any character at or below 0xFF rejects the whole input; for example,
							// a Latin letter typed alongside Chinese clears the cell.
							if (text.charAt(i) <= 0xFF) {
								// 只允许输入中文等非单字节字符，否则清空后返回。
								// 此动作会使监听再次被调用，故可直接 return
								et.setText(null);
								return;
							}
						}

						// Pasted or composed runs spread across cells: typing three characters
						// into cell 0 keeps the first as its hint and sets the other two as cell
						// 1's text, whose watcher keeps one and passes the last to cell 2.
						if (textLength > 1) {
							String firstChar = text.substring(0, 1);
							et.setText(null);
							et.setHint(firstChar);
							hints.put(et, firstChar);
							et.clearFocus();
							String nextStr = text.substring(1);

							if (etNext != null) {
								// At the last cell, leftover characters are dropped and
								// onToBottomLine is called instead.
								etNext.setText(nextStr);
							} else if (listener != null) {
								// 当前格是本行的末尾，通知控制器转到下一行
								listener.onToBottomLine();
							}

						} else if (textLength == 1) {
							// The hints map is updated before setText(null) because the focus
							// listener reads it when focus leaves the cell.
							hints.put(et, text);
							et.setText(null);
							et.setHint(text);
							et.clearFocus();

							if (etNext != null) {
								EditText etNext1 = (EditText) inputCells.get(index + 1);
								etNext1.requestFocus();
							} else if (listener != null) {
								listener.onToBottomLine();
							}
						}
					}
				});

				et.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Focus only changes the hint colour; on losing focus the hint is reset
						// from hints, which restores the stored character if the hint was changed
						// elsewhere.
						if (hasFocus) {
							et.setHintTextColor(TEXT_COLOR_HINT);
						} else {
							et.setHint(hints.get(et));
							et.setHintTextColor(TEXT_COLOR_EDIT);
						}
					}
				});
			}
		}
	}

	public boolean isInputView() {
		return isInputView;
	}

	public void setInputView(boolean isInputView) {
		this.isInputView = isInputView;
	}

	public int getRectWidth() {
		return rectWidth;
	}

	public void setRectWidth(int rectWidth) {
		this.rectWidth = rectWidth;
	}

	public int getRectHeight() {
		return rectHeight;
	}

	public void setRectHeight(int rectHeight) {
		this.rectHeight = rectHeight;
	}

	public void setListener(IListener listener) {
		this.listener = listener;
	}

	/**
	 * Does nothing when no cells exist; unlike focusHead, it does not check whether the last cell
	 * is enabled.
	 */
	public void focusTail() {
		if(inputCells.size() > 0) {
			inputCells.get(inputCells.size() - 1).requestFocus();
		}
	}

	/**
	 * Skips locked prefix cells, so on a line such as a composer credit the focus lands on the
	 * first editable character.
	 */
	public void focusHead() {
		int size = inputCells.size();
		for(int i = 0; i < size; i++) {
			View inputCell = inputCells.get(i);
			if(inputCell.isEnabled()) {
				inputCell.requestFocus();
				break;
			}
		}
	}

	public void clearAllFocus() {
		for(View view : inputCells) {
			view.clearFocus();
		}
	}

	/**
	 * 获得输入框中的所有字符
	 * @return
	 */
	public String getText() {
		// Reads hints rather than text, because input mode keeps every character in the hint.
		StringBuilder sb = new StringBuilder();
		for(TextView tv : inputCells) {
			sb.append(tv.getHint());
		}
		return sb.toString();
	}

	/**
	 * 用于到达首行或末行、更换行等多个操作
	 */
	public interface IListener {
		/**
		 * 从本行开头继续删除时，转到上一行
		 */
		public void onToUpLine();

		/**
		 * 本行末尾输入完成时，转到下一行
		 */
		public void onToBottomLine();
	}
}

/*
 * Wraps the tab bar above with a chat-style input panel and swaps between the two, routing typed
 * text, image taps and hold-to-talk gestures to an IListener. The input panel has three modes
 * (text, expression board, voice) applied by setInputType. The soft keyboard opens and closes
 * asynchronously, so click handlers record the wanted mode in inputType and request a keyboard
 * change. The host then reports the change through onSoftInputShow or onSoftInputHide, which
 * applies the pending mode. setActivity must be called before any click that hides the keyboard,
 * and the id and nick setters pass their values down to the embedded tab bar.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.util.RecordManager;
import com.ss.zcl.widget.expression.ExpressionLayout;

import totem.util.KeyboardUtil;
import totem.util.LogUtil;

/**
 * 私房首页底部
 */
public class BottomMenuLayoutMingrenWithKeyboard extends RelativeLayout implements OnClickListener {

	private View contentView;

	private View layoutInput;
	private View keyboardDivider;
	private EditText etInput;
	private View btnImage;
	private View btnVoice;
	private Button btnSay;
	private ExpressionLayout expressionLayout;
	private View btnFaceOrTxt;
	private Button btnSend;

	private View iconKeyboard;

	private BottomMenuLayoutMingren layoutButtons;

	private RecordManager recordManager;

	/**
	 * TEXT shows the edit box with the face button; EXPRESSION adds the expression board under it;
	 * VOICE replaces the edit box with the hold-to-talk button.
	 */
	private static enum InputType {
		TEXT,
		EXPRESSION,
		VOICE
	}

	/**
	 * The requested mode, which can run ahead of what is on screen until the keyboard callback
	 * arrives and setInputType applies it.
	 */
	private InputType inputType = InputType.TEXT;

	private Handler handler = new Handler();

	/**
	 * isSoftInputVisible changes only in onSoftInputShow and onSoftInputHide, so it stays false if
	 * the host never forwards keyboard events.
	 */
	private boolean isInputLayoutVisible;
	private boolean isSoftInputVisible;

	private IListener listener;
	private BaseActivity activity;

	private String famousId;
	private String famousNick;
	private String famousOfusername;

	public interface IListener {
		void onSayPressed();

		void onSayReleased();

		void onFaceboardShow();

		void onSendMessage(String s);

		void onImageClicked();
	}

	public BottomMenuLayoutMingrenWithKeyboard(Context context) {
		super(context);

		init(context);
	}

	public BottomMenuLayoutMingrenWithKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public BottomMenuLayoutMingrenWithKeyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	private void init(Context context) {
		contentView = LayoutInflater.from(context).inflate(R.layout.bottom_menu_mingren_with_keyboard, this, false);
		addView(contentView);

		// The nested BottomMenuLayoutMingren shown while the input panel is hidden; the famous
		// setters below forward to it.
		layoutButtons = (BottomMenuLayoutMingren) contentView.findViewById(R.id.layout_buttons);
		layoutInput = contentView.findViewById(R.id.layout_input);
		View layoutKeyboard = contentView.findViewById(R.id.layout_keyboard);
		keyboardDivider = contentView.findViewById(R.id.keyboard_divider);
		etInput = (EditText) contentView.findViewById(R.id.et_input);
		expressionLayout = (ExpressionLayout) contentView.findViewById(R.id.layout_face);
		// Binds the expression board to etInput so chosen expressions go into the same text that
		// btnSend reads.
		expressionLayout.setEditView(etInput);
		btnFaceOrTxt = contentView.findViewById(R.id.btn_face_or_txt);
		btnImage = contentView.findViewById(R.id.btn_image);
		btnVoice = contentView.findViewById(R.id.btn_voice);
		btnSay = (Button) contentView.findViewById(R.id.btn_say);
		iconKeyboard = contentView.findViewById(R.id.icon_keyboard);
		btnSend = (Button) contentView.findViewById(R.id.btn_send);

		// Starts in text mode with the input panel hidden, so the tab bar is what appears first.
		setInputType(InputType.TEXT);

		hideInput();

		layoutKeyboard.setOnClickListener(this);
		btnFaceOrTxt.setOnClickListener(this);
		btnVoice.setOnClickListener(this);
		contentView.findViewById(R.id.btn_image).setOnClickListener(this);
		btnSend.setOnClickListener(this);

		etInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the send button and the voice and image buttons mutually exclusive. Typing
				// "a" shows send and hides the other two; deleting it brings them back. This also
				// fires when btn_send clears the text.
				if (s.length() > 0) {
					btnSend.setVisibility(View.VISIBLE);
					btnVoice.setVisibility(View.GONE);
					btnImage.setVisibility(View.GONE);
				} else {
					btnSend.setVisibility(View.GONE);
					btnVoice.setVisibility(View.VISIBLE);
					btnImage.setVisibility(View.VISIBLE);
				}
			}
		});

		btnSay.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the whole gesture so UP arrives here. CANCEL is handled
				// like UP, so a gesture taken away by a parent still restores the button and
				// reports onSayReleased.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnSay.setBackgroundResource(R.drawable.btn_say_pressed);
					btnSay.setText(R.string.release_and_finish);
					if (listener != null) {
						listener.onSayPressed();
					}

					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					btnSay.setBackgroundResource(R.drawable.btn_say);
					btnSay.setText(R.string.press_and_say);
					if (listener != null) {
						listener.onSayReleased();
					}

					break;
				}

				return true;
			}
		});
		
		recordManager = new RecordManager();
	}

	public void setListener(IListener listener) {
		this.listener = listener;
	}

	private void showInput() {
		LogUtil.d("showInput");
		isInputLayoutVisible = true;
		layoutInput.setVisibility(View.VISIBLE);
		layoutButtons.setVisibility(View.GONE);
		keyboardDivider.setVisibility(View.INVISIBLE);
		iconKeyboard.setBackgroundResource(R.drawable.icon_keyboard_down);
	}

	private void hideInput() {
		LogUtil.d("hideInput");
		isInputLayoutVisible = false;
		layoutInput.setVisibility(View.GONE);
		layoutButtons.setVisibility(View.VISIBLE);
		keyboardDivider.setVisibility(View.VISIBLE);
		iconKeyboard.setBackgroundResource(R.drawable.icon_keyboard_up);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The keyboard icon toggles the panel. Closing resets to TEXT and hides the keyboard; if
		// the keyboard was already down, no hide callback will follow, so the mode is applied
		// here. Opening shows the keyboard; if it is already up, no show callback follows either,
		// so TEXT is applied directly.
		case R.id.layout_keyboard:
			LogUtil.d("on layoutKeyboard clicked");
			if (isInputLayoutVisible) {
				hideInput();
				inputType = InputType.TEXT;
				KeyboardUtil.hideSoftInput(activity);
				if (!isSoftInputVisible) {
					setInputType(inputType);
				}
			} else {
				inputType = InputType.TEXT;
				showInput();
				KeyboardUtil.showSoftInput(etInput);
				if (isSoftInputVisible) {
					setInputType(inputType);
				}
			}

			break;
		case R.id.btn_face_or_txt:
			// Face toggle. TEXT→EXPRESSION hides the keyboard, and the board appears when
			// onSoftInputHide applies the pending mode, or at once if the keyboard was already
			// hidden. EXPRESSION→TEXT shows the keyboard, and onSoftInputShow then switches to
			// TEXT.
			switch (inputType) {
			case TEXT:
				inputType = InputType.EXPRESSION;
				KeyboardUtil.hideSoftInput(activity);
				if (!isSoftInputVisible) {
					setInputType(inputType);
				}
				break;
			case EXPRESSION:
				inputType = InputType.TEXT;
				KeyboardUtil.showSoftInput(etInput);
				if (isSoftInputVisible) {
					setInputType(inputType);
				}
				break;
			default:
				break;
			}

			break;
		case R.id.btn_image:
			KeyboardUtil.hideSoftInput(activity);
			if (listener != null) {
				listener.onImageClicked();
			}
			break;
		case R.id.btn_voice:
			// Entering VOICE waits for the keyboard to close, like the face toggle. Leaving it
			// applies TEXT before asking for the keyboard, because etInput is GONE in VOICE and
			// must be visible again to receive input.
			if (inputType != InputType.VOICE) {
				inputType = InputType.VOICE;
				KeyboardUtil.hideSoftInput(activity);
				if (!isSoftInputVisible) {
					setInputType(inputType);
				}
			} else {
				inputType = InputType.TEXT;
				setInputType(inputType);
				KeyboardUtil.showSoftInput(etInput);
			}
			break;
		case R.id.btn_send:
			String text = etInput.getText().toString();
			// Empty text is never sent; clearing the box afterwards triggers the TextWatcher,
			// which restores the voice and image buttons.
			if (!TextUtils.isEmpty(text)) {
				listener.onSendMessage(text);
				etInput.setText(null);
			}

			break;
		default:
			break;
		}
	}

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Both TEXT and EXPRESSION pick send versus image/voice by whether etInput is empty, matching
	 * the TextWatcher rule. VOICE keeps btnVoice visible so it can switch back. Only EXPRESSION
	 * notifies onFaceboardShow.
	 */
	public void setInputType(InputType type) {
		inputType = type;
		switch (type) {
		case TEXT:
			etInput.setVisibility(View.VISIBLE);
			expressionLayout.setVisibility(View.GONE);
			btnFaceOrTxt.setBackgroundResource(R.drawable.face_icons);
			btnFaceOrTxt.setVisibility(View.VISIBLE);
			if ("".equals(etInput.getText().toString())) {
				btnSend.setVisibility(View.GONE);
				btnImage.setVisibility(View.VISIBLE);
				btnVoice.setVisibility(View.VISIBLE);
			} else {
				btnSend.setVisibility(View.VISIBLE);
				btnImage.setVisibility(View.GONE);
				btnVoice.setVisibility(View.GONE);
			}
			btnSay.setVisibility(View.GONE);

			break;
		case EXPRESSION:
			etInput.setVisibility(View.VISIBLE);
			expressionLayout.setVisibility(View.VISIBLE);
			btnFaceOrTxt.setBackgroundResource(R.drawable.icon_input_text);
			btnFaceOrTxt.setVisibility(View.VISIBLE);
			if ("".equals(etInput.getText().toString())) {
				btnSend.setVisibility(View.GONE);
				btnImage.setVisibility(View.VISIBLE);
				btnVoice.setVisibility(View.VISIBLE);
			} else {
				btnSend.setVisibility(View.VISIBLE);
				btnImage.setVisibility(View.GONE);
				btnVoice.setVisibility(View.GONE);
			}
			btnSay.setVisibility(View.GONE);

			if (listener != null) {
				listener.onFaceboardShow();
			}

			break;
		case VOICE:
			etInput.setVisibility(View.GONE);
			expressionLayout.setVisibility(View.GONE);
			btnFaceOrTxt.setBackgroundResource(R.drawable.icon_input_text);
			btnFaceOrTxt.setVisibility(View.GONE);
			btnSend.setVisibility(View.GONE);
			btnImage.setVisibility(View.GONE);
			btnVoice.setVisibility(View.VISIBLE);
			btnSay.setVisibility(View.VISIBLE);

			break;
		}
	}

	/**
	 * A keyboard appearing always forces TEXT, which hides the expression board and leaves voice
	 * mode.
	 */
	public void onSoftInputShow() {
		isSoftInputVisible = true;
		setInputType(InputType.TEXT);
	}

	/**
	 * Applies whatever mode was pending when the keyboard went down. For example, after a face
	 * click set EXPRESSION, the board is shown only now.
	 */
	public void onSoftInputHide() {
		isSoftInputVisible = false;
		setInputType(inputType);
	}

	public void setFamousId(String famousId) {
		this.famousId = famousId;
		layoutButtons.setFamousId(famousId);
	}

	public void setFamousNick(String famousNick) {
		this.famousNick = famousNick;
		layoutButtons.setFamousNick(famousNick);
	}

	public String getFamousOfusername() {
		return famousOfusername;
	}

	public void setFamousOfusername(String famousOfusername) {
		this.famousOfusername = famousOfusername;
		layoutButtons.setFamousOfusername(famousOfusername);
	}
}

/*
 * Lets the user rewrite a song's lyric lines and then starts recording with the edited lyrics. On
 * create, the song comes from the intent and its lyric file is read; if the file is missing, it is
 * downloaded on a LoadLrcThread first. generateLyricObject renumbers the lines into lrc_map with
 * keys 0..n-1 and setLrc2View builds, for each line, a paired-view editor and a free-text editor.
 * The action sheet switches between them and the submit button reads back whichever mode is
 * current. The edited text is merged with the original timings by line index, written to a temp
 * file and handed to SongsRecordActivity.record.
 */
package com.ss.zcl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.dialog.MyDialog;
import com.ss.zcl.dialog.MyDialog.DialogBtnOnClickListener;
import com.ss.zcl.model.Song4Record;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.pw.ActionSheet.IListener;
import com.ss.zcl.util.LoadLrcThread;
import com.ss.zcl.util.LrcUtil;
import com.ss.zcl.util.PinyinUtil;
import com.ss.zcl.util.StatisticsManager;
import com.ss.zcl.util.TipsUtil;
import com.ss.zcl.widget.LrcLineView;
import com.ss.zcl.widget.LyricView;
import com.ss.zcl.widget.LyricView.LyricObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import totem.util.DensityUtil;
import totem.util.KeyboardUtil;
import totem.util.LogUtil;

@SuppressWarnings("deprecation")
public class SongsModifyLrcActivity extends BaseActivity implements OnClickListener {

	private enum EditMode {
		CORRESPONSE, FREE,
	}
	/**
	 * Placeholder lines from R.array.lrc_free; submit compares against indexes 0 to 3, so the
	 * array must hold at least four entries.
	 */
	private String flags[];// 默认提示歌词
	private Song4Record song;
	/**
	 * 歌词文件的对象，包含时间和歌词
	 */
	private final TreeMap<Integer, LyricView.LyricObject> lrc_map = new TreeMap<Integer, LyricObject>();
	private ScrollView scrollView;
	private LinearLayout layoutModifyCorresponse;
	private LinearLayout layoutModifyFree;
	private View btnTitleRight;
	private TextView songs_lrc;

	/**
	 * 当前编辑模式
	 */
	private EditMode editMode = EditMode.CORRESPONSE;
	private final List<EditText> etFreeArr = new ArrayList<EditText>();
	/**
	 * Keyed by EditText identity; holds the speaker prefix stripped from each free line so submit
	 * can put it back.
	 */
	private final Map<EditText, String> etFreePrefixes = new HashMap<EditText, String>();
	/**
	 * Filled only in paired mode (Chinese lyrics present), one entry per line, hidden or not, so
	 * list positions match lrc_map keys.
	 */
	private final List<LrcLineView> corresponseLrcLineViews = new ArrayList<LrcLineView>();

	private LoadLrcThread loadLrcTask;
	private final Handler handler = new Handler();

	private boolean isChineseLrc = true;
	private boolean isNoLrc = false;
	// 清唱歌词标志
	private boolean isClearSing = false;
	// 隐藏歌词编辑标题
	private boolean hideTitle = false;
	private boolean mChange = false;

	public static final String[] lrcPrefixes = new String[] { "男：", "女：", "合：" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_songs_lrc_modify);
		// initData must run before initView and loadLrcFile, because generateLyricObject reads
		// song and songs_lrc.
		super.onCreate(savedInstanceState);
		initData();
		initView();
		loadLrcFile();
		StatisticsManager.getInstance().addLrcModify();
	}

	private void initData() {
		flags = getResources().getStringArray(R.array.lrc_free);
		song = (Song4Record) getIntent().getSerializableExtra("song");
		// A name containing this marker hides the title arrow; hideTitle also stops onClick from
		// opening the mode sheet.
		if (song.getName().indexOf("清唱") != -1) {
			hideTitle = true;
			findViewById(R.id.iv_title_arrrow).setVisibility(View.GONE);
		}
		LogUtil.d("song:" + song);
	}

	private void initView() {
		nvSetRightButtonText(R.string.submit);
		nvShowRightButton(true);
		btnTitleRight = nvGetRightButton();

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		layoutModifyCorresponse = (LinearLayout) findViewById(R.id.layout_modify_corresponse);
		layoutModifyFree = (LinearLayout) findViewById(R.id.layout_modify_free);
		songs_lrc = (TextView) findViewById(R.id.songs_lrc);

		initListener();
	}

	private void initListener() {
		// 取消
		nvGetLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyDialog dialog = new MyDialog(SongsModifyLrcActivity.this,
						getString(R.string.no_login_dialog_title), getString(R.string.lrc_hint), getString(R.string.lrc_ok),
						getString(R.string.lrc_canle), "", new DialogBtnOnClickListener() {

							public void onClick(View view) {
								finish();
							}
						});
				dialog.show();
			}
		});

		// 确定
		nvGetRightButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				List<String> lrcArray = new ArrayList<String>();
				switch (editMode) {
				case CORRESPONSE:// 一一对应模式
					for (LrcLineView lrcLineView : corresponseLrcLineViews) {
						lrcArray.add(lrcLineView.getText());
					}
					break;

				case FREE:
					for (EditText et : etFreeArr) {
						// Every free EditText was registered with a prefix ("" when the line had
						// none), so get never yields null here; the stripped prefix is put back in
						// front of the typed text, and an empty input keeps the original line.
						lrcArray.add(TextUtils.isEmpty(et.getText().toString().trim()) ? "" : etFreePrefixes.get(et) + et.getText().toString().trim());
					}
					break;
				}

				// 修改过的歌词
				TreeMap<Integer, LyricView.LyricObject> tempLrcMap = new TreeMap<Integer, LyricView.LyricObject>();
				// One entry per lyric line in either mode, so index i pairs each text with lrc_map
				// key i and its timing.
				int lineSize = lrcArray.size();
				for (int i = 0; i < lineSize; i++) {
					LyricObject lrcObject = lrc_map.get(i);

					String inputedLrc = lrcArray.get(i);
					String newLrc = inputedLrc != null ? inputedLrc : "";
					// 判断歌词是否还是默认提示语言
					if (TextUtils.isEmpty(newLrc)) {
						newLrc = lrcObject.getLrc();
						if (newLrc == null || newLrc.equals(flags[0]) || newLrc.equals(flags[1]) || newLrc.equals(flags[2]) || newLrc.equals(flags[3])) {
							newLrc = "";
						}
					}
					LyricObject tempLrcObject = new LyricObject();
					// Only the text changes; begin and end times are copied, so the written file
					// keeps the original timing.
					tempLrcObject.setBegintime(lrcObject.getBegintime());
					tempLrcObject.setEndtime(lrcObject.getEndtime());
					tempLrcObject.setLrc(newLrc);
					
					tempLrcMap.put(i, tempLrcObject);
				}

				// 保存到文件
				String lrcFilePath = Constants.Directorys.LRC_TEMP + "user_lrc";
				// Each submit overwrites the same temp path, so only the latest edit is kept.
				LrcUtil.write(lrcFilePath, tempLrcMap);

				SongsRecordActivity.record(SongsModifyLrcActivity.this, song, lrcFilePath);
			}
		});

		// 修改大标题位置
		findViewById(R.id.layout_title).setOnClickListener(this);
		findViewById(R.id.iv_title_arrrow).setOnClickListener(this);

		// 空白的地方，清除所有焦点
		findViewById(R.id.content_layout).setOnClickListener(this);
	}

	private void generateLyricObject(File lrcFile) {
		// Clearing first keeps a repeated call from mixing old and new lines.
		lrc_map.clear();
		TreeMap<Integer, LyricView.LyricObject> lrc_read = LrcUtil.readLrc(lrcFile.getAbsolutePath());
		Iterator<Integer> iterator = lrc_read.keySet().iterator();
		int i = 0;
		// TreeMap iterates in ascending key order, so whatever keys readLrc returns become 0, 1,
		// 2… in the same order.
		while (iterator.hasNext()) {
			Object ob = (Object) iterator.next();
			LyricObject val = lrc_read.get(ob);
			lrc_map.put(i, val);
			i++;
		}

		isChineseLrc = isLrcChinese();
		// With no lines, a blank timed template is generated. Clear-sing names set count and total
		// time: 30 lines over 60000 ms gives 2000 ms per line, 60 over 180000 gives 3000, 100 over
		// 300000 gives 3000. Any other song gets 30 lines with lrcTime 0, so every begin and end
		// time is 0.
		if (lrc_map.size() == 0) {
			isNoLrc = true;
			// 歌名判断
			int lrcLineCount = 30; // 歌词行数
			long lrcTime = 0;// 歌词总时间
			int beginTime = 0;
			if ("清唱1分钟".equals(song.getName())) {
				isClearSing = true;
				lrcLineCount = 30;
				lrcTime = 60000;
				songs_lrc.setVisibility(View.VISIBLE);
			} else if ("清唱3分钟".equals(song.getName())) {
				isClearSing = true;
				lrcLineCount = 60;
				lrcTime = 120000 + 60000;
				songs_lrc.setVisibility(View.VISIBLE);
			} else if ("清唱5分钟".equals(song.getName())) {
				isClearSing = true;
				lrcLineCount = 100;
				lrcTime = 180000 + 120000;
				songs_lrc.setVisibility(View.VISIBLE);
			}
			LogUtil.d("lrcLineCount = " + lrcLineCount);
			// 每行歌词隔的时间
			long timeSpan = lrcTime / lrcLineCount;

			if (isClearSing && isNoLrc) {
				String[] arrays = getResources().getStringArray(R.array.lrc_free);
				for (i = 0; i < lrcLineCount; i++) {
					LyricObject lrcObject = new LyricObject();
					lrcObject.setBegintime(beginTime);
					beginTime += timeSpan;
					lrcObject.setEndtime(beginTime);
					if (i < 4) {
						lrcObject.setLrc(arrays[i]);
					} else {
						lrcObject.setLrc("");
					}
					lrc_map.put(i, lrcObject);
				}

			} else {
				for (i = 0; i < lrcLineCount; i++) {
					LyricObject lrcObject = new LyricObject();
					lrcObject.setBegintime(beginTime);
					beginTime += timeSpan;
					lrcObject.setEndtime(beginTime);
					lrcObject.setLrc("");
					lrc_map.put(i, lrcObject);
				}
			}

		}

		// 如果没有中文翻译
		if (!isChineseLrc || isNoLrc) {
			editMode = EditMode.FREE;
		}
		switch (editMode) {
		case CORRESPONSE:
			nvSetTitle(R.string.modify_lrc_correspond);
			break;

		case FREE:
			nvSetTitle(R.string.modify_lrc_free);
			break;
		}
		setLrc2View();
		showLrc();
	}

	//是否是中文
	private boolean isLrcChinese() {
		// Returns true only when every non-empty line starts with a Chinese character; null or
		// empty lines are skipped, so an empty map also counts as Chinese.
		boolean isChinese = false;
		if (lrc_map != null) {
			isChinese = true;
			int lrc_map_size = lrc_map.size();
			for (int i = 0; i < lrc_map_size; i++) {
				LyricObject lrcObject = lrc_map.get(i);
				if (lrcObject == null) {
					continue;
				} else if (TextUtils.isEmpty(lrcObject.getLrc())) {
					continue;
				} else {
					if (PinyinUtil.isFirstCharChinese(lrcObject.getLrc())) {
						continue;
					} else {
						isChinese = false;
						break;
					}
				}
			}
		}

		return isChinese;
	}

	/**
	 * Builds both editors at once, so switching mode later only toggles visibility and typed text
	 * is kept.
	 */
	private void setLrc2View() {
		int lineSize = lrc_map.size();
		final LayoutInflater inflater = LayoutInflater.from(this);
		View view;

		// 初始化歌词修改状态
		String songSex = song.getSex();
		boolean isMale = false;
		boolean isHaveSex = true;
		
		String editableLrcPrefix = null;
		String uneditableLrcPrefix1 = null;
		String uneditableLrcPrefix2 = null;
		// With no singer sex every line stays editable; otherwise the prefixes decide per line.
		if (TextUtils.isEmpty(songSex)) {
			isHaveSex = false;
		} else {
			isHaveSex = true;
			editableLrcPrefix = songSex + "：";
			if ("男".equals(songSex)) {
				isMale = true;
				uneditableLrcPrefix1 = "女：";
			} else {
				uneditableLrcPrefix1 = "男：";
			}
			uneditableLrcPrefix2 = "合：";
		}
		
		// 是否能进行编辑；没有前缀的行沿用上一行的状态
		boolean canEdit = true;
		for (int i = 0; i < lineSize; i++) {
			LyricObject lyricObject = lrc_map.get(i);
			// Null text is replaced in the map itself, so later startsWith and length calls and
			// submit's fallback see "".
			if (lyricObject.getLrc() == null) {
				lyricObject.setLrc("");
			}

			String lrc = lyricObject.getLrc();

			if (isHaveSex) {
				if (isMale) {
					if (lrc.startsWith(editableLrcPrefix) || lrc.startsWith(uneditableLrcPrefix2)) {
						canEdit = false;
					} else if (lrc.startsWith(uneditableLrcPrefix1)) {
						canEdit = true;
					}
				} else {
					if (lrc.startsWith(editableLrcPrefix) || lrc.startsWith(uneditableLrcPrefix2)) {
						canEdit = false;
					} else if (lrc.startsWith(uneditableLrcPrefix1)) {
						canEdit = true;
					}
				}
			}

			// 一一对应模式
			if (isChineseLrc && !isNoLrc) {
				view = inflater.inflate(R.layout.activity_songs_lrc_modify_corresponse_item, layoutModifyCorresponse, false);
				if (i != 0) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
					lp.topMargin = DensityUtil.dip2px(this, 8);
					view.setLayoutParams(lp);
				}
				layoutModifyCorresponse.addView(view);

				final LrcLineView orignalView = (LrcLineView) view.findViewById(R.id.original_view);
				final LrcLineView modifyView = (LrcLineView) view.findViewById(R.id.modify_view);

				orignalView.setInputView(false);
				// Both views get the original length, so the editable copy keeps the same
				// character slots as the original.
				orignalView.setTextLength(lrc.length());
				orignalView.setText(lrc);

				modifyView.setInputView(true);
				modifyView.setTextLength(lrc.length());
				modifyView.setText(lrc);
				if (!canEdit) {
					// Hidden views stay in the list to keep index alignment; the navigation
					// listeners skip them by visibility.
					modifyView.setVisibility(View.GONE);
				}

				// 添加编辑行
				corresponseLrcLineViews.add(modifyView);

				modifyView.setListener(new LrcLineView.IListener() {

					// Moves the cursor forward to the next visible line, skipping hidden lines; at
					// the last line nothing happens.
					public void onToBottomLine() {
						int index = corresponseLrcLineViews.indexOf(modifyView);
						index++;
						int size = corresponseLrcLineViews.size();
						for (; index < size; index++) {
							LrcLineView lineView = corresponseLrcLineViews.get(index);
							if (lineView.getVisibility() == View.VISIBLE) {
								lineView.focusHead();
								break;
							}
						}
					}

					// Mirror of onToBottomLine: walks back to the nearest visible line and puts
					// the cursor at its end.
					public void onToUpLine() {
						int index = corresponseLrcLineViews.indexOf(modifyView);
						index--;
						for (; index >= 0; index--) {
							LrcLineView lineView = corresponseLrcLineViews.get(index);
							if (lineView.getVisibility() == View.VISIBLE) {
								lineView.focusTail();
								break;
							}
						}
					}
				});

			}

			// 自由编辑模式，一行歌词
			view = inflater.inflate(R.layout.activity_songs_lrc_modify_free_item, layoutModifyCorresponse, false);
			if (i != 0) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
				lp.topMargin = DensityUtil.dip2px(this, 10);
				view.setLayoutParams(lp);
			}
			layoutModifyFree.addView(view);

			TextView tvLrc = (TextView) view.findViewById(R.id.tv_lrc);
			EditText etInput = (EditText) view.findViewById(R.id.et_input);
			if (i == (lineSize - 1)) {
				// Only the last input shows a Done key; earlier ones keep the default IME action.
				etInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
			}

			// 没有原始歌词，只能输入，不能修改
			if (isNoLrc) {
				tvLrc.setVisibility(View.GONE);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) etInput.getLayoutParams();
				lp.width = LayoutParams.MATCH_PARENT;
				etInput.setLayoutParams(lp);
			}

			tvLrc.setText(lrc);

			String prefixFinded = "";
			String remainLrc = lrc;
			// Only the first matching prefix of lrcPrefixes is stripped; the remainder becomes the
			// hint, so an empty input still shows the original words.
			for (String prefix : lrcPrefixes) {
				// 出现这个特殊标志，则不再编辑
				if (lrc.startsWith(prefix)) {
					prefixFinded = prefix;
					remainLrc = lrc.substring(prefix.length());
					break;
				}
			}
			etFreePrefixes.put(etInput, prefixFinded);
			etInput.setHint(remainLrc);
			etFreeArr.add(etInput);

			if (!TextUtils.isEmpty(prefixFinded)) {
				TextView tvPrefix = (TextView) view.findViewById(R.id.tv_input_prefix);
				tvPrefix.setVisibility(View.VISIBLE);
				tvPrefix.setText(prefixFinded);
			}

			// 隐藏输入框
			if (!canEdit) {
				// The input row is hidden but its EditText stays in etFreeArr, so submit still
				// emits a line for it, falling back to the original text.
				view.findViewById(R.id.layout_input).setVisibility(View.GONE);
			}
		}
	}

	private void showLrc() {
		switch (editMode) {
		case CORRESPONSE:
			layoutModifyCorresponse.setVisibility(View.VISIBLE);
			layoutModifyFree.setVisibility(View.GONE);
			break;

		case FREE:
			layoutModifyCorresponse.setVisibility(View.GONE);
			layoutModifyFree.setVisibility(View.VISIBLE);
			break;
		}
		// Resets the scroll because both panels share one ScrollView.
		scrollView.scrollTo(0, 0);// 滚动到顶部
	}

	// 加载歌词
	private void loadLrcFile() {
		final File lrcFile = new File(LrcUtil.getLrcFilePath(song));
		// 歌词文件是否存在
		if (lrcFile.exists()) {
			LogUtil.d("存在歌词文件");
			generateLyricObject(lrcFile);
		} else {
			LogUtil.d("没有歌词文件，网络下载");
			showLoading(R.string.loading_lrc);
			// The thread gets the target file and the song's lyric data; on success
			// generateLyricObject reads that same file.
			loadLrcTask = new LoadLrcThread(lrcFile, song.getLyric());
			loadLrcTask.setListener(new LoadLrcThread.LoadLrcListener() {

				public void onLoadOver(final boolean success) {
					// The handler was created on the main thread with the activity, so posting
					// moves view work there. On failure only the loading indicator is removed and
					// no lines are built.
					handler.post(new Runnable() {

						@Override
						public void run() {
							loadLrcTask = null;
							hideLoading();
							if (success) {
								generateLyricObject(lrcFile);
							}
						}
					});
				}
			});
			loadLrcTask.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a download still running when the activity closes; the field is also nulled once
		// the result is delivered.
		if (loadLrcTask != null) {
			loadLrcTask.cancel();
			loadLrcTask = null;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_title:
			case R.id.iv_title_arrrow:
				KeyboardUtil.hideSoftInput(this);
				if (!hideTitle) {
					showEditModeSelection();
				}
				break;
			case R.id.content_layout:
				KeyboardUtil.hideSoftInput(this);
				// Tapping empty space hides the keyboard and drops focus from every editor in both
				// modes.
				clearAllInputFocus();
				break;
		}
	}

	/**
	 * 显示选择歌词编辑模式的对话框
	 */
	private void showEditModeSelection() {
		ActionSheet actionSheet = ActionSheet.getInstance(this);
		final String correspond = getString(R.string.modify_lrc_correspond);
		final String free = getString(R.string.modify_lrc_free);
		final String orginal = getString(R.string.modify_lrc_record_orginal);
		String cancel = getString(R.string.cancel);

		// 如果不是中文，只需提供自由编辑模式
		if (isChineseLrc && !isNoLrc) {
			// The paired option is offered only under the same condition that builds the paired
			// views, so that panel is never shown empty.
			actionSheet.setItems(new String[] { correspond, free, orginal, cancel });
		} else {
			actionSheet.setItems(new String[] { free, orginal, cancel });
		}

		actionSheet.setListener(new IListener() {

			// Items are matched by their display text. The cancel text matches no branch, so it
			// leaves the mode unchanged.
			public void onItemClicked(int index, String item) {
				if (correspond.equals(item)) {
					editMode = EditMode.CORRESPONSE;
					nvSetTitle(R.string.modify_lrc_correspond);
					showLrc();
				} else if (free.equals(item)) {
					editMode = EditMode.FREE;
					nvSetTitle(R.string.modify_lrc_free);
					showLrc();
				} else if (orginal.equals(item)) {
					// Records with the unedited song, without a lyric path, and closes this
					// screen.
					SongsRecordActivity.record(SongsModifyLrcActivity.this, song);
					finish();
				}
			}
		});
		actionSheet.show();
	}

	private void clearAllInputFocus() {
		// 一一对应
		for (LrcLineView lrcLineView : corresponseLrcLineViews) {
			lrcLineView.clearAllFocus();
		}

		// 自由填充
		for (View view : etFreeArr) {
			view.clearFocus();
		}

		// Moves focus to the title button so it leaves the cleared inputs.
		btnTitleRight.requestFocus();
	}

	@Override
	public void onResume() {
		super.onResume();
		TipsUtil.showEditLrcTip(this);
	}

}

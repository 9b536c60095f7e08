/*
 * Loads the device's phone contacts, sends their numbers to the server, and lists the matched
 * accounts grouped by follow state. A full load starts in myThread, whose asynchronous query lands
 * in MyAsyncQueryHandler.onQueryComplete. That method builds list and map and calls
 * getFromPhoneHttp with the numbers joined by "|". The search button runs mySearchZiMu, which
 * queries synchronously and feeds the same HTTP call. The response handler fills in local names
 * from map, splits entries into five buckets, sorts each by pinyin initial and appends them to the
 * adapter, so each caller clears the adapter before querying.
 */
package com.ss.zcl.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.adapter.ContactBookFromPhoneNewAdapter;
import com.ss.zcl.http.ContactBookManager;
import com.ss.zcl.model.CBFromPhone;
import com.ss.zcl.model.UserInfo;
import com.ss.zcl.model.net.ContactBookFromPhoneRequest;
import com.ss.zcl.model.net.ContactBookFromPhoneRespones;
import com.ss.zcl.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactBookFromPhone extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	/**
	 * Keys of the ContentValues built for each contact. onSuccess reads the same keys through the
	 * literal strings "name" and "sort_key", so renaming one side breaks that lookup.
	 */
	private static final String NAME = "name";
	private static final String NUMBER = "number";
	private static final String SORT_KEY = "sort_key";
	private EditText search_edit;
	/**
	 * Replaced on each full load; its result arrives in onQueryComplete of the inner handler
	 * class.
	 */
	private AsyncQueryHandler asyncQuery;
	private ListView lv;
	/** 联系人 */
	private List<ContentValues> list = new ArrayList<ContentValues>();
	/** 联系人 */
	private List<CBFromPhone> list_cb = new ArrayList<CBFromPhone>();
	/** 联系人 */
	private Map<String, ContentValues> map = new HashMap<String, ContentValues>();

	/**
	 * Holds what the list view shows. onSuccess appends to its list, and onItemClick and
	 * onActivityResult index into it by row position.
	 */
	private ContactBookFromPhoneNewAdapter adapter;
	/**
	 * Made visible only when the server reply carries no list, and hidden once a non-empty list
	 * arrives.
	 */
	private TextView empty_card;
	private int current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_contact_book_from_phone);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		nvSetTitle(R.string.contact_book_add_invitation);
		search_edit = (EditText) findViewById(R.id.contact_book_from_phono_search_edit);
		findViewById(R.id.contact_book_from_phono_search_bt)
				.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.fastlocate_view);
		adapter = new ContactBookFromPhoneNewAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		empty_card = (TextView) findViewById(R.id.empty_card);
		// Starts the first full contact load as soon as the views are bound, because the result
		// handlers write into adapter and empty_card.
		myThread();
	}

	private void myThread() {
		if (asyncQuery != null) {
			asyncQuery = null;
		}
		// The projection order matters: onQueryComplete reads name, number and sort key by column
		// positions 1, 2 and 3.
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());
		Uri uri = Uri.parse("content://com.android.contacts/data/phones");
		String[] projection = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY };
		// Token and cookie are unused. Rows come back ordered by the primary sort key with
		// localized collation, but the bucket sort in onSuccess sets the order that is finally
		// shown.
		asyncQuery.startQuery(0, null, uri, projection, null, null,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
						+ " COLLATE LOCALIZED asc");
	}

	/**
	 * Posts the "|"-joined numbers and turns the reply into adapter rows; a loading indicator
	 * stays up from onStart to onFinish.
	 */
	private void getFromPhoneHttp(String numbers) {
		ContactBookFromPhoneRequest request = new ContactBookFromPhoneRequest();
		request.setTels(numbers);
		ContactBookManager.getFromPhone(request,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						showLoading(R.string.loading);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideLoading();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						ContactBookFromPhoneRespones respones;
						// A reply that fails to parse shows a format error and leaves the current
						// list untouched.
						try {
							respones = JSON.parseObject(content,
									ContactBookFromPhoneRespones.class);
						} catch (Exception e) {
							showMsg(R.string.data_format_error);
							return;
						}
						if (respones.isSuccess()) {
							if (respones.getList() != null) {
								if (respones.getList().size() > 0) {
									respones.getList().size();
									// Only entries whose tel matches a key in map get the local
									// sort key, name, pinyin initial and an invited flag of "0".
									// map is filled solely by the full load, so search results
									// reuse its entries; for example, tel "1234567" found in map
									// copies that contact's name and its first pinyin char.
									for (int i = 0; i < respones.getList()
											.size(); i++) {
										if (map.get(respones.getList().get(i)
												.getTel()) != null) {
											respones.getList()
													.get(i)
													.setPhoneKey(
															map.get(
																	respones.getList()
																			.get(i)
																			.getTel())
																	.getAsString(
																			"sort_key"));
											respones.getList()
													.get(i)
													.setPhoneName(
															map.get(
																	respones.getList()
																			.get(i)
																			.getTel())
																	.getAsString(
																			"name"));
											respones.getList()
													.get(i)
													.setNamePinYin(
															PinyinUtil
																	.getFirstChar(map
																			.get(respones
																					.getList()
																					.get(i)
																					.getTel())
																			.getAsString(
																					"name")));
											respones.getList().get(i)
													.setInvited("0");
										}
									}
									// Buckets by the pair (getIsFollow, getIsFollowed): a null
									// follow state first, then Mine "0" with His "0" or "1", then
									// "1"/"0", then "1"/"1", and an empty follow string last. A
									// pair matching none of these, such as "1" with a missing His,
									// is left out of the list.
									List<CBFromPhone> admin_ship_no = new ArrayList<CBFromPhone>();
									List<CBFromPhone> no_no = new ArrayList<CBFromPhone>();
									List<CBFromPhone> one_two = new ArrayList<CBFromPhone>();
									List<CBFromPhone> tow_one = new ArrayList<CBFromPhone>();
									List<CBFromPhone> tow_tow = new ArrayList<CBFromPhone>();
									for (int i = 0; i < respones.getList()
											.size(); i++) {

										CBFromPhone cBFromPhone = respones
												.getList().get(i);

										if (cBFromPhone.getIsFollow() == null
												&& cBFromPhone.getIsFollow() == null) {
											admin_ship_no.add(cBFromPhone);
										} else if (cBFromPhone.getIsFollow()
												.length() == 0
												&& cBFromPhone.getIsFollow()
														.length() == 0) {
											no_no.add(cBFromPhone);
										} else {
											String Mine = cBFromPhone
													.getIsFollow();
											String His = cBFromPhone
													.getIsFollowed();
											// A missing isFollowed counts as an empty string, so
											// the equals checks below never meet a null.
											His = His == null ? "" : His;
											if (Mine.equals("0")
													&& His.equals("0")
													|| ((Mine.equals("0") && His
															.equals("1")))) {
												one_two.add(cBFromPhone);
											} else if (Mine.equals("1")
													&& His.equals("0")) {
												tow_one.add(cBFromPhone);
												// 已建立关系
											} else if (Mine.equals("1")
													&& (His.equals("1"))) {
												tow_tow.add(cBFromPhone);
											}
										}
									}
									
									// Each bucket is sorted on its own before the lists are
									// joined, so grouping takes priority over alphabetical order.
									myCompare(admin_ship_no);
									myCompare(no_no);
									myCompare(one_two);
									myCompare(tow_one);
									myCompare(tow_tow);
									// The order of the addAll calls sets the displayed group
									// order; no_no goes last even though it is filled second.
									list_cb.clear();
									list_cb.addAll(admin_ship_no);
									list_cb.addAll(one_two);
									list_cb.addAll(tow_one);
									list_cb.addAll(tow_tow);
									list_cb.addAll(no_no);
									empty_card.setVisibility(View.GONE);
									// Appends rather than replaces; the callers clear the adapter
									// before each query.
									adapter.getList().addAll(list_cb);
								}
								// Runs for an empty list too, so a reply with zero entries shows
								// no rows while empty_card keeps its previous visibility.
								adapter.notifyDataSetChanged();
							} else {
								empty_card.setVisibility(View.VISIBLE);
							}
						} else {
							// The server's own message is shown when isSuccess is false.
							showMsg(respones.getMessage());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showToast(R.string.load_server_failure);
					}

				});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_book_from_phono_search_bt:
			String msg = search_edit.getText().toString();
			hiddenInputmethod();
			// Empty input reloads the whole contact book. Otherwise the first character picks the
			// search: a digit searches numbers, and an ASCII letter or Han character searches sort
			// keys. Anything else does nothing. Example: "3ab" searches numbers, "a1" searches
			// sort keys.
			if (msg.length() >= 1) {
				boolean isNumber = isNum(msg.substring(0, 1));
				if (isNumber) {
					mySearchZiMu(msg, true);
				} else if(getLetter(msg.substring(0, 1)) || isHanZi(msg.substring(0, 1))){
					mySearchZiMu(msg, false);
				}
			} else {
				myThread();
			}
			break;
		}
	}

	/** 按号码或 sort_key 模糊搜索联系人 */
	private void mySearchZiMu(String msg, boolean isNumber) {
		// Queries the contacts provider synchronously with the input wrapped as "%msg%", so "123"
		// matches any value containing 123.
		ContentResolver resolver = getContentResolver();
		Cursor phone = null;
		if (isNumber) {
			phone = resolver.query(CommonDataKinds.Phone.CONTENT_URI, null,
					changeNumber1(), new String[] { "%" + msg + "%" }, null);
		} else {
			phone = resolver.query(CommonDataKinds.Phone.CONTENT_URI, null,
					changeZiMu1(), new String[] { "%" + msg + "%" }, null);
		}
		// Clears the local lists and the adapter before reading rows, so the screen empties even
		// when the search finds nothing.
		list.clear();
		list_cb.clear();
		adapter.getList().clear();
		adapter.notifyDataSetChanged();
		if (phone.getCount() != 0) {
			while (phone.moveToNext()) {
				ContentValues cv = new ContentValues();
				String number = phone
						.getString(phone.getColumnIndex(Phone.NUMBER));
				String sort_key = phone.getString(phone
						.getColumnIndex(Phone.SORT_KEY_PRIMARY));;
				String name = phone.getString((phone
						.getColumnIndex(Phone.DISPLAY_NAME)));
				if (number != null) {
					// The pattern strips spaces, tabs and line breaks, and a leading "+86" is then
					// cut off. So "+86 123 4567" becomes "1234567", the same form the full load
					// stores in map.
					Pattern p = Pattern.compile("\\s*|\t|\r|\n");
					Matcher m = p.matcher(number);
					number = m.replaceAll("");
				}
				if (number.startsWith("+86")) {
					cv.put(NAME, name);
					cv.put(NUMBER, number.substring(3));
					cv.put(SORT_KEY, sort_key);
				} else {
					cv.put(NAME, name);
					cv.put(NUMBER, number);
					cv.put(SORT_KEY, sort_key);
				}
				list.add(cv);
			}
			phone.close();
			if (list.size() > 0) {
				// Joins the numbers with "|" and no trailing separator, e.g. "111|222|333". Unlike
				// the full load, this path does not add to map.
				StringBuffer sb1 = new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					if (i == list.size() - 1) {
						sb1.append(list.get(i).get(NUMBER));
					} else {
						sb1.append(list.get(i).get(NUMBER)).append("|");
					}
				}
				getFromPhoneHttp(sb1.toString());
			}
		} else {
			showMsg(R.string.contact_book_from_phone_search_fail);
		}
	}
	/** 是否是数字，用于判断搜索是按数字搜索还是拼音搜索 */
	public boolean isNum(String chineseStr) {
		char[] charArray = chineseStr.toCharArray();
		return Character.isDigit(charArray[0]);
	}

	/**
	 * True only when the whole string is one or more ASCII letters.
	 */
	public boolean getLetter(String data) {
		String regex = "^[A-Za-z]+$"; // 纯英文
		return data.matches(regex);
	}
	/** 判断是否是汉字 */
	private boolean isHanZi(String ziMu) {
		// Returns true only when the first run of chars in U+4E00–U+9FA5 equals the whole input,
		// so mixed input such as a Han char followed by a digit gives false.
		boolean TAG = false;
		Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]+"); // 用于判断是否是中文
		Matcher matcher = pattern.matcher(ziMu);
		if (matcher.find()) {
			if (matcher.group(0).equals(ziMu)) {
				TAG = true;
			}
		} // 判断是否是全中文
		return TAG;
	}

	private String changeZiMu(String msg) {
		StringBuffer sbBuffer = new StringBuffer();
		if (msg.length() != 0) {
			if (msg.length() == 1) {
				sbBuffer.append(SORT_KEY + " like '%"
						+ msg.substring(0) + "%'");
			} else if (msg.length() > 1) {
				for (int i = 0; i < msg.length(); i++) {
					if (i == msg.length() - 1) {
						sbBuffer.append(SORT_KEY + " like '%"
								+ msg.substring(i) + "%'");
					} else {
						sbBuffer.append(
								CommonDataKinds.Phone.SORT_KEY_PRIMARY
										+ " like '%" + msg.substring(i, i + 1)
										+ "%'").append(" and ");
					}
				}
			}
		}
		return sbBuffer.toString();
	}

	private String changeZiMu1() {
		// A single placeholder matched against the sort key column; mySearchZiMu supplies the
		// "%...%" argument.
		return SORT_KEY + " like ?";
	}

	private String changeNumber(String msg) {
		StringBuffer sbBuffer = new StringBuffer();
		if (msg.length() != 0) {
			if (msg.length() == 1) {
				sbBuffer.append(CommonDataKinds.Phone.NUMBER + " like '%"
						+ msg.substring(0) + "%'");
			} else if (msg.length() > 1) {
				for (int i = 0; i < msg.length(); i++) {
					if (i == msg.length() - 1) {
						sbBuffer.append(CommonDataKinds.Phone.NUMBER
								+ " like '%" + msg.substring(i) + "%'");
					} else {
						sbBuffer.append(
								CommonDataKinds.Phone.NUMBER + " like '%"
										+ msg.substring(i, i + 1) + "%'")
								.append(" and ");
					}
				}
			}
		}
		return sbBuffer.toString();
	}

	private String changeNumber1() {
		// Number searches match the provider's normalized number column rather than the raw
		// number.
		return CommonDataKinds.Phone.NORMALIZED_NUMBER + " like ?";
	}

	private void hiddenInputmethod() {
		// Hides the keyboard opened for search_edit before the search runs.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
	}

	private void myCompare(List<CBFromPhone> admin_ship_no) {
		// Orders by namePinYin, treating null as the empty string, so entries without a local
		// match sort first; the comparison is clamped to -1, 0 or 1.
		Collections.sort(admin_ship_no, new Comparator<CBFromPhone>() {
					@Override
					public int compare(CBFromPhone lhs, CBFromPhone rhs) {
						String a = lhs.getNamePinYin();
						String b = rhs.getNamePinYin();
						a = a == null ? "" : a;
						b = b == null ? "" : b;
						int flag = a.compareTo(b);
						if (flag > 0) {
							return 1;
						} else if (flag < 0) {
							return -1;
						} else {
							return 0;
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		current = arg2;
		CBFromPhone cb = adapter.getList().get(arg2);
		Intent intent = new Intent();
		// Passes only the uid and nick to the next screen, under "user_info".
		UserInfo user= new UserInfo();
		user.setId(adapter.getList().get(arg2).getUid());
		user.setNick(adapter.getList().get(arg2).getNick());
		intent.putExtra("user_info", user);
		// Opens the profile screen with request code 1 only when both follow fields are null or
		// both are non-empty. Rows with exactly one field missing or empty do nothing on tap.
		if (cb.getIsFollow() == null
				&& cb.getIsFollowed() == null) {
			intent.setClass(ContactBookFromPhone.this,
					FriendsHomeActivity.class);
			startActivityForResult(intent, 1);
		} else if (cb.getIsFollow() != null
				&& cb.getIsFollowed() != null
				&& cb.getIsFollow().length() != 0 && cb.getIsFollowed().length() != 0) {
			intent.setClass(ContactBookFromPhone.this, FriendsHomeActivity.class);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (requestCode == 1) {
				// RESULT_OK discards the current rows and repeats the full load. Result code 2
				// carries a row index in "tag" and, when "isInvite" is true, marks that row
				// invited.
				if (resultCode == RESULT_OK) {
					data.getIntExtra("followCode", 0);
					adapter.clear();
					myThread();
				} else if (resultCode == 2) {
					int iddd = data.getIntExtra("tag", 0);
					boolean isInvite = data.getBooleanExtra("isInvite", false);
					if (isInvite ==true) {
						// 邀请
						adapter.getList().get(iddd).setInvited("1");
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Runs the contact query off the main thread and handles the cursor back in this activity,
	 * where it writes into the outer lists and map.
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor leaves the current list on screen and only closes the cursor.
			if (cursor != null && cursor.getCount() > 0) {
				list.clear();
				list_cb.clear();
				adapter.getList().clear();
				adapter.notifyDataSetChanged();
				// Rows are read by position, using the projection order set in myThread.
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					ContentValues cv = new ContentValues();
					cursor.moveToPosition(i);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sort_key = cursor.getString(3);
					if (number != null) {
						Pattern p = Pattern.compile("\\s*|\t|\r|\n");
						Matcher m = p.matcher(number);
						number = m.replaceAll("");
					}
					if (number.startsWith("+86")) {
						cv.put(NAME, name);
						cv.put(NUMBER, number.substring(3));
						cv.put(SORT_KEY, sort_key);
					} else {
						cv.put(NAME, name);
						cv.put(NUMBER, number);
						cv.put(SORT_KEY, sort_key);
					}
					list.add(cv);
				}
				if (list.size() > 0) {
					StringBuffer sb1 = new StringBuffer();
					for (int i = 0; i < list.size(); i++) {
						if (i == list.size() - 1) {
							sb1.append(list.get(i).get(NUMBER));
							// map is keyed by the cleaned number, so when two contacts share a
							// number, the later row replaces the earlier one.
							map.put(list.get(i).get(NUMBER).toString(),
									list.get(i));
						} else {
							sb1.append(list.get(i).get(NUMBER)).append("|");
							map.put(list.get(i).get(NUMBER).toString(),
									list.get(i));
						}
					}
					getFromPhoneHttp(sb1.toString());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

/*
 * Shows the device's phone contacts in a searchable list with an alphabetic quick-scroll bar,
 * placed as the second page of a sliding-menu scroll view. queryContacts starts an asynchronous
 * contacts query sorted by sort key. On completion the cursor is stored and ContactLoadTask turns
 * every row into a ContactInfo in the shared contacts list: normalized number, letter or "#" sort
 * key, and lowercased pinyin. The list is then displayed, or the screen closes when it is empty.
 * Each search edit rebuilds filteredContacts from contacts and recreates the adapter.
 * ResponseListener results are shown as toasts.
 */
package com.ixdera.share.activity.friend;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.session.UserSession;
import com.ixdera.net.callback.ResponseListener;
import com.ixdera.net.model.ContactInfo;
import com.ixdera.net.response.ApiResponse;
import com.ixdera.data.cache.CacheKey;
import com.ixdera.util.DataTask;
import com.ixdera.util.PinyinUtil;
import com.ixdera.util.ToastUtil;
import com.ixdera.share.activity.friend.adapter.ContactAdapter;
import com.ixdera.share.view.MenuButtonWrapper;
import com.ixdera.share.view.MenuHorizontalScrollView;
import com.ixdera.share.view.QuickAlphabeticBar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ContactListActivity extends FriendBaseActivity implements
		View.OnClickListener, ResponseListener {
	private View contentView;
	/**
	 * Set by the query handler when the query finishes and read by readContactsFromCursor; it is
	 * null until then.
	 */
	private Cursor cursor;
	private ContactAdapter adapter;
	AutoCompleteTextView searchView;
	/**
	 * Filled only by appending in readContactsFromCursor; the filter reads it but never changes
	 * it.
	 */
	public List<ContactInfo> contacts = new ArrayList<ContactInfo>();
	/**
	 * Rebuilt on every search; for an empty query it is the same list object as contacts.
	 */
	private List<ContactInfo> filteredContacts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooose_contact_man_layout);
		initViews();
	}

	private void queryContacts() {
		Uri uri = Phone.CONTENT_URI;
		String[] projection = new String[] { Phone._ID, Phone.DISPLAY_NAME,
				Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.PHOTO_ID };
		// Sorting by sort key groups the rows alphabetically, and the quick-scroll bar and the
		// letter-or-"#" sort keys rely on that order.
		String sortOrder = "sort_key COLLATE LOCALIZED asc";
		ContactQueryHandler quit = new ContactQueryHandler(
				this.getContentResolver());
		// Token 0 and a null cookie with no selection, so every phone row is returned. The
		// projection order fixes the column indexes used in readContactsFromCursor.
		quit.startQuery(0, null, uri, projection, null, null, sortOrder);
	}

	private void initViews() {
		// The list page is inflated separately, so its views are found through contentView, while
		// the scroll view and menu list come from the activity layout.
		contentView = LayoutInflater.from(this).inflate(
				R.layout.group_add_contact_page, null);
		TextView titleText = (TextView) contentView
				.findViewById(R.id.the_title_bar_text_id);
		contentView.findViewById(R.id.title_bar_back_btn_id).setOnClickListener(
				this);
		titleText.setText("查看手机通讯录");
		MenuHorizontalScrollView mScrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
		ListView menuList = (ListView) findViewById(R.id.menuList);
		Button menuBtn = (Button) contentView.findViewById(R.id.menuBtn);
		searchView = (AutoCompleteTextView) contentView
				.findViewById(R.id.search_eidtview);
		searchView.addTextChangedListener(searchWatcher);
		ImageView clearView = (ImageView) contentView
				.findViewById(R.id.edit_del_view);
		clearView.setOnClickListener(clearListener);
		// Runs before the pages are added, which is fine because the results arrive later through
		// ContactQueryHandler.
		queryContacts();
		// A transparent placeholder fills the first page of the sliding menu, and contentView
		// fills the second.
		View view = new View(this);
		view.setBackgroundColor(Color.TRANSPARENT);
		MenuButtonWrapper menuButtonWrapper = new MenuButtonWrapper(menuBtn);
		mScrollView.addMenuViews(new View[] { view, contentView },
				menuButtonWrapper, menuList);
		mScrollView.setMenuBtn(menuBtn);
	}

	View.OnClickListener clearListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			searchView.setText("");
		}
	};
	public TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			filterContacts();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	final void filterContacts() {
		filteredContacts = new ArrayList<ContactInfo>();
		// A query that is empty after trimming shows the whole contacts list. Otherwise a contact
		// is kept when its name fuzzy-matches the query or its sort key contains it.
		String str = searchView.getText().toString().trim();
		if (!str.equals("") && str != null && contacts != null
				&& contacts.size() > 0) {
			for (int i = 0; i < contacts.size(); i++) {
				if (contacts.get(i).getName() != null
						&& isFuzzyMatch(str, contacts.get(i).getName())) {
					filteredContacts.add(contacts.get(i));
				}
				if (contacts.get(i).getSortKey() != null
						&& contacts.get(i).getSortKey().contains(str)) {
					filteredContacts.add(contacts.get(i));
				}
			}
		} else {
			filteredContacts = contacts;
		}
		// When nothing matches, showContacts is not called, so the previous results stay on
		// screen.
		if (filteredContacts != null && filteredContacts.size() > 0) {
			showContacts(filteredContacts);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onSuccess(int flag, ApiResponse response) {
		// Friend-request responses can arrive after the screen is gone, so the toast is skipped
		// then.
		if (!isDestroyed) {
			ToastUtil.showLong(activityContext, "好友请求已发送,等待对方处理");
		}
	}

	@Override
	public void onFailure(int flag, int errorCode, String message) {
		if (!isDestroyed) {
			ToastUtil.show(activityContext, message);
		}
	}

	@SuppressLint("HandlerLeak")
	private class ContactQueryHandler extends AsyncQueryHandler {

		public ContactQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// The cursor is stored on the activity because the load task reads it from there, not
			// from this callback.
			ContactListActivity.this.cursor = cursor;
			new ContactLoadTask().execute();
		}

	}

	class ContactLoadTask extends DataTask {

		@Override
		public void loadData() {
			readContactsFromCursor();
		}

		@Override
		public void onLoaded() {
			// An empty result toasts and closes the screen instead of showing an empty list.
			if (contacts != null && contacts.size() > 0) {
				showContacts(contacts);
			} else {
				ToastUtil.show(activityContext, "没有读取到联系人");
				finish();
			}
		}

		@Override
		public void onError() {

		}
	}

	/**
	 * Builds a new adapter on every call, including each search. It links the quick-scroll bar to
	 * the list and hands the bar its current height.
	 */
	private void showContacts(List<ContactInfo> data) {
		QuickAlphabeticBar qab = (QuickAlphabeticBar) contentView
				.findViewById(R.id.fast_scroller);
		adapter = new ContactAdapter(this, data, qab);
		ListView list = (ListView) contentView.findViewById(R.id.acbuwa_list);
		list.setAdapter(adapter);
		qab.setListView(list);
		qab.setCallback(this);
		qab.setHight(qab.getHeight());
		qab.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;

		}
	}

	@SuppressLint("UseSparseArrays")
	private void readContactsFromCursor() {
		HashMap<String, Integer> MapIndex = new HashMap<String, Integer>();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int j = 0; j < cursor.getCount(); j++) {
				cursor.moveToPosition(j);
				// Indexes follow the projection: 1 name, 2 number, 3 sort key, 4 contact id, 5
				// photo id.
				String name = cursor.getString(1);
				String number = cursor.getString(2);
				String sortKey = cursor.getString(3);
				int contactId = cursor.getInt(4);
				Long photoId = cursor.getLong(5);
				ContactInfo contact = new ContactInfo();
				contact.setName(name);
				// Number normalization example: "+86 138 0013 8000" loses its spaces, becomes
				// "13800138000" after "+86" is cut, and at 11 digits skips the prefix step.
				if (number.contains(" ")) {
					number = number.replaceAll(" ", "");
				}
				if (number.startsWith("+86")) {
					number = number.substring(3, number.length());
				}
				// For numbers over 11 digits, the first five digits are dropped when they occur in
				// the cached IP_PREFIX value; with a prefix value containing "12345",
				// "1234513800138000" becomes "13800138000".
				if (number.length() > 11) {
					String ipPrefix = UserSession.getInstance(activityContext)
							.getValue(CacheKey.IP_PREFIX.name());
					if (!TextUtils.isEmpty(ipPrefix)
							&& ipPrefix.indexOf(number.substring(0, 5)) != -1) {
						number = number.substring(5, number.length());
					}
				}
				contact.setPhone(number);
				// A sort key that starts with an ASCII letter is kept whole; any other start is
				// grouped under "#".
				char headChar = sortKey.charAt(0);
				if ((headChar >= 'A' && headChar <= 'Z')
						|| (headChar >= 'a' && headChar <= 'z')) {
					contact.setSortKey(sortKey);
				} else {
					contact.setSortKey("#");
				}
				contact.setPhotoId(photoId);
				contact.setContactId(contactId);
				String pinyin = "";
				try {
					pinyin = new String(name.getBytes(), "UTF8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The pinyin is derived from the display name and lowercased.
				pinyin = PinyinUtil.toPinyin(pinyin).toLowerCase();
				contact.setPinyin(pinyin);
				contacts.add(contact);
				if (!MapIndex.containsKey(contact.getPinyin())) {
					MapIndex.put(contact.getPinyin(), j);
				}
			}
		}
	}

	/**
	 * 模糊查询思路: s.indexOf(c), 如果返回-1表示当前不存在,
	 * 
	 * @return true:模糊匹配上了，反之，false
	 */
	@SuppressLint("DefaultLocale")
	public static boolean isFuzzyMatch(String str, String target) {
		// Both strings are lowercased, so matching ignores case. Each query character must appear
		// in the target in order. Example: "zs" against "Zhang San" finds 'z' at 0, then 's' at 6,
		// and matches. The next search starts at the matched character itself, not after it.
		String lowStr = str.toLowerCase();
		target = target.toLowerCase();
		char[] chs = lowStr.toCharArray();
		for (char ch : chs) {
			if (target.indexOf(ch) < 0) {
				return false;
			} else {
				target = target.substring(target.indexOf(ch), target.length());
			}
		}
		return true;

	}
}

/*
 * Lets the user pick a phone number from the device contacts and sends it back through EventBus.
 * init builds the page and starts an asynchronous query of the contacts phone table, and when that
 * query finishes the cursor is stored in a field and a SyncTask runs contact(). contact() turns
 * each row into a ContactBean and hands the batch over in readList. runComplete then appends that
 * batch to list and binds it. Typing in the search box narrows list into listOne and rebinds it,
 * and tapping a row posts a ContactEvent with the number and the caller's "index" extra before
 * closing the screen.
 */
package cn.selmevex.mall.ui.model.common;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.sync.ThreadTask;
import cn.selmevex.mall.common.view.contact.CnToSpell;
import cn.selmevex.mall.common.view.contact.MenuHorizontalScrollView;
import cn.selmevex.mall.common.view.contact.QuickAlphabeticBar;
import cn.selmevex.mall.common.view.contact.SizeCallBackForMenu;
import cn.selmevex.mall.event.ContactEvent;
import cn.selmevex.mall.http.resp.ContactBean;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.common.adapter.GroupItemAddContactAdapter;

import com.leo.base.widget.T;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ContactListActivity extends BaseNormalActivity {

	/**
	 * Inflated page that holds the search box, the contact list and the alphabet bar; its child
	 * views are looked up through it, not through the activity layout.
	 */
	private View acbuwaPage;
	/**
	 * Every contact read so far; the search filters against it and shows all of it when the search
	 * text is blank.
	 */
	public List<ContactBean> list = new ArrayList<ContactBean>();
	/**
	 * Latest search result, rebuilt on every text change; for a blank query it is the same object
	 * as list.
	 */
	private List<ContactBean> listOne;
	/**
	 * Cursor from the finished contacts query, read later by contact().
	 */
	private Cursor cursor;
	private GroupItemAddContactAdapter adapter;
	private AutoCompleteTextView searchEidtView;
	/**
	 * Batch built by contact() and picked up by runComplete; volatile so the value written by
	 * contact() is visible when runComplete reads it, if the two run on different threads.
	 */
	private volatile List<ContactBean> readList;

	/**
	 * Runs contact() and then merges its result; it is started only from onQueryComplete, after
	 * cursor has been set.
	 */
	class SyncTask extends ThreadTask {
		@Override
		public void doInBackground() {
			contact();
		}

		@Override
		public void runComplete() {
			if (list != null && readList != null) {
				list.addAll(readList);
			}
			// An empty result shows a no-contacts toast and closes the screen.
			if (list != null && list.size() > 0) {
				setAdapter(list);
			} else {
				T.ss("没有读取到联系人");
				ContactListActivity.this.finish();
			}
		}

		@Override
		public void runError() {

		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.chooose_contact_man_layout);
		acbuwaPage = LayoutInflater.from(this).inflate(
				R.layout.group_add_contact_page, null);
		MenuHorizontalScrollView scrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
		ListView menuList = (ListView) findViewById(R.id.menuList);
		Button menuBtn = (Button) acbuwaPage.findViewById(R.id.menuBtn);
		searchEidtView = (AutoCompleteTextView) acbuwaPage.findViewById(R.id.search_eidtview);
		searchEidtView.addTextChangedListener(nameChangeListener);
		ImageView editDelView = (ImageView) acbuwaPage.findViewById(R.id.edit_del_view);
		editDelView.setOnClickListener(eidtDelListener);
		initQuery();
		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		// The scroll view receives a transparent placeholder as its first child and the contact
		// page as its second, together with the menu list.
		View[] children = new View[] { leftView, acbuwaPage };
		scrollView.initViews(children, new SizeCallBackForMenu(menuBtn), menuList);
		scrollView.setMenuBtn(menuBtn);
	}

	/**
	 * Clears the search box only when it holds non-blank text; the clear fires onTextChanged,
	 * which restores the full list.
	 */
	View.OnClickListener eidtDelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!searchEidtView.getText().toString().trim().equals("")) {
				searchEidtView.setText("");
			}
		}
	};

	private void initQuery() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// contact() reads these columns by position: 1 is the name, 2 the number, 3 sort_key, 4
		// the contact id and 5 the photo id, so reordering this array changes what it reads.
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key",
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID };
		AsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(getContentResolver());
		// Rows come back ordered by sort_key with localized collation, so contacts that share a
		// first letter sit together.
		asyncQuery.startQuery( 0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
	}

	/**
	 * Each text change reruns the search over the whole of list, so the result never depends on
	 * the previous filter.
	 */
	public TextWatcher nameChangeListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			searchCallRecords();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	//查找符合的号码
	private void searchCallRecords() {
		// A non-blank query keeps a contact whose pinyin holds the query letters in order, or
		// whose number contains the query as a substring, and a blank query falls back to list
		// itself. When nothing matches there is no rebind, so the previous rows stay on screen.
		listOne = new ArrayList<ContactBean>();
		String searchContent = searchEidtView.getText().toString().trim();
		if (!searchContent.equals("") && searchContent != null && list != null && list.size() > 0) {
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).pinyin != null && checkSpellFromStr(searchContent, list.get(j).pinyin)) {
					listOne.add(list.get(j));
				}
				if (list.get(j).phoneNum != null && list.get(j).phoneNum.contains(searchContent)) {
					listOne.add(list.get(j));
				}
			}
		} else {
			listOne = list;
		}
		if (listOne != null && listOne.size() > 0) {
			setAdapter(listOne);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a fresh adapter and binds it to the alphabet bar on every call. The click handler
	 * reads from the list passed in, so a tapped position maps to the filtered rows, not to the
	 * full list.
	 */
	private void setAdapter(final List<ContactBean> list) {
		QuickAlphabeticBar alpha = (QuickAlphabeticBar) acbuwaPage.findViewById(R.id.fast_scroller);
		adapter = new GroupItemAddContactAdapter(this, list, alpha);
		ListView personList = (ListView) acbuwaPage.findViewById(R.id.acbuwa_list);
		personList.setAdapter(adapter);
		alpha.setListView(personList);
		alpha.init(this);
		alpha.setHight(alpha.getHeight());
		alpha.setVisibility(View.VISIBLE);
		personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String mobile = list.get(arg2).phoneNum;
				// index defaults to 0 when the starting intent has none, and it is sent along with
				// the number.
				int tabIndex = getIntent().getIntExtra("index",0);
				EventBus.getDefault().post(new ContactEvent(mobile,tabIndex));
				finish();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor c) {
			// The cursor is kept in a field so that contact() can read it once SyncTask runs.
			cursor = c;
			new SyncTask().execute();
		}
	}

	/**
	 * Converts every cursor row into a ContactBean and publishes the batch through readList at the
	 * end. A null or empty cursor yields an empty batch, which, while list is still empty, makes
	 * runComplete close the screen.
	 */
	@SuppressLint("UseSparseArrays")
	private void contact() {
		Cursor cursor = this.cursor;
		List<ContactBean> read = new ArrayList<ContactBean>();
		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			String pinyin = "";
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				//姓名
				String name = cursor.getString(1);
				//中国区号，如果有中国区号要先去除中国区号再匹配
				String number = cursor.getString(2);
				String sortKey = cursor.getString(3);
				//联系人id
				int contactId = cursor.getInt(4);
				//头像id
				Long photoId = cursor.getLong(5);
				ContactBean cb = new ContactBean();
				cb.displayName = name;
				// Spaces are stripped and a leading +86 is removed, so "+86 138 0000 0000" is
				// stored as "13800000000" and matches searches typed as digits only.
				if (number.contains(" ")) {
					number = number.replaceAll(" ", "");
				}
				if (number.startsWith("+86")) {
					number = number.substring(3, number.length());
				}
				cb.phoneNum = number;
				//判断是否为英文开头，不是英文开头则全部加#
				int charOne = sortKey.charAt(0);
				// Codes 65-90 and 97-122 are ASCII A-Z and a-z. A sort key that starts with a
				// Latin letter is kept whole, and any other key, such as one starting with a
				// digit, is grouped under "#".
				if ((charOne >= 65 && charOne <= 90) || (charOne >= 97 && charOne <= 122)) {
					cb.sortKey = sortKey;
				} else {
					cb.sortKey = "#";
				}
				cb.photoId = photoId;
				cb.contactId = contactId;
				try {
					pinyin = new String(name.getBytes(), "UTF8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The lowercased spelling from CnToSpell is what checkSpellFromStr matches the
				// search letters against.
				cb.pinyin = CnToSpell.getFullSpell(pinyin).toLowerCase();
				read.add(cb);
				//提取数据
				if (!alphaIndexer.containsKey(cb.sortKey)) {
					// Records the first row position of each sort key, so "#" maps to the row
					// where the first non-letter key appears.
					alphaIndexer.put(cb.sortKey, i);
				}
			}
		}
		// Assigned only after every row has been read, so runComplete never sees a partly filled
		// batch.
		readList = read;
	}

	// 检查拼音
	@SuppressLint("DefaultLocale")
	public static boolean checkSpellFromStr(String spell, String tagStr) {
		boolean result = true;
		int index = 0;
		spell = spell.toLowerCase();
		char[] arr = spell.toCharArray();
		for (char ch : arr) {
			index = tagStr.indexOf(ch);
			if (index >= 0) {
				tagStr = tagStr.substring(index, tagStr.length());
			} else {
				result = false;
				return result;
			}
		}
		return result;
	}

	@Override
	public String getCls() {
		return "ContactListActivity";
	}

	@Override
	protected boolean isEmpty() {
		return false;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onDestroy() {
		// Fields are cleared before the base teardown. A SyncTask that finishes after this sees
		// list as null and takes the toast-and-close branch in runComplete.
		acbuwaPage = null;
		list = null;
		listOne = null;
		cursor= null;
		adapter = null;
		searchEidtView = null;
		super.onDestroy();
	}

}

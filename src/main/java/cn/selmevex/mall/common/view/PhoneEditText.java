/*
 * Keeps the field's text grouped as 3-4-4 by rewriting it after each edit through an internal
 * watcher, while the caret stays after the same number of non-space characters. Watchers added
 * from outside go through the overridden add and remove methods, which also record them in a list
 * so clearTextChangedListeners can drop them all at once. The formatting watcher is registered
 * through super, so it never enters that list. A flag stops the watcher from reacting to its own
 * replace call.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号输入框：按3-4-4位用空格分隔显示，getPhone()返回去掉空格的号码
 */
public class PhoneEditText extends EditText {
	/**
	 * Holds only watchers added from outside; it is created on the first add and stays null until
	 * then.
	 */
	private List<TextWatcher> watchers;
	/**
	 * Set around the internal replace so the nested afterTextChanged call returns at once.
	 */
	private boolean formatting = false;

	public PhoneEditText(Context context) {
		super(context);
		init();
	}

	public PhoneEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PhoneEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 格式化监听不记入watchers，clearTextChangedListeners不会移除它
		super.addTextChangedListener(formatWatcher);
	}

	/**
	 * 去掉空格后的号码
	 */
	public String getPhone() {
		// Strips every whitespace character, so "138 0013 8000" gives "13800138000".
		return getText().toString().replaceAll("\\s", "");
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		if (watchers == null) {
			watchers = new ArrayList<TextWatcher>();
		}
		watchers.add(watcher);
		super.addTextChangedListener(watcher);
	}

	@Override
	public void removeTextChangedListener(TextWatcher watcher) {
		if (watchers != null) {
			watchers.remove(watcher);
		}
		super.removeTextChangedListener(watcher);
	}

	/**
	 * 移除外部添加的所有TextWatcher
	 */
	public void clearTextChangedListeners() {
		if (watchers != null) {
			for (TextWatcher watcher : watchers) {
				super.removeTextChangedListener(watcher);
			}
			watchers.clear();
		}
	}

	private TextWatcher formatWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (formatting) {
				return;
			}
			String text = s.toString();
			String digits = text.replaceAll("\\s", "");
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digits.length(); i++) {
				// Spaces go before indices 3 and 7 only, so 11 characters give "138 0013 8000",
				// and any characters past the eleventh follow with no further space.
				if (i == 3 || i == 7) {
					sb.append(' ');
				}
				sb.append(digits.charAt(i));
			}
			String formatted = sb.toString();
			// Returning here ends the chain after the watcher's own replace, and leaves the caret
			// alone when nothing changed.
			if (formatted.equals(text)) {
				return;
			}
			// 光标之前的有效字符数不变
			int cursor = getSelectionEnd();
			// Counts the non-whitespace characters left of the caret in the old text; for "1380"
			// with the caret at 4 this gives 4.
			int before = 0;
			for (int i = 0; i < cursor && i < text.length(); i++) {
				if (!Character.isWhitespace(text.charAt(i))) {
					before++;
				}
			}
			// Walks the new text until that many characters have passed: in "138 0" four of them
			// are passed at pos 5, so the caret lands after the '0'.
			int pos = 0;
			while (pos < formatted.length() && before > 0) {
				if (formatted.charAt(pos) != ' ') {
					before--;
				}
				pos++;
			}
			formatting = true;
			s.replace(0, s.length(), formatted);
			formatting = false;
			// Keeps the caret index within the new text's length.
			setSelection(Math.min(pos, getText().length()));
		}
	};
}

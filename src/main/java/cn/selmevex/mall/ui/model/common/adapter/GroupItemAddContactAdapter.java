/*
 * Adapter for picking contacts. It shows each contact's name and number, plus an initial-letter
 * header above a row whenever its letter differs from the row before. The letter comes from the
 * first character of sortKey, so headers mark true groups only when the list is sorted by sortKey.
 * Views are reused through a tag-held ViewHolder.
 */
package cn.selmevex.mall.ui.model.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.contact.QuickAlphabeticBar;
import cn.selmevex.mall.http.resp.ContactBean;

import com.leo.base.adapter.LBaseAdapter;

import java.util.List;

/**
 * 选择联系人列表：姓名、号码，每组第一行上方显示首字母（非字母开头的归入#）。
 * 字母索引条通过getItem取到ContactBean自行定位，适配器不需要另给它索引。
 */
public class GroupItemAddContactAdapter extends LBaseAdapter<ContactBean> {

	public GroupItemAddContactAdapter(Context context, List<ContactBean> list, QuickAlphabeticBar alpha) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, and on reuse the holder stored in the tag saves
			// repeated findViewById calls.
			convertView = getInflater().inflate(R.layout.group_contact_home_list_item, null);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactBean cb = (ContactBean) getItem(position);
		holder.name.setText(cb.displayName);
		holder.number.setText(cb.phoneNum);
		String letter = getAlpha(cb.sortKey);
		// Row 0 has no previous row, so previous is null and the header always shows there.
		String previous = position > 0 ? getAlpha(((ContactBean) getItem(position - 1)).sortKey) : null;
		// Both branches set visibility, because a recycled row may still carry the state of the
		// contact it showed before.
		if (letter.equals(previous)) {
			holder.alpha.setVisibility(View.GONE);
		} else {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(letter);
		}
		return convertView;
	}

	// 首字母（大写），非字母时为#
	private String getAlpha(String sortKey) {
		// A null or empty sortKey goes into the # group.
		if (sortKey == null || sortKey.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(sortKey.charAt(0));
		// For example, "zhang" gives "Z", "Li" gives "L", and "123" or a non-Latin first character
		// gives "#".
		return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
	}

	private static class ViewHolder {
		TextView alpha;// 首字母
		TextView name;// 姓名
		TextView number;// 号码
	}
}

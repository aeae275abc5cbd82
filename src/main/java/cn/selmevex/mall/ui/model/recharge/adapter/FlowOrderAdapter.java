/*
 * Adapter for the selectable flow packages in a grid or list. Each row shows the package short
 * name and is highlighted, with red text on a selected background, when its recommend flag is 1.
 * The flag serves as the selection state, so init clears it to remove the highlight.
 */
package cn.selmevex.mall.ui.model.recharge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.resp.FlowOrderResp;

import com.leo.base.adapter.LBaseAdapter;

import java.util.List;

public class FlowOrderAdapter extends LBaseAdapter<FlowOrderResp.FlowResp> {

	public FlowOrderAdapter(Context ct, List<FlowOrderResp.FlowResp> flows) {
		super(ct, flows);
	}

	/** 取消第一个推荐项的选中状态 */
	public void init() {
		// Only the first item with recommend 1 is reset, because the loop stops there; the method
		// does not redraw the rows itself.
		for (FlowOrderResp.FlowResp f : getAdapter().getList()) {
			if (f.recommend == 1) {
				f.recommend = 0;
				break;
			}
		}
	}

	@Override
	public View getView(int pos, View view, ViewGroup vg) {
		ViewHolder holder = null;
		// A recycled view already carries its holder as its tag, so only new views are inflated
		// and looked up.
		if (view != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = getInflater().inflate(R.layout.flow_order_list_item, null);
			holder = new ViewHolder();
			holder.flowBtn = (TextView) view.findViewById(R.id.flow_btn);
			view.setTag(holder);
		}
		FlowOrderResp.FlowResp vo = (FlowOrderResp.FlowResp) getItem(pos);
		
		if ( vo.recommend == 1 ) {
			holder.flowBtn.setBackgroundResource(R.drawable.flow_item_bg_selected);
			holder.flowBtn.setTextColor(Color.parseColor("#e44a4a"));
		} else {
			holder.flowBtn.setBackgroundResource(R.drawable.flow_item_bg);
			holder.flowBtn.setTextColor(Color.parseColor("#000000"));
		}
		holder.flowBtn.setText(vo.shortName);
		return view;
	}
	
	static class ViewHolder {
		TextView flowBtn;
	}
}

/*
 * Binds recharge records to list rows. Each row shows the phone number, package name, time, order
 * number, price, an icon loaded from a path and a coloured state label. Row views are reused
 * through a ViewHolder stored as the view's tag, so the view lookups run only when a new row is
 * inflated.
 */
package cn.selmevex.mall.ui.model.recharge.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.resp.ChargeRecordResp;

import com.leo.base.adapter.LBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 充值--充值记录-- adapter
 * 
 */
public class RechargeRecordAdapter extends LBaseAdapter<ChargeRecordResp.ChargeRecord> {
	/**
	 * Resources are taken from the context once and used to resolve the state colours.
	 */
	Resources res;

	public RechargeRecordAdapter(Context ct, List<ChargeRecordResp.ChargeRecord> list) {
		super(ct, list);
		res = ct.getResources();
	}

	@Override
	public View getView(int pointNo, View view, ViewGroup vg) {
		ViewHolder holder = null;
		if (view != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = getInflater().inflate(R.layout.recharge_recore_list_item, null);
			holder = new ViewHolder();
			holder.record_tel = (TextView) view.findViewById(R.id.order_tel);
			holder.record_proName = (TextView) view.findViewById(R.id.order_name);
			holder.record_createtime = (TextView) view.findViewById(R.id.order_date);
			holder.order_state = (TextView) view.findViewById(R.id.order_state);
			holder.order_num = (TextView) view.findViewById(R.id.order_num);
			holder.order_price = (TextView) view.findViewById(R.id.recore_price);
			holder.order_img = (ImageView) view.findViewById(R.id.order_head);
			view.setTag(holder);
		}
		ChargeRecordResp.ChargeRecord recore = (ChargeRecordResp.ChargeRecord) getItem(pointNo);

		// Status 1 is success, 0 is in progress and 9 is failure, each with its own colour; any
		// other value leaves the label as it was, which on a reused row is the previous record's
		// text and colour.
		if (recore.status == 1) {
			holder.order_state.setTextColor(res.getColor(R.color.gmall_c11));
			holder.order_state.setText("充值成功");
		} else if (recore.status == 0) {
			holder.order_state.setTextColor(res.getColor(R.color.gmall_c12));
			holder.order_state.setText("充值中");
		} else if (recore.status == 9) {
			holder.order_state.setTextColor(res.getColor(R.color.gmall_c13));
			holder.order_state.setText("充值失败");
		}

		// Loads the icon from iconPath into the row image through the shared ImageLoader instance,
		// using options built around the record_default drawable.
		ImageLoader.getInstance().displayImage(recore.iconPath, holder.order_img,
				ImageOptionsUtil.getOptions(R.drawable.record_default));
		// The price is shown as a yen sign and a space before the raw value, for example "¥ 10".
		holder.order_price.setText("¥ " + recore.payPrice);
		holder.record_tel.setText(recore.chargeMobile);
		holder.record_proName.setText(recore.flowName);
		holder.record_createtime.setText(recore.createTime);
		holder.order_num.setText("订单号:" + recore.orderCode);


		return view;
	}

	static class ViewHolder {
		ImageView order_img;
		TextView record_tel;// 手机号码
		TextView order_state;// 订单状态
		TextView record_proName;// 流量名称
		TextView record_createtime;// 订单时间
		TextView order_num;// 订单号
		TextView order_price;// 价格
		
	}
}

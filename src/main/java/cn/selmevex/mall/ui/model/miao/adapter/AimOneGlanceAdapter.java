package cn.selmevex.mall.ui.model.miao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.resp.ActiveListResp;
import cn.selmevex.mall.ui.base.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

public class AimOneGlanceAdapter extends BaseAdapter<ActiveListResp.ActiveList>{

	
	public AimOneGlanceAdapter(Context ctx, List<ActiveListResp.ActiveList> list) {
		super(ctx, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row always carries the ViewHolder set in the else branch below, so the
		// lookups run only once per inflated row.
		if(convertView != null){
			holder = (ViewHolder) convertView.getTag();	
		} else {
			convertView = getInflater().inflate(R.layout.aim_one_glance_list_item, null);
			holder = new ViewHolder();
			holder.iconPath = (ImageView) convertView.findViewById(R.id.active_iconPath);
			holder.activeName = (TextView) convertView.findViewById(R.id.active_name);
			holder.joinTxt = (TextView) convertView.findViewById(R.id.active_join);
			holder.stringTxt = (TextView) convertView.findViewById(R.id.active_stringtv);
			convertView.setTag(holder);
		}
		
		ActiveListResp.ActiveList activeList = (ActiveListResp.ActiveList) getItem(position);
		// The image and texts are rebound on every call, so a recycled row never keeps the
		// previous item's content.
		ImageLoader.getInstance().displayImage(activeList.iconPath, holder.iconPath, ImageOptionsUtil.getOptions(R.drawable.template_default_bg));
		holder.activeName.setText(activeList.activeName);
		// The join and date texts are HTML markup and are rendered as styled text.
		holder.joinTxt.setText(Html.fromHtml(activeList.joinTxt));
		holder.stringTxt.setText(Html.fromHtml(activeList.dateTxt));
		// The bound convertView goes to the base class, and its result is what the list shows.
		return super.getView(position, convertView, parent);
	}
	
	static class ViewHolder { 
		ImageView iconPath;
		TextView activeName;
		TextView joinTxt;
		TextView stringTxt;
    }

}

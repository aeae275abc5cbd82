/*
 * Binds each FlowPopupVO to a row showing its title, with a check image and a highlight color for
 * entries marked as chosen. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package cn.selmevex.mall.ui.model.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.resp.FlowPopupVO;

import com.leo.base.adapter.LBaseAdapter;

import java.util.List;

/**
 * 全部筛选列表适配器
 * 
 */
public class FlowPopupItemAdapter extends LBaseAdapter<FlowPopupVO> {

    /**
     * Kept to resolve color resources when binding.
     */
    private Context ctx;

    public FlowPopupItemAdapter(Context context, List<FlowPopupVO> list) {
        super(context, list);
        this.ctx = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated only for new rows; later binds reuse the holder stored as its tag.
            convertView = getInflater().inflate(R.layout.flow_popup_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            holder.selectView = (ImageView) convertView.findViewById(R.id.select_view);
            convertView.setTag(holder);
        }

        FlowPopupVO vo = (FlowPopupVO) getItem(position);
        holder.titleView.setText(vo.getTitle());
        // Both branches set visibility and text color, so a recycled row never carries over the
        // chosen state of the item it showed before.
        if (vo.isChoose()) {
            holder.selectView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(ctx.getResources().getColor(R.color.gmall_c4));
        } else {
            holder.selectView.setVisibility(View.GONE);
            holder.titleView.setTextColor(ctx.getResources().getColor(R.color.gmall_c6));
        }

        return convertView;
    }

    static class ViewHolder {
        TextView  titleView;
        ImageView selectView;
    }

}

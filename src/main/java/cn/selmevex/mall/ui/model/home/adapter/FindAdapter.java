/*
 * Renders a list in which each row holds a variable number of menu entries: getView empties the
 * row's container and inflates one child view per entry in the item's menuList, filling name,
 * description, icon, tip image and arrow. Whether the tip image shows depends on DataCache holding
 * the MD5 of its tipPath, and the arrow drawable depends on DotCache. A tap on any child goes to
 * the ViewClick given to setViewClick, with the row position; the child's tag carries the entry
 * index.
 */
package cn.selmevex.mall.ui.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.common.cache.DotCache;
import cn.selmevex.mall.http.resp.FindInfoResp;

import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.util.MD5;
import com.leo.base.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

public class FindAdapter extends LBaseAdapter<FindInfoResp.FindInfoList> {

    Context                 context;
    /**
     * Created once in the constructor and queried for each menu entry to decide whether its tip
     * image is hidden.
     */
    DataCache               dataCache;

    public FindAdapter(Context context, List<FindInfoResp.FindInfoList> list) {
        super(context, list);
        this.context = context;
        dataCache = DataCache.init(context);
    }

    /**
     * Read when a child is tapped, not when the row is bound, so it has to be set before the user
     * taps an entry.
     */
    ViewClick mViewClick;

    public void setViewClick(ViewClick mViewClick) {
        this.mViewClick = mViewClick;
    }

    public static interface ViewClick {
        public void onClick(int position, View view);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getInflater().inflate(R.layout.adapter_find_item, null);
            holder = new ViewHolder();
            holder.line = (LinearLayout) convertView.findViewById(R.id.line_layout);
            convertView.setTag(holder);
        }
        FindInfoResp.FindInfoList infoList = (FindInfoResp.FindInfoList) getItem(position);
        // Child views are rebuilt on every bind, so the recycled container is emptied first;
        // without this a reused row would keep the previous item's entries and keep growing.
        holder.line.removeAllViews();
        // A null or empty menuList leaves the container with no children.
        if (infoList.menuList == null || infoList.menuList.size() == 0) {
        } else {
            for (int i = 0; i < infoList.menuList.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.list_item_find, null, false);
                // The holder's child fields are overwritten for each entry and only serve as
                // locals for the view being filled.
                holder.menuName = (TextView) view.findViewById(R.id.menuName);
                holder.iconPath = (ImageView) view.findViewById(R.id.iconPath);
                holder.tipPath = (ImageView) view.findViewById(R.id.tipPath);
                holder.menuDesc = (TextView) view.findViewById(R.id.menuDesc);
                holder.arrowView = (TextView) view.findViewById(R.id.arrow_view);
                // When the cache contains the MD5 of this entry's tipPath the tip image is hidden;
                // otherwise it is shown only if tipPath is not blank, and the load is requested
                // either way.
                if (dataCache.getFindInfoData() != null
                        && dataCache.getFindInfoData().contains(MD5.getMD5(infoList.menuList.get(i).tipPath))) {
                    ImageLoader.getInstance().displayImage("", holder.tipPath, ImageOptionsUtil.getOptions(0));
                    holder.tipPath.setVisibility(View.GONE);
                } else {
                    if (StringUtils.isBlank(infoList.menuList.get(i).tipPath)) {
                        holder.tipPath.setVisibility(View.GONE);
                    } else {
                        holder.tipPath.setVisibility(View.VISIBLE);
                    }
                    ImageLoader.getInstance().displayImage(infoList.menuList.get(i).tipPath, holder.tipPath,
                            ImageOptionsUtil.getOptions(0));
                }
                if (DotCache.init(context).isShowDot(infoList.menuList.get(i).menuId)) {
                    holder.arrowView.setBackgroundResource(R.drawable.find_hot_arrow_logo);
                } else {
                    holder.arrowView.setBackgroundResource(R.drawable.find_arrow_logo);
                }
                ImageLoader.getInstance().displayImage(infoList.menuList.get(i).iconPath, holder.iconPath,
                        ImageOptionsUtil.getOptions(R.drawable.find_default));
                holder.menuName.setText(infoList.menuList.get(i).menuName);
                holder.menuDesc.setText(infoList.menuList.get(i).menuDesc);
                // The tag records the entry index i, so a listener can tell from the view it
                // receives which entry of the row was tapped.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View mView) {
                        mViewClick.onClick(position, mView);
                    }
                });
                holder.line.addView(view);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView     menuName;
        ImageView    iconPath;
        ImageView    tipPath;
        TextView     menuDesc;
        TextView     arrowView;
        LinearLayout line;
    }
}

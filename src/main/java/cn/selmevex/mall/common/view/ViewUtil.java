/*
 * Switches a page's root ViewGroup between its own content and a generated placeholder with the id
 * no_data_layout, which holds an icon and a message. handleLayout picks the state from a result
 * code and an emptiness flag. The error variants hide every child except title_bar and build or
 * reuse the placeholder, and showDataView reverses that.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.leo.base.util.L;
import com.leo.base.util.StringUtils;

public class ViewUtil {
	//重新加载接口
	public interface ReloadListener {
		public void onReload();
	}
	
	/**
	 * 基类页面的布局处理：what为0时，没有数据显示空视图，有数据且之前显示过空/错误视图则恢复内容；
	 * 否则显示错误视图，点击重新加载
	 */
	public static void handleLayout(Context ctx, View root, int what, String desc, boolean isEmpty, ReloadListener listener) {
		// Roots that are not ViewGroups are left untouched.
		if (!(root instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) root;
		// what 0 is the success case; any other value shows the refreshable error view with the
		// listener.
		if (what == 0) {
			if (isEmpty) {
				showErrView(ctx, group, StringUtils.isBlank(desc) ? "暂无数据" : desc);
			} else {
				View noData = group.findViewById(R.id.no_data_layout);
				// Content is restored only when a placeholder exists and is not GONE; after a
				// reload tap it is INVISIBLE, so it still counts.
				if (noData != null && noData.getVisibility() != View.GONE) {
					showDataView(ctx, group);
				}
			}
		} else {
			showRefreshErrView(ctx, group, desc, listener);
		}
	}

	//显示数据，隐藏错误视图
	public static void showDataView(Context ctx, ViewGroup group){
		if(group != null){
			group.setVisibility(View.VISIBLE);
			int childCount = group.getChildCount();
			L.e("log", "childcount:" + childCount);
			// Every direct child is made visible, including ones hidden for other reasons, before
			// the placeholder is hidden again.
			for(int i = 0; i < childCount; i++){
				View view = group.getChildAt(i);
				view.setVisibility(View.VISIBLE);
			}
			LinearLayout layout = (LinearLayout) group.findViewById(R.id.no_data_layout);
			if(layout != null){
				layout.setVisibility(View.GONE);
			}
		}
	}
	
	public static void showErrView(Context ctx, ViewGroup group, String desc){
		showErrView(ctx, group, desc, R.drawable.err_icon, null);
	}
	
	//刷新
	public static void showRefreshErrView(Context ctx, ViewGroup group, String desc, final ReloadListener listener){
		showErrView(ctx, group, desc, R.drawable.err_refresh_icon, listener);
	}
	
	//隐藏标题栏以外的子视图，显示错误视图
	private static void showErrView(Context ctx, ViewGroup group, String desc, int resId, final ReloadListener listener){
		if(group != null){
			group.setVisibility(View.VISIBLE);
			int childCount = group.getChildCount();
			L.e("log", "childcount:" + childCount);
			for(int i = 0; i < childCount; i++){
				View view = group.getChildAt(i);
				if(view.getId() != R.id.title_bar){
					group.getChildAt(i).setVisibility(View.GONE);
				}
			}
			LinearLayout layout = (LinearLayout) group.findViewById(R.id.no_data_layout);
			// The first error creates the placeholder and appends it to the group; later calls
			// find it by id and rebuild its contents.
			if(layout == null){
				layout = new LinearLayout(ctx);
				group.addView(layout);
			}
			addChildView(ctx, layout, resId, desc);
			if(listener != null){
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// INVISIBLE rather than GONE lets handleLayout still restore content once
						// the reload succeeds.
						v.setVisibility(View.INVISIBLE);
						listener.onReload();
					}
				});
			}
		}
	}
	
	private static void addChildView(Context ctx, LinearLayout layout, int resId, String desc) {
		// Clearing children lets the same placeholder be rebuilt with a new icon and text; the id
		// makes later findViewById calls reach it.
		layout.removeAllViews();
		layout.setId(R.id.no_data_layout);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		
		// The layout already belongs to the group here, so its params exist; they are widened to
		// fill the group.
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width  = ViewGroup.LayoutParams.MATCH_PARENT;
		layout.setLayoutParams(params);
		
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		ImageView imgView = new ImageView(ctx);
		imgView.setBackgroundResource(resId);
		imgView.setLayoutParams(params1);
		imgView.setId(R.id.no_data_image);
		
		layout.addView(imgView);
		
		TextView descView = new TextView(ctx);
		descView.setGravity(Gravity.CENTER_HORIZONTAL);
		descView.setText(desc);
		descView.setLayoutParams(params1);
		descView.setTextColor(ctx.getResources().getColor(R.color.gmall_c8));
		layout.addView(descView);
		
		// Drops any earlier reload click handler; showErrView sets a new one afterwards when a
		// listener is given.
		layout.setOnClickListener(null); 
		layout.setVisibility(View.VISIBLE);
	}
}

/*
 * Appends one numbered row per "##"-separated segment of the given text to add_layout.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.leo.base.util.StringUtils;

/**
 * 充值
 */
public class TipView extends LinearLayout{
	private LinearLayout addLayout;
	private Context ctx;
	
	public TipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		LayoutInflater.from(context).inflate(R.layout.tip_layout, this, true);
		addLayout = (LinearLayout) findViewById(R.id.add_layout);
	}
	
	public void initTipDate(String content){
		// Blank content adds nothing; rows are never removed, so a second call appends after the
		// existing ones.
		if(!StringUtils.isBlank(content)){
			String[] contentArray = content.split("##");
			for(int i = 0; i < contentArray.length; i++){
				View v = LayoutInflater.from(ctx).inflate(R.layout.recharge_flow_tip_list_item, null);
				((TextView)v.findViewById(R.id.content_view)).setText((i + 1) + "." + contentArray[i]);
				addLayout.addView(v);
			}
		}
	}
	
}

/*
 * Binds a single-slot home block from view_model_two. The block shows a title, a description, an
 * image, a countdown view and a text line beside it. The whole container is one click target; a
 * tap logs an analytics event and forwards the ForwardResp set through setForwardVO.
 */
package cn.selmevex.mall.ui.model.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.resp.ForwardResp;

import com.umeng.analytics.MobclickAgent;

public class ViewModelTwo extends ViewModelAdapter {

	private TextView title,describe;
	private ImageView imgView;
	private ForwardResp forwardVO;
	/**
	 * The countdown widget that setCountdown drives; it is looked up in initViews, so setCountdown
	 * relies on that having run first.
	 */
	private ViewCountZero countdownView;
	private TextView countText;
	private Context context;
	
	public ViewModelTwo(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.view_model_two);
		this.context = context;
	}

	public ViewModelTwo(Context context) {
		super(context, R.layout.view_model_two);
		this.context = context;
	}

	@Override
	protected void initViews() {
		title = (TextView) findViewById(R.id.title);
		describe = (TextView) findViewById(R.id.describe);
		imgView = (ImageView) findViewById(R.id.imgView);
		countdownView = (ViewCountZero)findViewById(R.id.custom_countdown);
		countText = (TextView) findViewById(R.id.count_down_text);
		
		findViewById(R.id.container_li).setOnClickListener(this);
	}

	/**
	 * Always hands the count to the countdown view but starts it only when begin is true. A call
	 * with begin false therefore loads the value and leaves the countdown still.
	 */
	public void setCountdown(long countdown,boolean begin){
		countdownView.setTimeCounts(countdown);
		if(begin){
			countdownView.startCountdown();
		}
	}
	
	public void setTitleText(String titleText) {
		showText(title, titleText);
	}

	public void setDescibeText(String describeText) {
		showText(describe, describeText);
	}

	public void setImageUrl(String imageUrl) {
		showImage(imgView, imageUrl, R.drawable.model_two_default_icon);
	}
	
	/**
	 * Stores the target for the single click; until this is called, forwardVO is null and onClick
	 * forwards that null.
	 */
	public void setForwardVO(ForwardResp vo){
		this.forwardVO = vo;
	}
	
	public void setCounText(String text){
		showText(countText, text);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.container_li:
			// The analytics call runs before forward, whatever forwardVO holds.
			MobclickAgent.onEvent(context, "mainPageCountdownEID");
			forward(forwardVO);
			break;
		default:
			break;
		}
	}
}

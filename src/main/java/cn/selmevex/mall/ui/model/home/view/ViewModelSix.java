/*
 * Binds a home-page block with three tappable slots: top-left, bottom-left and right. Each slot
 * shows a title, a description and an image. initViews looks up the nine child views from
 * view_model_six, colours the title tag, and registers the three slot containers with this view as
 * their click listener. Callers fill each slot through the setters, which pass the work to the
 * inherited showText and showImage, and they supply the three ForwardResp targets through
 * setForwardActions. A tap logs an analytics event for that slot and passes the slot's stored
 * target to the inherited forward.
 */
package cn.selmevex.mall.ui.model.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.resp.ForwardResp;

import com.umeng.analytics.MobclickAgent;

public class ViewModelSix extends ViewModelAdapter {

	private TextView leftTopTitle, leftTopDescribe;

	private TextView leftBottomTitle, leftBottomDescribe;

	private TextView rightTitle, rightDescribe;

	private ImageView leftTopImage, leftBottomImage,rightImage;

	private ForwardResp leftTopForward, leftBottomForward, rightForward;

	/**
	 * Kept from the constructor so onClick can hand it to the analytics call.
	 */
	private Context context;
	
	public ViewModelSix(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.view_model_six);
		this.context = context;
	}

	public ViewModelSix(Context context) {
		super(context, R.layout.view_model_six);
		this.context = context;
	}

	@Override
	protected void initViews() {
		leftTopTitle = (TextView) findViewById(R.id.left_top_title);
		leftTopDescribe = (TextView) findViewById(R.id.left_top_descibe);
		leftTopImage = (ImageView) findViewById(R.id.left_top_image);

		leftBottomTitle = (TextView) findViewById(R.id.left_bottom_title);
		leftBottomDescribe = (TextView) findViewById(R.id.left_bottom_descibe);
		leftBottomImage = (ImageView) findViewById(R.id.left_bottom_image);

		rightTitle = (TextView) findViewById(R.id.right_title);
		rightDescribe = (TextView) findViewById(R.id.right_describe);
		rightImage = (ImageView) findViewById(R.id.right_image);
		
		View view = findViewById(R.id.model_title_tag);
		// Uses a fixed #RRGGBB literal for this block's title tag; parseColor turns it into the
		// int colour that setBackgroundColor needs.
		view.setBackgroundColor(Color.parseColor("#36a3a5"));

		// Only these three containers are registered, so onClick sees only their ids; any other id
		// falls to the default branch.
		findViewById(R.id.conainer_left_top).setOnClickListener(this);
		findViewById(R.id.container_left_bottom).setOnClickListener(this);
		findViewById(R.id.container_right).setOnClickListener(this);
	}

	public void setLeftTopTitleText(String leftTopTitleText) {
		showText(leftTopTitle, leftTopTitleText);
	}

	public void setLeftTopDescribeText(String leftTopDescribeText) {
		showText(leftTopDescribe, leftTopDescribeText);
	}

	public void setLeftTopImageUrl(String imgUrl) {
		// Both left slots pass the same drawable resource along with their URL, while the right
		// slot passes a different one.
		showImage(leftTopImage,imgUrl, R.drawable.model_six_left_default_icon);
	}

	public void setLeftBottomTitleText(String leftBottomTitleText) {
		showText(leftBottomTitle, leftBottomTitleText);
	}

	public void setLeftBottomDescribeText(String leftBottomDescribeText) {
		showText(leftBottomDescribe, leftBottomDescribeText);
	}

	public void setLeftBottomImageUrl(String imgUrl) {
		showImage(leftBottomImage,imgUrl, R.drawable.model_six_left_default_icon);
	}

	public void setRightTitleText(String rightTitleText) {
		showText(rightTitle, rightTitleText);
	}

	public void setRightDescribeText(String rightDescribeText) {
		showText(rightDescribe, rightDescribeText);
	}

	public void setRightImageUrl(String imgUrl) {
		showImage(rightImage,imgUrl,R.drawable.model_six_right_default_icon) ;
	}

	/**
	 * Stores the three targets that onClick forwards to, replacing all three at once. Until this
	 * is called the fields are null, and that null is what forward receives.
	 */
	public void setForwardActions(ForwardResp leftTopAction,
			ForwardResp leftBottomAction, ForwardResp rightAction) {
		leftTopForward = leftTopAction;
		leftBottomForward = leftBottomAction;
		rightForward = rightAction;
	}

	@Override
	public void onClick(View view) {
		// Each branch makes its own analytics call before forwarding, so the event call runs even
		// when the stored target is null.
		switch (view.getId()) {
		case R.id.conainer_left_top:
			MobclickAgent.onEvent(context, "mainPage1121");
			super.forward(leftTopForward);
			break;
		case R.id.container_left_bottom:
			MobclickAgent.onEvent(context, "mainPage11201");
			super.forward(leftBottomForward);
			break;
		case R.id.container_right:
			MobclickAgent.onEvent(context, "mainPage1122");
			super.forward(rightForward);
			break;
		default:
			break;
		}
	}
}

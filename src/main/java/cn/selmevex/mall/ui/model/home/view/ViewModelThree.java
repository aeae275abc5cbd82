/*
 * Binds a home-page block with three tappable slots: a large left slot and a right column split
 * into top and bottom. Each slot shows a title, a description and an image. initViews looks up the
 * nine child views from view_model_three, colours the title tag, and registers the three slot
 * containers with this view as their click listener. Callers fill each slot through the setters,
 * which delegate to the inherited showText and showImage, and they hand over the three ForwardResp
 * targets through setForwardActions. A tap logs an analytics event for that slot and passes the
 * slot's stored target to forward.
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

public class ViewModelThree extends ViewModelAdapter {

	private TextView leftTitle, leftDescribe;
	private TextView rightTopTitle, rightTopDescribe;
	private TextView rightBottomTitle, rightBottomDescribe;
	private ImageView leftImage, rightTopImage, rightBottomImage;
	private ForwardResp leftForward, rightTopForward, rightBottomForward;
	/**
	 * Kept from the constructor so onClick can pass it to the analytics call.
	 */
	private Context context;
	
	public ViewModelThree(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.view_model_three);
		this.context = context;
	}

	public ViewModelThree(Context context) {
		super(context, R.layout.view_model_three);
		this.context = context;
	}

	@Override
	protected void initViews() {
		leftTitle = (TextView) findViewById(R.id.left_title);
		leftDescribe = (TextView) findViewById(R.id.left_describe);
		leftImage = (ImageView) findViewById(R.id.left_image);

		rightTopTitle = (TextView) findViewById(R.id.righttop_title);
		rightTopDescribe = (TextView) findViewById(R.id.righttop_describe);
		rightTopImage = (ImageView) findViewById(R.id.righttop__image);

		rightBottomTitle = (TextView) findViewById(R.id.rightbottom_title);
		rightBottomDescribe = (TextView) findViewById(R.id.rightbottom_describe);
		rightBottomImage = (ImageView) findViewById(R.id.rightbottom_image);
		
		View view = findViewById(R.id.model_title_tag);
		// Uses a fixed #RRGGBB literal for this block's title tag; it differs from the colour that
		// the other block classes pass.
		view.setBackgroundColor(Color.parseColor("#ff8b00"));

		// These three containers are the only views registered here, so onClick sees only their
		// ids.
		findViewById(R.id.container_left).setOnClickListener(this);
		findViewById(R.id.container_right_top).setOnClickListener(this);
		findViewById(R.id.container_right_bottom).setOnClickListener(this);
	}

	public void setLeftTitleText(String leftTitleText) {
		showText(leftTitle, leftTitleText);
	}

	public void setLeftDescribeText(String leftDescribeText) {
		showText(leftDescribe, leftDescribeText);
	}

	public void setLeftImageUrl(String imgUrl) {
		// Only the left slot uses this drawable resource; the two right slots share a different
		// one.
		showImage(leftImage,imgUrl,R.drawable.model_three_left_default_icon);
	}

	public void setRightTopTitleText(String rightTopTitleText) {
		showText(rightTopTitle, rightTopTitleText);
	}

	public void setRightTopDescibeText(String rightTopDescibeText) {
		showText(rightTopDescribe, rightTopDescibeText);
	}

	public void setRightTopImg(String imgUrl) {
		showImage(rightTopImage,imgUrl, R.drawable.model_three_right_default_icon);
	}

	public void setRightBottomTitleText(String rightBottomTitleText) {
		showText(rightBottomTitle, rightBottomTitleText);
	}

	public void setRightBottomDescibeText(String rightBottomDescibeText) {
		showText(rightBottomDescribe, rightBottomDescibeText);
	}

	public void setRightBottomImg(String imgUrl) {
		// Passes the same drawable resource as the top-right slot, so both right images have a
		// common fallback argument.
		showImage(rightBottomImage,imgUrl, R.drawable.model_three_right_default_icon);
	}

	/**
	 * Stores the targets that onClick forwards to, replacing all three together. Before this is
	 * called each field is null, and forward receives that null.
	 */
	public void setForwardActions(ForwardResp leftAction,
			ForwardResp rightTopAction, ForwardResp rightBottomAction) {
		leftForward = leftAction;
		rightTopForward = rightTopAction;
		rightBottomForward = rightBottomAction;
	}

	@Override
	public void onClick(View view) {
		// Each slot makes its own analytics call before forwarding, so the call happens whether or
		// not a target was set.
		switch (view.getId()) {
		case R.id.container_left:
			MobclickAgent.onEvent(context, "mainPage2112");
			forward(leftForward);
			break;
		case R.id.container_right_top:
			MobclickAgent.onEvent(context, "mainPage2111");
			forward(rightTopForward);
			break;
		case R.id.container_right_bottom:
			MobclickAgent.onEvent(context, "mainPage21101");
			forward(rightBottomForward);
			break;
		default:
			break;
		}
	}
}

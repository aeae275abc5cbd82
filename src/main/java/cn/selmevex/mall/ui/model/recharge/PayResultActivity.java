/*
 * Shows the outcome of a flow recharge payment, picked by the "result" extra. A value of 1 shows
 * the failure screen at once. A value of 2 plays a waiting animation with a five-second countdown,
 * then asks the server whether the order was paid, and the reply picks the success or failure
 * screen. Both screens fill in the order details from the "subitResp" extra. The single action
 * button opens the recharge record page after a success, and closes this screen in every case.
 */
package cn.selmevex.mall.ui.model.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.AnimImageView;
import cn.selmevex.mall.http.handler.RechargeHandler;
import cn.selmevex.mall.http.resp.FlowSubmitResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;

import com.leo.base.entity.LMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 【模块】充值模块<br/>
 * 【功能】支付结果
 */
public class PayResultActivity extends BaseNormalActivity implements View.OnClickListener,
		AnimImageView.AnimationOverListener {
	/** 判断是否支付成功 */
	private boolean isPaySuccess;
	/** Activity之间传递信息的载体 */
	private Bundle bundle;
	/**
	 * Seconds left on the countdown; run shows this value and then lowers it once a second.
	 */
	private int index = 5;

	/**
	 * Reposts itself every second while index is not zero. Starting from 5 it shows 5, 4, 3, 2, 1;
	 * the run that finds 0 neither shows nor reposts, so the countdown stops and index ends at -1.
	 */
	Runnable run = new Runnable() {
		@Override
		public void run() {
			if (index != 0) {
				handler.postDelayed(run, 1 * 1000);
				TextView tv = (TextView) findViewById(R.id.animview_tv);
				tv.setText(index + "");
			}
			index--;
		}
	};

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pay_result_layout);
		handler = new RechargeHandler(this);
		findViewById(R.id.oper_view).setOnClickListener(this);

		bundle = getIntent().getExtras();
		int result = bundle.getInt("result");
		// Any result other than 1 or 2 leaves the layout as inflated, with no order data filled
		// in.
		switch (result) {
		case 1:
			error();
			break;
		case 2:
			verifyOrder();
			break;
		}
	}

	/** 充值错误界面处理 */
	private void error() {
		initCenterData();
		((TextView) findViewById(R.id.desc_view)).setText("主人\n很抱歉,充值未成功!");
		findViewById(R.id.logo_view).setBackgroundResource(R.drawable.pay_error_top_logo);
		findViewById(R.id.top_view).setBackgroundResource(R.drawable.pay_error_top_bg);
		((TextView) findViewById(R.id.oper_view)).setText("重新充值");
	}

	/** 充值成功界面处理 */
	private void success() {
		initCenterData();
		// This flag is set only here, so onClick goes to the record page only after the server has
		// confirmed the payment.
		isPaySuccess = true;
		((TextView) findViewById(R.id.desc_view)).setText("主人\n你已支付成功!");
		findViewById(R.id.logo_view).setBackgroundResource(R.drawable.pay_success_top_logo);
		findViewById(R.id.top_view).setBackgroundResource(R.drawable.pay_success_top_bg);
		((TextView) findViewById(R.id.oper_view)).setText("充值记录");
	}

	/** 初始化中间控件的数据 */
	private void initCenterData() {
		// The extra must be present: getSerializable returns null without it, and the field reads
		// below would then throw.
		FlowSubmitResp subitResp = (FlowSubmitResp) bundle.getSerializable("subitResp");

		((TextView) findViewById(R.id.order_view)).setText("订单号：" + subitResp.orderCode);
		((TextView) findViewById(R.id.mobile_view)).setText("充值手机：" + subitResp.chargeMobile);
		((TextView) findViewById(R.id.flow_view)).setText("充值流量：" + subitResp.shortName);
		((TextView) findViewById(R.id.count_view)).setText("￥" + subitResp.orderPrice);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oper_view:
			// Both branches finish this screen; a success first starts the record page, which is
			// found by its action string.
			if (isPaySuccess) {
				// 如果成功,跳到充值记录界面
				Intent intent = new Intent("activity.mall.rechargerecoreactivity");
				startActivity(intent);
			}
			finish();
			break;
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected boolean isEmpty() {
		return false;
	}

	@Override
	public String getCls() {
		return "PayResultActivity";
	}

	/**
	 * 验证支付结果
	 */
	private void verifyOrder() {
		AnimImageView msgView = (AnimImageView) findViewById(R.id.animview);
		// The first countdown tick comes one second after the animation starts, and the two run
		// side by side.
		handler.postDelayed(run, 1 * 1000);
		// Passing this registers the activity as the listener, so onCheckPay runs once the
		// animation is over.
		msgView.startAnim(R.anim.pay_item, this);
	}

	/**
	 * 发送验证请求
	 */

	private void sendVerifyRequest() {
		showProgressDialog("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderCode", bundle.getString("orderCode"));
		params.put("payType", bundle.getInt("payType") + "");
		// 703 is the request id handed back to onResultSuccess or onResultFail.
		handler.start("FlowOrderValid", params, 703);
	}

	@Override
	public void onResultSuccess(LMessage msg, int requestId) {
		super.onResultSuccess(msg, requestId);
		dismissProgressDialog();
		// arg1 carries the verified status: 0 means unpaid and shows the failure screen; any other
		// value counts as paid.
		int status = msg.getArg1();
		switch (status) {
		case 0:
			error();
			break;
		default:
			success();
			break;
		}
		// On success handleLayout gets no error text; on failure it gets the message text.
		handleLayout(msg.getWhat(), null);
	}

	@Override
	public void onResultFail(LMessage msg, int requestId) {
		super.onResultFail(msg, requestId);
		dismissProgressDialog();
		handleLayout(msg.getWhat(), msg.getStr());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bundle = null;
	}

	@Override
	public void onCheckPay() {
		// Hiding the animation layout uncovers the result area before the reply arrives.
		findViewById(R.id.pay_animLayout).setVisibility(View.GONE);
		sendVerifyRequest();
	}
}

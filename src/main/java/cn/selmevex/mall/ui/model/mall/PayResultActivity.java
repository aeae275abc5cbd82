/*
 * Shows the result of an exchange or recharge order. The "result" extra picks the first state: 1
 * shows success, 2 shows failure, and 3 retitles the screen and opens a non-cancelable countdown
 * dialog handed to BackDismissListener. requestOrderValid asks the server to validate the order; a
 * reply flag of 1 turns the screen to success, 0 to reviewing, and an error to failure. orderType
 * 2 switches every text to recharge wording. Button handlers navigate by intent action, and
 * notifyResult broadcasts the chosen index only after a success.
 */
package cn.selmevex.mall.ui.model.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.model.DummyInfo;
import cn.selmevex.mall.http.request.OrderValidRequest;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.dialog.LoadDialog;
import cn.selmevex.mall.reciver.GmallCusReciver;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.home.view.SecViewTitle;
import com.leo.base.widget.T;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付结果界面.
 */
public class PayResultActivity extends BaseNormalActivity implements View.OnClickListener,
        HttpCallback {
	
	private TextView resultDescView;
	private TextView againPayView;
	private TextView surplusScoreView;
	private SecViewTitle titleView;
	private RelativeLayout resultLayout;
	private LinearLayout bottomLayout;
	private ImageView logoView;
	private Bundle extras;
	private String orderCode;
	private int orderType;
	/**
	 * 1 success, 2 failure, 3 returning from the merchant; only 1 lets notifyResult broadcast.
	 */
	private int result;
	/**
	 * Index sent by notifyResult: 1 for leaving by back, 2 after success on goods type 1, 3 after
	 * success on other types.
	 */
	private int broadcastIndex;
	/**
	 * Sent with the validation request alongside orderCode.
	 */
	private int payType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success_layout);
		initViews();
	}
	
	private void initViews() {
		// Read first because orderType, result and every bound value below come from it.
		extras = getIntent().getExtras();
		logoView = (ImageView) findViewById(R.id.logo_view);
		resultDescView = (TextView) findViewById(R.id.result_desc);
		resultLayout = (RelativeLayout) findViewById(R.id.result_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		againPayView = (TextView) findViewById(R.id.again_pay_view);
		againPayView.setOnClickListener(this);
		findViewById(R.id.back_arrows).setOnClickListener(this);
		findViewById(R.id.see_order_view).setOnClickListener(this);
		titleView = (SecViewTitle) findViewById(R.id.titleView);
		TextView backHallView = (TextView) findViewById(R.id.back_hall_view);
		backHallView.setOnClickListener(this);
		TextView nameView = (TextView) findViewById(R.id.name_view);
		TextView mobileView = (TextView) findViewById(R.id.mobile_view);
		ImageView iconView = (ImageView) findViewById(R.id.icon_view);
		TextView goodsNameView = (TextView) findViewById(R.id.goods_name_view);
		TextView scoreView = (TextView) findViewById(R.id.score_view);
		TextView addView = (TextView) findViewById(R.id.add_view);
		TextView moneyView = (TextView) findViewById(R.id.money_view);
		TextView orderNoView = (TextView) findViewById(R.id.order_no_view);
		TextView orderTimeView = (TextView) findViewById(R.id.order_time_view);
		surplusScoreView = (TextView) findViewById(R.id.surplus_score_view);
		orderType = extras.getInt("orderType");
		result = extras.getInt("result");
		
		// The state switch runs before payType and orderCode are read from extras.
		switch (result) {
		case 1:
			showSuccess();
			break;
		case 2:
			showFailure();
			break;
		case 3:
			titleView.setTitle("返回商户中");
			showBackDialog();
			break;
		default:
			break;
		}
		payType = extras.getInt("payType");
		orderCode = extras.getString("orderCode");
		nameView.setText(extras.getString("name"));
		mobileView.setText("( " + extras.getString("mobile") + " ) ");
		goodsNameView.setText(extras.getString("goodsName"));
		// Recharge orders relabel the retry and hall buttons.
		if (orderType == 2) {
			againPayView.setText("重新支付");
			backHallView.setText("赚猫粮");
		}
		// The recharge panel appears only for goods type 2 that carries a dummy info object.
		if (extras.getInt("goodsType") == 2) {
			DummyInfo dummyInfo = (DummyInfo) extras.getSerializable("dummyInfoVO");
			if (dummyInfo != null) {
				findViewById(R.id.dump_layout).setVisibility(View.VISIBLE);
				bindDummyInfo(dummyInfo);
			}
		}
		int score = extras.getInt("score");
		// A zero score hides the score view instead of showing "0".
		if (score == 0) {
			scoreView.setVisibility(View.GONE);
		} else {
			scoreView.setText(score + "");
		}
		
		String money = extras.getString("money");
		// The plus sign appears only when both parts are positive, e.g. score 100 with money
		// "5.00". money must be numeric and non-null, or valueOf throws.
		if (score > 0 && Double.valueOf(money) > 0) {
			addView.setVisibility(View.VISIBLE);
		}
		orderNoView.setText("订单编号：" + orderCode);
		orderTimeView.setText("下单时间：" + extras.getString("orderTime"));
		surplusScoreView.setText(InfCache.init(ctx).getScore() + "");
		if (Double.parseDouble(money) > 0) {
			moneyView.setVisibility(View.VISIBLE);
			moneyView.setText(money);
		}
		ImageLoader.getInstance().displayImage(extras.getString("picPath"), iconView, ImageOptionsUtil.getOptions(R.drawable.task_default_icon));
	} 
	
	/**
	 * Recharge orders (orderType 2) show the value stored in dummyInfo; other orders show the
	 * "dumpValue" extra.
	 */
	private void bindDummyInfo(DummyInfo dummyInfo) {
		String numStr = "";
		switch (dummyInfo.getType()) {
    	case 1:
    	case 2:
    	case 3://手机号码
    		numStr = "手机号码";
    		break;
    	case 4:	// qq号
    		numStr = "QQ号";
    		break;
    	case 5://账号充值
    		numStr = "账号";
    		break;
    	default:
    		break;
    	}
		if (orderType == 2) {
			((TextView) findViewById(R.id.number_view)).setText(dummyInfo.getValue());
		} else {
			((TextView) findViewById(R.id.number_view)).setText(extras.getString("dumpValue"));
		}
		((TextView) findViewById(R.id.recharge_view)).setText("充值的" + numStr);
	}
	
	private void showBackDialog() {
		// Not cancelable, so the screen continues only through the dismiss listener.
		LoadDialog dialog = new LoadDialog(ctx, R.style.LoadDialog, R.string.back_to_app);
		dialog.setCancelable(false);
		dialog.show();
		dialog.showTime(5);
		dialog.setOnDismissListener(new BackDismissListener(this, dialog));
	}
	
	/**
	 * Package-visible so it can be called from outside this class; its replies go to the callbacks
	 * below, which ignore requestCode.
	 */
	final void requestOrderValid() {
		OrderValidRequest request = new OrderValidRequest(ctx, 1, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderCode", orderCode);
		params.put("payType", payType);
		request.send("GoodsOrderValid", params, true);
	}
	
	@Override
	public void onHttpSuccess(int requestCode, HttpResponse response) {
		if (isFinishing()) {
			return;
		}
		// Unboxing requires the reply data to be a non-null Integer; flags other than 0 and 1
		// change nothing.
		int flag = (Integer) response.getData();
		if (flag == 1) {
			// Recording success here lets later back or button presses broadcast through
			// notifyResult.
			result = 1;
			showSuccess();
		} else if (flag == 0) {
			showReviewing();
		}
	}
	
	@Override
	public void onHttpError(int requestCode, int errorCode, String message) {
		if (isFinishing()) {
			return;
		}
		// The toast and the failure panel are both skipped when the activity is finishing.
		T.toast(ctx, message);
		showFailure();
	}
	
	/**
	 * Success wording differs only by orderType; the shared panel setup and broadcast happen in
	 * showResultCommon.
	 */
	private void showSuccess() {
		if (orderType == 2) {
			titleView.setTitle("充值成功");
			resultDescView.setText("恭喜您,支付提交成功!");
		} else {
			titleView.setTitle("兑换成功");
			resultDescView.setText("恭喜您,订单兑换成功!");
		}
		showResultCommon();
	}
	
	/**
	 * Uses broadcast code 6, the same one OrderSureActivity sends when it is destroyed.
	 */
	private void sendResultBroadcast() {
		Intent intent = new Intent();
		intent.putExtra("broadcast", 6);
		GmallCusReciver.send(ctx, intent);
	}
	
	private void showFailure() {
		if (orderType == 2) {
			titleView.setTitle("充值失败");
			resultDescView.setText("很抱歉,充值未成功!");
		} else {
			titleView.setTitle("兑换失败");
			resultDescView.setText("很抱歉,兑换未成功!");
		}
		// Failure shows the error logo and the retry button, and hides the order and hall buttons.
		logoView.setBackgroundResource(R.drawable.pay_error_logo);
		resultLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		bottomLayout.setBackgroundDrawable(null);
		findViewById(R.id.see_order_view).setVisibility(View.GONE);
		findViewById(R.id.back_hall_view).setVisibility(View.GONE);
		againPayView.setVisibility(View.VISIBLE);
	}
	
	private void showReviewing() {
		titleView.setTitle("提交成功");
		resultDescView.setText("您的订单正在审核...");
		showResultCommon();
		}
	
	/**
	 * Shared by the success and reviewing states. It refreshes the cached balance, hides retry,
	 * picks broadcastIndex from goodsType (1 gives 2, anything else gives 3) and sends broadcast
	 * 6.
	 */
	private void showResultCommon() {
		surplusScoreView.setText(InfCache.init(ctx).getScore() + "");
		logoView.setBackgroundResource(R.drawable.pay_success_logo);
		bottomLayout.setVisibility(View.VISIBLE);
		againPayView.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		if (extras.getInt("goodsType") == 1) {
			broadcastIndex = 2;
		} else {
			broadcastIndex = 3;
		}
		sendResultBroadcast();
	}

	@Override
	public void onClick(View v) {
		// Starts with no action. A branch must set one for the start-and-finish step at the end to
		// run, so back and see-order without comeFlag 1 only close or go back.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_arrows:
			broadcastIndex = 1;
			notifyResult();
			back();
			break;
		case R.id.see_order_view://查看订单
			notifyResult();
			MobclickAgent.onEvent(ctx, "lookOrderEID");
			if (extras.getInt("comeFlag") == 1) {
				intent = new Intent("activity.mall.orderrecordactivity");
			}
			finish();
			break;
		case R.id.back_hall_view://回储值/兑换馆
			notifyResult();
			if (orderType == 2) {
				intent.setAction("activity.mall.taskhallactivity");
			} else {
				intent.setAction("activity.mall.mallactivity");
			}
			break;
		case R.id.again_pay_view://重新支付
			// payWay 1 goes back to the confirmation screen and 2 to the pay screen, both with the
			// same extras. Any other value sets no action, so the tap does nothing.
			int payWay = extras.getInt("payWay");
			if (payWay == 1) {//可能存在确认页面回调
				intent.setAction("activity.mall.ordersureactivity");
			} else if (payWay == 2) {//可能存在支付订单页面回调
				intent.setAction("activity.mall.orderpayactivity");
			}
			intent.putExtras(extras);
			break;
		default:
			break;
		}
		if (intent.getAction() != null) {
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets index 1 and notifies before back(), and the key is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			broadcastIndex = 1;
			notifyResult();
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setCls() {
		clsName = "PayResultActivity";
	}
	
	@Override
	protected void onDestroy() {
		resultDescView = null;
		againPayView = null;
		surplusScoreView = null;
		titleView = null;
		resultLayout = null;
		bottomLayout = null;
		logoView = null;
		orderCode = null;
		extras = null;
		super.onDestroy();
	}
	
	/**
	 * Sends broadcast code 2 carrying broadcastIndex only when result is 1. For example, success
	 * on goods type 1 followed by see-order sends index 2.
	 */
	private void notifyResult() {
		if (result == 1) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("index", broadcastIndex);
			intent.putExtras(bundle);
			intent.putExtra("broadcast", 2);
			GmallCusReciver.send(ctx, intent);
		}
	}
}

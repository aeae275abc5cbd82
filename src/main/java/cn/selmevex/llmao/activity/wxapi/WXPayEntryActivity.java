/*
 * Shows a submitted flow-recharge order, lets the user pick one of two payment channels, fetches
 * that channel's parameters from the server and hands them to the matching payment SDK. The order
 * arrives as a serialized extra in the launch intent. The same extras Bundle is reused, with
 * result fields added, to start the pay-result screen. Alipay runs on a worker thread and reports
 * back through mHandler. WeChat reports through onResp, which is reached via handleIntent in
 * parsePay or onNewIntent. The two check boxes uncheck each other, so at most one is checked when
 * paying.
 */
package cn.selmevex.llmao.activity.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.pay.Result;
import cn.selmevex.mall.common.pay.SignUtils;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog;
import cn.selmevex.mall.http.handler.RechargeHandler;
import cn.selmevex.mall.http.resp.FlowPayParamsResp;
import cn.selmevex.mall.http.resp.FlowSubmitResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;

import com.alipay.sdk.app.PayTask;
import com.leo.base.entity.LMessage;
import com.leo.base.util.PackageUtils;
import com.leo.base.widget.T;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付选择页面
 * 
 * 
 * */
public class WXPayEntryActivity extends BaseNormalActivity implements View.OnClickListener, IWXAPIEventHandler, ConfirmDialog.ConfirmListener {
	
	/**
	 * Set only when the launch intent has extras, from the "subitResp" key.
	 */
	private FlowSubmitResp submitResp;
	private CheckBox airpayCb;
	private CheckBox weixinpayCb;
	
	//wx api
	private IWXAPI api;
	/**
	 * Launch extras, kept so the result screen receives the original extras plus the orderCode,
	 * result and payType written later.
	 */
	private Bundle bundle;
	
	/**
	 * Binds the order summary and the check-box listeners only when extras exist; the pay button
	 * listener is attached regardless.
	 */
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recharge_sure_layout);
		findViewById(R.id.pay_view).setOnClickListener(this);
		// The request id passed to handler.start (702 in sendPayParamsRequest) is the one
		// onResultSuccess switches on.
		handler = new RechargeHandler(this);
		bundle = getIntent().getExtras();
		if(bundle != null){
			submitResp = (FlowSubmitResp)bundle.getSerializable("subitResp");
			
			((TextView)findViewById(R.id.order_view)).setText("订单号："+submitResp.orderCode);
			((TextView)findViewById(R.id.mobile_view)).setText("充值手机："+submitResp.chargeMobile);
			((TextView)findViewById(R.id.flow_view)).setText("充值流量："+submitResp.shortName);
			((TextView)findViewById(R.id.count_view)).setText("合计 ￥"+submitResp.orderPrice);
			
			airpayCb = (CheckBox)findViewById(R.id.airpay_checkbox);
			weixinpayCb = (CheckBox)findViewById(R.id.weixinpay_checkbox);
			
			// Each listener unchecks the other box, keeping the two channels exclusive.
			airpayCb.setOnCheckedChangeListener(airPayCbListener);
			weixinpayCb.setOnCheckedChangeListener(weixinPayCbListener);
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
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pay_view:
			// Alipay is tried first; WeChat additionally needs the WeChat package installed before
			// any request is sent, otherwise only a toast appears.
			if(airpayCb.isChecked()){
				// 1: 支付宝
				sendPayParamsRequest(1);
			}else if(weixinpayCb.isChecked()){
				if(PackageUtils.checkIsInstall(this, "com.tencent.mm")){
					// 2: 微信
					sendPayParamsRequest(2);
				}else{
					T.ss(R.string.weixin_app_err);
				}
			}else{
				T.ss(this, R.string.select_pay_type);
			}
		break;
		}
	}

	/**
	 * Asks the server for the current order's payment parameters; payType is sent as the decimal
	 * text of typeId, so 2 becomes "2".
	 */
	private void sendPayParamsRequest( int typeId){
		Map<String,String> params = new HashMap<String, String>();
		params.put("orderCode", submitResp.orderCode);
		params.put("payType", typeId+"");
		handler.start("FlowPayParams", params, 702);
	}
	
	@Override
	public void onResultSuccess(LMessage msg, int requestId) {
		super.onResultSuccess(msg, requestId);
		switch(requestId){
		case 702:
			// A null response object is ignored and the screen stays as it is.
			FlowPayParamsResp resp = (FlowPayParamsResp)msg.getObj();
			if(resp != null){
				parsePay(resp);
			}
		break;
		}
	}
	
	@Override
	public void onResultFail(LMessage msg, int requestId) {
		super.onResultFail(msg, requestId);
		// A failure only shows the message text and leaves the user on this screen to try again.
		T.ss(msg.getStr());
	}

	@Override
	public void back() {
		super.back();
	}
	
	@Override
	public void onBackPressed() {
		// Back never closes directly; it always asks for confirmation first.
		goBack();
	}
	
	private void goBack(){
		// The cancel button carries the confirm label, so confirming routes to onCancel, which
		// finishes. The continue label sits on submit, whose onSubmit does nothing and keeps the
		// user here.
		ConfirmDialog dialog = new ConfirmDialog(mContext, this, "你确定要取消订单？",0);
		dialog.setSubTxt("继续");
		dialog.setCancelTxt("确定");
		dialog.show();
	}

	@Override
	public void onSubmit(int backCode) {
	}

	@Override
	public void onCancel(int backCode) {
		finish();
	}

	@Override
	public void onLeftClickListener() {
		goBack();
	}

	/**
	 * SDK_PAY_FLAG marks the Alipay result string posted from the pay thread.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			// The intent gets an action only on paths that should leave this screen; the check
			// after the switch uses that as the signal.
			Intent intent = new Intent();
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// Success forwards orderCode, result 2 and payType 1 to the result screen.
					intent.setAction("activity.mall.payresultactivity");
					bundle.putString("orderCode", submitResp.orderCode);
					bundle.putInt("result", 2);
					bundle.putInt("payType", 1);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						// The pending and cancel outcomes set no action, so the user stays here
						// and can pay again.
						T.ss(R.string.pay_result_confirm);
					} else if(TextUtils.equals(resultStatus, "6001")){
						T.ss(R.string.pay_cancle);
					} else{
						// 其他值就可以判断为支付失败
						T.ss(R.string.pay_fail);
						// Any other status also opens the result screen, with result 1; orderCode
						// and payType are not added on this path.
						intent.setAction("activity.mall.payresultactivity");
						bundle.putInt("result", 1);
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				break;
			}
			}
			
			if(intent.getAction() != null){
				// Starting the result screen and then finishing removes the payment screen from
				// the back stack.
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
			
		};
	};

	@Override
	public String getCls() {
		return "WXPayEntryActivity";
	}

	/**
	 * Re-reads the check boxes rather than the requested type, so the SDK used follows the current
	 * check state. api must be created here before onNewIntent runs, because onNewIntent calls it
	 * directly.
	 */
	private void parsePay(FlowPayParamsResp resp){
		if (airpayCb.isChecked()) {
			ariPay(resp.alpayParam);
		} else if (weixinpayCb.isChecked()) {
			FlowPayParamsResp.WechatParamVO wechatVo = resp.wechatParam;
			api = WXAPIFactory.createWXAPI(this, wechatVo.appid, false);
			api.registerApp(wechatVo.appid);
			api.handleIntent(getIntent(), this);
			
			//发送请求
			sendPayReq(wechatVo);
		}
	}
	
	/**
	 * Builds the order string, signs it, appends the encoded signature and sign type, then runs
	 * the blocking PayTask.pay on a new thread. The result string comes back to mHandler as an
	 * SDK_PAY_FLAG message.
	 */
	public void ariPay(final FlowPayParamsResp.AlpayParamVO vo){
		
		String orderInfo = getOrderInfo(vo.subject, vo.subject, vo.totalFee,vo);
		// 对订单做RSA 签名
		String sign = sign(orderInfo,vo);
		// If encoding fails, the raw signature is appended unchanged.
		try {
		// 仅需对sign 做URL编码
		sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
		+ getSignType();
		// payInfo has the form orderInfo&sign="<encoded>"&sign_type="RSA".
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(WXPayEntryActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
			};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * Joins key="value" pairs with &, wrapping each value in double quotes. ariPay passes subject
	 * as both subject and body; for example, partner P and seller S start the string as
	 * partner="P"&seller_id="S".
	 */
	public String getOrderInfo(String subject, String body, String price,FlowPayParamsResp.AlpayParamVO vo) {
		String orderInfo = "partner=" + "\"" + vo.partner + "\"";
		orderInfo += "&seller_id=" + "\"" + vo.sellerId + "\"";
		orderInfo += "&out_trade_no=" + "\"" + vo.outTradeNo + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + vo.notifyUrl + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=" + "\"" + vo.itBPay+ "\"";
		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}
	
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
	/**
	 * Signs exactly the string getOrderInfo produced, so that string must not change between
	 * signing and sending.
	 */
	public String sign(String content,FlowPayParamsResp.AlpayParamVO vo) {
		return SignUtils.sign(content, vo.alipayPrivateKey);
	}
	
	/**
	 * Copies each server-provided field unchanged, including the precomputed sign, so nothing is
	 * signed on the device. isShow is reset so one failure or cancel toast from onResp can appear
	 * for this request.
	 */
	private void sendPayReq(FlowPayParamsResp.WechatParamVO vo){
		PayReq req = new PayReq();
		req.appId = vo.appid;
		req.partnerId = vo.partnerid;
		req.prepayId = vo.prepayid;
		req.nonceStr = vo.noncestr;
		req.timeStamp = vo.timestamp;
		req.packageValue = vo.packageVal;
		req.sign = vo.sign;
		api.sendReq(req);
		
		isShow = true;
	}
	
	/**
	 * Reacts only to checking; unchecking leaves both boxes clear, which onClick answers with the
	 * select-pay-type toast.
	 */
	CompoundButton.OnCheckedChangeListener airPayCbListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				weixinpayCb.setChecked(false);
			}
		}
	};
	
	CompoundButton.OnCheckedChangeListener weixinPayCbListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				airpayCb.setChecked(false);
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, and handleIntent routes the delivered WeChat response
		// to onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Limits the failure and cancel toasts from onResp to one per sendPayReq.
	 */
	private boolean isShow = true;
	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付回调类型
		if(resp.getType() == 5){
			switch(resp.errCode){
			case 0:
				// Builds the result intent directly with result 2 and payType 2, matching the
				// Alipay success path.
				Intent intent = new Intent();
				intent.setAction("activity.mall.payresultactivity");
				bundle.putString("orderCode", submitResp.orderCode);
				bundle.putInt("result", 2);
				bundle.putInt("payType", 2);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			break;
			case -1:
				show(R.string.weixin_pay_fail);
			break;
			case -2:
				show(R.string.pay_cancle);
			break;
			}
		}
	}
	
	private void show(int desc){
		if(isShow){
			T.ss(desc);
			isShow = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the views, extras, order and WeChat API object held by this activity.
		super.onDestroy();
		airpayCb = null;
		weixinpayCb = null;
		
		bundle = null;
		submitResp = null;
		
		api = null;
	}
}

/*
 * Confirms an order for a data-flow package. The package id, name, image and price come from the
 * launching intent and are shown with the cached mobile number. A validation request then asks the
 * server whether a verification code is needed. Its response sets needVerify and verifyType, and
 * reveals either an image code (verifyType 1) or an SMS-code button; both values are read later
 * when the order is submitted. Every request reports to the one HttpCallback pair, and the request
 * flag picks the branch: the order result opens a success or failure screen, validation reveals
 * the code UI, and flag 30 starts a one-second delayed resend step.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.model.AuthInfoResponse;
import com.ixdera.net.model.OrderResponse;
import com.ixdera.share.activity.base.BaseActivity;
import com.leo.base.widget.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.HashMap;
import java.util.Map;

public class FlowOrderSureActivity extends BaseActivity implements
		View.OnClickListener, HttpCallback {
	private LinearLayout verificationLayout, sendVerLayout;
	TextView verificationButton;
	/**
	 * Request flags passed to ApiPostRequest and matched again in onHttpSuccess and onHttpError to
	 * tell the order response from the validation response.
	 */
	private final static int GET_ORDER_FLAG = 0x01;
	private final static int GET_VERIFICATION_FLAG = 0x02;
	/**
	 * Read from the input only when needVerify is true, so an order placed without verification
	 * sends whatever it holds, null on first use.
	 */
	private String authCode;
	/**
	 * Stays false until a validation response reports status 1; it decides whether an empty code
	 * blocks submitting.
	 */
	private boolean needVerify;
	private EditText verificationInput;
	private String flowName;
	private String flowImage;
	private ImageView verImageView;
	private int flowId;
	/**
	 * Stays 0 unless validation sets it, and is sent unchanged with the order.
	 */
	private int verifyType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_order_sure_layout);
		initViews();
		// Must run after initViews, because the request sends flowId, which initViews reads from
		// the intent.
		requestAuthInfo();
	}

	private void initViews() {
		Intent intent = getIntent();
		flowName = intent.getStringExtra("flowName");
		flowImage = intent.getStringExtra("flowImage");
		String price = intent.getStringExtra("price");
		// A missing extra leaves flowId at 0, and that 0 is sent to all three endpoints.
		flowId = intent.getIntExtra("flowId", 0);
		TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
		titleView.setText("确认订购");
		TextView flowNameView = (TextView) findViewById(R.id.flow_name_view);
		flowNameView.setText(flowName);
		TextView priceView = (TextView) findViewById(R.id.price_view);
		priceView.setText(price);
		TextView mobileView = (TextView) findViewById(R.id.mobile_view);
		mobileView.setText(InfCache.init(activityContext).getMobile());
		ImageView imgView = (ImageView) findViewById(R.id.flow_img_view);
		verificationInput = (EditText) findViewById(R.id.verification_view);
		verImageView = (ImageView) findViewById(R.id.ver_imgView);
		sendVerLayout = (LinearLayout) findViewById(R.id.send_ver_layout);
		sendVerLayout.setOnClickListener(this);
		verificationButton = (TextView) findViewById(R.id.verification_button);
		verificationButton.setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		verificationLayout = (LinearLayout) findViewById(R.id.verification_layout);
		findViewById(R.id.immediately_change_view).setOnClickListener(this);
		// Loads the package image asynchronously, with icon_default as the placeholder option.
		ImageLoader.getInstance().displayImage(flowImage, imgView,
				ImageOptionsUtil.getOptions(R.drawable.icon_default));
	}

	/**
	 * Shows a toast itself when the box is unchecked, so callers only need to stop on false.
	 */
	private boolean isAgreementChecked() {
		CheckBox checkbox = (CheckBox) findViewById(R.id.select_all);
		if (!checkbox.isChecked()) {
			T.toast(activityContext, "请阅读订购须知并选中");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.send_ver_layout:
			// Tapping the image-code area repeats validation, which decodes and shows a fresh
			// image when verifyType is 1.
			requestAuthInfo();
			break;
		case R.id.verification_button:
			// Blocks repeated taps while a code is pending; only the error branch for flag 30
			// makes the button clickable again here.
			verificationButton.setClickable(false);
			requestSmsCode();
			break;
		case R.id.immediately_change_view:
			if (isAgreementChecked()) {
				// The code is required only after validation asked for it; otherwise the order
				// goes straight to submitOrder.
				if (needVerify) {
					authCode = verificationInput.getText().toString().trim();
					if (TextUtils.isEmpty(authCode)) {
						T.toast(activityContext, "请输入验证码");
						break;
					}
				}
				submitOrder();
			}
			break;
		}

	}

	private void requestSmsCode() {
		// The literal 30 here is the request flag that onHttpSuccess and onHttpError match on; changing
		// one without the other loses the result.
		ApiPostRequest api = new ApiPostRequest(this,
				30, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flowId", flowId);
		api.send("FlowSmsVcode",
				params, true);
	}

	private void submitOrder() {
		ApiPostRequest orderApi = new ApiPostRequest(activityContext,
				GET_ORDER_FLAG, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flowId", flowId);
		params.put("authCode", authCode);
		// The server receives 1 for an image code, another value for SMS, or 0 when no
		// verification was requested.
		params.put("verifyType", verifyType);
		orderApi.send("FlowOrderPost",
				params, true);
	}

	private void requestAuthInfo() {
		ApiPostRequest api = new ApiPostRequest(activityContext,
				GET_VERIFICATION_FLAG, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flowId", flowId);
		api.send("FlowOrderValidate",
				params, true);
	}

	private void showVerImage(String base64Str) {
		// An empty decode result returns early and leaves the previous image in place.
		byte[] decode = Base64.decode(base64Str, Base64.CRLF);
		if (decode.length == 0)
			return;
		Bitmap bitmap = BitmapFactory
				.decodeByteArray(decode, 0, decode.length);
		// The decoded image becomes the view's background, not its image source.
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		verImageView.setBackgroundDrawable(bd);
	}

	@Override
	public void onHttpSuccess(int flag, HttpResponse response) {
		// Responses can arrive after the screen has closed, so all UI work is skipped once
		// isDestroyed is set.
		if (isDestroyed)
			return;
		switch (flag) {
		case GET_ORDER_FLAG:
			OrderResponse orderResponse = (OrderResponse) response.getData();
			// Opens the result screen by intent action. The extras carry the package identity and
			// the server's description from OrderResponse.
			Intent intent = new Intent("activity.llmao.successactivity");
			intent.putExtra("objId", flowId);
			intent.putExtra("objName", flowName);
			intent.putExtra("imgPath", flowImage);
			intent.putExtra("url", "");
			intent.putExtra("result", "恭喜订购提交成功！");
			intent.putExtra("desc", orderResponse.getDesc());
			intent.putExtra("source", 205);
			startActivity(intent);
			// Closes this screen so that going back from the result screen does not return to the
			// order form.
			finish();
			break;
		case GET_VERIFICATION_FLAG:
			AuthInfoResponse authResponse = (AuthInfoResponse) response
					.getData();
			// Any status other than 1 leaves the verification UI hidden, and the order proceeds
			// without a code.
			if (authResponse.getStatus() == 1) {
				verificationLayout.setVisibility(View.VISIBLE);
				needVerify = true;
				verifyType = authResponse.getVerifyType();
				// verifyType 1 shows the Base64 image and its refresh area; any other type shows
				// the SMS-code button instead.
				if (verifyType == 1) {
					String imgBase64 = authResponse.getImage();
					showVerImage(imgBase64);
					sendVerLayout.setVisibility(View.VISIBLE);
				} else {
					verificationButton.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 30:
			T.toast(activityContext, "验证码已发送，请耐心等待");
			scheduleResend();
			break;
		}

	}

	@Override
	public void onHttpError(int flag, int errorCode, String message) {
		if (isDestroyed)
			return;
		switch (flag) {
		case GET_ORDER_FLAG:
			// Errors 9003 and 9006 only show the message and keep the form open for another try.
			// Every other error opens the failure screen. This screen stays open in both cases.
			if (errorCode == 9003
					|| errorCode == 9006){
				T.toast(activityContext, message);
			}else{
				Intent nintent = new Intent(
						"activity.llmao.failactivity");
				nintent.putExtra("title", flowName);
				nintent.putExtra("result", "订购失败!");
				nintent.putExtra("desc", message);
				startActivity(nintent);
			}
			break;
		case GET_VERIFICATION_FLAG:
			T.toast(activityContext, message);
			break;
		case 30:
			T.toast(activityContext, message);
			// Restores the button text and clickability so the user can ask for a new code.
			verificationButton.setText("获取验证码");
			verificationButton.setClickable(true);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Starts at 30 and is not changed by this class; its package visibility lets other classes in
	 * the package read or change it.
	 */
	int countdown = 30;

	final void scheduleResend() {
		if (!isDestroyed) {
			// The no-argument Handler binds to the calling thread's Looper, so this must be called
			// on a thread that has one, such as the main thread in the callback.
			Handler hand = new Handler();
			hand.postDelayed(new ResendRunnable(this), 1000);
		}
	}
}

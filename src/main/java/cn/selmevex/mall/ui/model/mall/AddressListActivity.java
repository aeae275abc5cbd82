/*
 * Page for editing the delivery address. It fills three fields from InfCache, and on confirm it
 * saves them back and closes. An incomplete form only shows a toast and stays open.
 */
package cn.selmevex.mall.ui.model.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import com.leo.base.widget.T;

/**
 * 收货地址：收货人、手机号码和地址存入InfCache，订单提交、确认页面从那里读取
 */
public class AddressListActivity extends BaseNormalActivity implements View.OnClickListener {

	private EditText nameView;
	private EditText mobileView;
	private EditText addressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list_layout);
		// The cached receiver, mobile number and address are shown as they are.
		InfCache cache = InfCache.init(ctx);
		nameView = (EditText) findViewById(R.id.recieve_name_view);
		nameView.setText(cache.getReceiveName());
		mobileView = (EditText) findViewById(R.id.recieve_mobile_view);
		mobileView.setText(cache.getReceiveMobile());
		addressView = (EditText) findViewById(R.id.address_view);
		addressView.setText(cache.getReceiveAddress());
		findViewById(R.id.sure_view).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String name = nameView.getText().toString().trim();
		String mobile = mobileView.getText().toString().trim();
		String address = addressView.getText().toString().trim();
		// Values are trimmed first, so a field with only spaces counts as empty.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(address)) {
			T.toast(ctx, R.string.please_select_address);
			return;
		}
		// All three values are saved together, and only after every check has passed.
		InfCache.init(ctx).setReceive(name, mobile, address);
		finish();
	}

	@Override
	public void setCls() {
		// clsName is set as a fixed string.
		clsName = "AddressListActivity";
	}

	@Override
	protected void onDestroy() {
		nameView = null;
		mobileView = null;
		addressView = null;
		super.onDestroy();
	}
}

/*
 * Collects what is needed to place an order for one goods item and submits it. initViews reads the
 * goods and receiver data from the launching intent's extras, which are kept and later forwarded
 * to the next screen with the order result added. onResume reveals either the delivery address
 * block, filled from the cached receiving address, or the recharge-number input for virtual goods.
 * The confirm button validates whichever applies, plus the user's cached score, before sending
 * "GoodsOrderPost". A successful response chooses the next screen from the pay way and finishes
 * this one.
 */
package cn.selmevex.mall.ui.model.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.model.DummyInfo;
import cn.selmevex.mall.http.model.OrderSubmitResult;
import cn.selmevex.mall.http.request.OrderSubmitRequest;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import com.leo.base.util.RegexUtils;
import com.leo.base.widget.T;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单提交
 * 
 */
public class OrderSubmitActivity extends BaseNormalActivity implements
		View.OnClickListener, HttpCallback {

	private TextView receiverNameView;
	private TextView receiverMobileView;
	private TextView addressView;
	private EditText dumpInput;
	/**
	 * dumpValue holds the trimmed recharge number read at confirm time; it is sent as dummyBuyer
	 * and forwarded as "dumpValue".
	 */
	private String receiverName, receiverMobile, dumpValue;
	private int receiverId, orderType, goodsId, goodsType;
	private DummyInfo dummyInfo;
	/**
	 * The incoming intent's bundle, reused as the outgoing bundle; later steps add keys to it.
	 */
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isNeedLogin = true;
		isNeedMobile = true;
		setContentView(R.layout.activity_order_submit_layout);

		initViews();
	}

	private void initViews() {
		findViewById(R.id.sure_view).setOnClickListener(this);
		findViewById(R.id.address_change_view).setOnClickListener(this);
		findViewById(R.id.del_view).setOnClickListener(this);
		findViewById(R.id.address_add_view).setOnClickListener(this);

		extras = getIntent().getExtras();
		if (extras != null) {
			// 收货ID
			receiverId = extras.getInt("recieverId");
			// 订单类型
			orderType = extras.getInt("orderType");

			// 收货联系人
			TextView nameView = (TextView) findViewById(R.id.name_view);
			// 收货联系电话
			TextView mobileView = (TextView) findViewById(R.id.mobile_view);

			// Order type 0 takes the receiver from the user's cached profile and writes it into
			// extras, so the forwarded bundle carries "name" and "mobile" just as in type 1, where
			// they arrive with the intent. Any other type leaves both fields null.
			if (orderType == 0) {
				InfCache userInfo = InfCache.init(ctx);
				receiverName = userInfo.getNickName();
				receiverMobile = userInfo.getMobile();
				extras.putString("name", receiverName);
				extras.putString("mobile", receiverMobile);
			} else if (orderType == 1) {
				receiverName = extras.getString("name");
				receiverMobile = extras.getString("mobile");
			}

			nameView.setText(receiverName);
			mobileView.setText(" ( " + receiverMobile + " ) ");

			// 商品ID
			goodsId = extras.getInt("goodsId");
			// 商品类型
			goodsType = extras.getInt("goodsType");
			// 花费猫粮
			String achieveNum = extras.getString("money");
			// 虚拟奖品输入框
			dumpInput = (EditText) findViewById(R.id.dump_eidtview);
			// + 号
			TextView add_view = (TextView) findViewById(R.id.add_view);
			// 花费猫粮数量显示
			TextView money_view = (TextView) findViewById(R.id.money_view);
			// 商品名称显示
			TextView goods_name_view = (TextView) findViewById(R.id.goods_name_view);
			goods_name_view.setText(extras.getString("goodsName"));
			// 奖品积分数
			TextView score_view = (TextView) findViewById(R.id.score_view);
			// Appending the int produces text, so setText does not treat the score as a resource
			// id.
			score_view.setText(new StringBuilder().append(extras.getInt("score"))
					.toString());

			// 商品图标显示
			ImageView order_pic_view = (ImageView) findViewById(R.id.order_pic_view);
			ImageLoader.getInstance().displayImage(extras.getString("picPath"),
					order_pic_view, ImageOptionsUtil.getOptions(R.drawable.task_default_icon));

			// The "money" extra must be present and numeric, or parseDouble throws; only a
			// positive amount shows the plus sign and the money, so "0" leaves both at their
			// layout visibility.
			if ((Double.parseDouble(achieveNum)) > 0) {
				add_view.setVisibility(View.VISIBLE);
				money_view.setVisibility(View.VISIBLE);
				money_view.setText(new StringBuilder().append(achieveNum).toString());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views and the cached receiving address are read on every resume, so a change to the
		// cached address made while another screen was on top shows up on return.
		receiverNameView = (TextView) findViewById(R.id.recieve_name_view);
		receiverMobileView = (TextView) findViewById(R.id.recieve_mobile_view);
		addressView = (TextView) findViewById(R.id.address_view);

		if (goodsType == 1) {
			// 实物
			findViewById(R.id.address_layout).setVisibility(View.VISIBLE);
			/**
			 * 取缓存地址
			 */
			String addressData = InfCache.init(ctx).getReceiveAddress();
			String mobile = InfCache.init(ctx).getReceiveMobile();
			String name = InfCache.init(ctx).getReceiveName();
			// With no cached address, only the add button is shown and the receiver views stay
			// empty, so confirm later asks for an address.
			if (!TextUtils.isEmpty(addressData)) {
				findViewById(R.id.address_data_layout).setVisibility(
						View.VISIBLE);
				findViewById(R.id.address_add_view).setVisibility(View.GONE);
				receiverNameView.setText(name);
				receiverMobileView.setText(mobile);
				addressView.setText(addressData);
			} else {
				findViewById(R.id.address_add_view)
						.setVisibility(View.VISIBLE);
			}
		} else if (goodsType == 2) {
			// 虚拟
			findViewById(R.id.dummy_layout).setVisibility(View.VISIBLE);
			// Runs only on the first resume, so later resumes keep whatever the user typed.
			if (dummyInfo == null) {
				initDummyInput();
			}
		}
	}

	/**
	 * 初始化虚拟奖品输入界面
	 */
	private void initDummyInput() {
		// The "dummyInfoVO" extra must hold a DummyInfo, because getType is called on it right
		// away.
		dummyInfo = (DummyInfo) extras.getSerializable("dummyInfoVO");
		// 获取充值表单输入界面
		String dummyType = "";
		switch (dummyInfo.getType()) {
		// Types 1 and 5 keep the default input and leave the label suffix empty; types 2 and 3
		// take up to 11 digits prefilled with the receiver's mobile; type 4 takes up to 15 digits.
		case 1:
			break;
		case 2:
		case 3:
			dummyType = "手机号";
			dumpInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			dumpInput.setText(receiverMobile);
			dumpInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					11) });
			break;
		case 4:
			dummyType = "QQ号";
			dumpInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			dumpInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					15) });
			break;
		case 5:
			break;
		default:
			break;
		}
		TextView dummyType_view = (TextView) findViewById(R.id.dummyType_view);
		dummyType_view.setText("需要充值的" + dummyType);
	}

	@Override
	public void onClick(View v) {
		// Only the address actions use this intent, which is started by its action string.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.del_view:
			dumpInput.setText("");
			break;

		case R.id.address_change_view:
		case R.id.address_add_view:
			intent.setAction("activity.mall.addresslistactivity");
			startActivity(intent);
			break;

		case R.id.sure_view:
			String name = "";
			String phone = "";
			String address = "";
			// Read for every goods type, and sent as dummyBuyer even for physical goods.
			dumpValue = dumpInput.getText().toString().trim();

			// Virtual goods need a nonempty number. Types 2 and 3 must pass
			// RegexUtils.checkMobile, and type 4 needs at least 5 characters, so "1234" is
			// rejected. Other types accept any nonempty text.
			if (goodsType == 2) {
				// 虚拟类
				if (TextUtils.isEmpty(dumpValue)) {
					T.toast(ctx, R.string.please_input_phone);
					return;
				}
				// 充值类判断
				switch (dummyInfo.getType()) {
				case 2:
				case 3:
					if (!RegexUtils.checkMobile(dumpValue)) {
						T.toast(ctx, R.string.please_input_mobile);
						return;
					}
					break;
				case 4:
					if (dumpValue.length() < 5) {
						T.toast(ctx, R.string.please_input_qq);
						return;
					}
					break;
				}
			} else {
				// 实物类
				name = receiverNameView.getText().toString();
				phone = receiverMobileView.getText().toString();
				address = addressView.getText().toString();
				// 实物类收货地址判断
				if (TextUtils.isEmpty(name)) {
					T.toast(ctx, R.string.please_select_address);
					return;
				}
			}
			// 积分不足判断
			if (extras.getInt("score") > InfCache
					.init(ctx).getScore()) {
				T.toast(ctx, R.string.goods_score_err);
				return;
			}

			MobclickAgent.onEvent(ctx, "NextStepEID");

			submitOrder(name, phone, address);

			break;
		}
	}

	/**
	 * 提交订单
	 */
	private void submitOrder(String name, String phone, String address) {
		// The 1 is the request id passed back to onHttpSuccess, which does not check it.
		OrderSubmitRequest request = new OrderSubmitRequest(ctx, 1, this);
		Map<String, Object> bodymap = new HashMap<String, Object>();
		bodymap.put("receiveId", receiverId);
		bodymap.put("receiveName", name);
		bodymap.put("receivePhone", phone);
		bodymap.put("receiveAddress", address);
		bodymap.put("orderType", orderType);
		bodymap.put("goodsId", goodsId);
		bodymap.put("goodsType", goodsType);
		bodymap.put("dummyBuyer", dumpValue);
		request.request("GoodsOrderPost", bodymap, true);
	}

	@Override
	public void onHttpSuccess(int id, HttpResponse response) {
		if (isFinishing()) {
			return;
		}
		// A response without data does nothing and leaves the user on this screen.
		if (response.getData() != null) {
			OrderSubmitResult orderSubmitResult = (OrderSubmitResult) response
					.getData();
			// 设置跳转动作
			Intent intent = new Intent();
			// 订单编码
			extras.putString("orderCode", orderSubmitResult.getOrderCode());
			// 提交时间
			extras.putString("orderTime", orderSubmitResult.getOrderTime());
			// 充值号码
			extras.putString("dumpValue", dumpValue);
			// 判断是否是提交页面
			extras.putInt("comeFlag", 1);
			// 付款方式
			extras.putInt("payWay", orderSubmitResult.getPayWay());
			// Pay way 1 opens the order confirmation screen, and pay way 2 opens the payment
			// screen with "payTypeSelect" added. Any other value leaves the action null, so
			// nothing starts and this activity stays open.
			if (orderSubmitResult.getPayWay() == 1) {
				intent.setAction("activity.mall.ordersureactivity");
			} else if (orderSubmitResult.getPayWay() == 2) {
				extras.putString("payTypeSelect", orderSubmitResult.getPayTypeSelect());
				intent.setAction("activity.mall.orderpayactivity");
			}

			intent.putExtras(extras);
			if (intent.getAction() != null) {
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void onHttpError(int id, int retCode, String errString) {
		if (isFinishing()) {
			return;
		}
		// Server errors are only shown as a toast, and the form keeps its input for another try.
		T.toast(ctx, errString);
	}

	@Override
	public void setCls() {
		clsName = "OrderSubmitActivity";
	}

	@Override
	protected void onDestroy() {
		receiverNameView = null;
		receiverMobileView = null;
		addressView = null;
		dumpInput = null;
		extras = null;
		dumpValue = null;
		dummyInfo = null;
		receiverName = null;
		receiverMobile = null;

		super.onDestroy();
	}
}

/*
 * Shows an order confirmation screen and submits the order for payment. The comeFlag extra picks
 * one of two paths. With 1, every field comes from the intent extras and the cached receive
 * address, and the views are bound at once. With 2, only an order id is read, and request code 1
 * fetches the details before the same fields are filled and bound. Confirming sends a payment
 * request with code 5. Success or error then opens PayResultActivity with the launching extras
 * Bundle, mutated in place, and this screen finishes.
 */
package cn.selmevex.mall.ui.model.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.model.DummyInfo;
import cn.selmevex.mall.http.entity.GoodsInfo;
import cn.selmevex.mall.http.model.OrderDetail;
import cn.selmevex.mall.http.model.OrderInfo;
import cn.selmevex.mall.http.request.HttpRequest;
import cn.selmevex.mall.http.request.OrderDetailRequest;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.reciver.GmallCusReciver;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import com.leo.base.widget.T;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单确认Activity.
 */
public class OrderSureActivity extends BaseNormalActivity implements View.OnClickListener,
        HttpCallback {
    
	private TextView mOrderNoView;
	private TextView mOrderTimeView;
	private TextView mRechargeView;
	private TextView mNumberView;
	private TextView mScoreView;
	private TextView mMoneyView;
	private TextView mGoodsNameView;
	private TextView mRecieveNameView;
	private TextView mRecieveMobileView;
	private TextView mAddressView;
	private TextView mNameView;
	private TextView mMobileView;
	private TextView mCountScoreView;
	private TextView mCountMoneyView;
	private TextView mAddView;
	private TextView mCountAddView;
	
	private LinearLayout mDumpLayout;
	private LinearLayout mAddressLayout;
	
	/**
	 * Last order detail parsed from request code 1; its nullness decides whether the content or
	 * the empty view is shown.
	 */
	private OrderDetail response;
	private DummyInfo dummyInfo ;
	private ImageView mGoodsIcon;
	/**
	 * The launching intent's bundle, kept so later steps can add keys to it and forward it whole
	 * to PayResultActivity.
	 */
	private Bundle   extras;
	private String   name;
	private String   mobile;
	private String   goodsName;
	private String   picPath;
	private String   orderCode;
	private String   orderTime;
	private String   dumpValue;
	private int      recieverId;
	private int      orderType;
	private int      goodsId;
	private int      goodsType;
	private int      score;
	private int      orderId;
	/**
	 * 1 means the order data arrived in the extras, 2 means it must be fetched by id; any other
	 * value binds nothing and sends no request.
	 */
	private int      comeFlag;
	private String   money;
	private String   countMoney;
	private String   address;
	private String   contactMobile;
	private String   contactName;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches the content view.
        setContentView(R.layout.activity_order_sure_layout);
        initViews();
        // Runs after initViews because bindData writes into the view fields it assigns.
        initOrderData();
    } 

    private void initViews() {
        findViewById(R.id.sure_view).setOnClickListener(this);
        
        mOrderNoView = (TextView) findViewById(R.id.order_no_view);
        mOrderTimeView = (TextView) findViewById(R.id.order_time_view);
        mRecieveNameView = (TextView) findViewById(R.id.recieve_name_view);
        mRecieveMobileView = (TextView) findViewById(R.id.recieve_mobile_view);
        mAddressView = (TextView) findViewById(R.id.address_view);
        mRechargeView = (TextView) findViewById(R.id.recharge_view);
        mDumpLayout = (LinearLayout) findViewById(R.id.dump_layout);
        mAddressLayout = (LinearLayout) findViewById(R.id.address_layout);
        
        mGoodsIcon = (ImageView) findViewById(R.id.icon_view);
        mScoreView = (TextView) findViewById(R.id.score_view);
        mNumberView = (TextView) findViewById(R.id.number_view);
        mNameView = (TextView) findViewById(R.id.name_view);
        mAddView = (TextView) findViewById(R.id.add_view);
        mMoneyView = (TextView) findViewById(R.id.money_view);
        mGoodsNameView = (TextView) findViewById(R.id.goods_name_view);
        mMobileView = (TextView) findViewById(R.id.mobile_view);
        mCountScoreView = (TextView) findViewById(R.id.count_score_view);
        mCountAddView = (TextView) findViewById(R.id.count_add_view);
        mCountMoneyView = (TextView) findViewById(R.id.count_money_view);
    }

    private void initOrderData() {
        extras = getIntent().getExtras();
        comeFlag = extras.getInt("comeFlag");
        if (comeFlag == 1) {
        	recieverId = extras.getInt("recieverId");
        	orderType = extras.getInt("orderType");
        	goodsId = extras.getInt("goodsId");
        	goodsType = extras.getInt("goodsType");
        	money = extras.getString("money");
        	// In this path the total money is read from the same "money" key, so total and unit
        	// money always match.
        	countMoney = extras.getString("money");
        	name = extras.getString("name");
        	mobile = extras.getString("mobile");
        	goodsName = extras.getString("goodsName");
        	score = extras.getInt("score");
        	picPath = extras.getString("picPath");
        	orderCode = extras.getString("orderCode");
        	orderTime = extras.getString("orderTime");
        	dumpValue = extras.getString("dumpValue");
        	dummyInfo = (DummyInfo) extras.getSerializable("dummyInfoVO");
        	// Receiver address and contact details come from InfCache, not from the extras.
        	address = InfCache.init(ctx).getReceiveAddress();
        	contactMobile = InfCache.init(ctx).getReceiveMobile();
        	contactName = InfCache.init(ctx).getReceiveName();
        	bindData();
        	LinearLayout mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
    		// getInt returns 0 for a missing key, so a goodsId of 0 is treated as no goods and
    		// passed as false.
    		EmptyViewHelper.show(ctx, mContentLayout, R.string.data_empty, (goodsId != 0), 1);
        } else if (comeFlag == 2) {
        	orderId = extras.getInt("id");
    		// The views stay unbound until onHttpSuccess handles request code 1.
    		requestOrderDetail();
        }
    }
    
    /**
     * Needs name, mobile and money to be non-null: equals and parseDouble would throw
     * NullPointerException on null.
     */
    private void bindData() {
    	InfCache mSession = InfCache.init(ctx);
    	// An empty name or mobile falls back to the cached nickname or mobile of the session.
    	mNameView.setText(name.equals("") ? mSession.getNickName() : name);
    	mMobileView.setText(" ( "+(mobile.equals("") ? mSession.getMobile() : mobile) + " ) ");
    	mGoodsNameView.setText(goodsName);
    	mOrderNoView.setText("订单编号：" + orderCode);
    	mOrderTimeView.setText("订单时间：" + orderTime);
    	mScoreView.setText(score + "");
    	mCountScoreView.setText(score + "");
		// goodsType 1 reveals the delivery address block, 2 reveals the recharge panel, and any
		// other type leaves both as the layout sets them.
		if (goodsType == 1) {
			mAddressLayout.setVisibility(View.VISIBLE);
			mRecieveNameView.setText(contactName);
			mRecieveMobileView.setText(contactMobile);
			mAddressView.setText(address);
		} else if (goodsType == 2) {
			mDumpLayout.setVisibility(View.VISIBLE);
			bindDumpInfo();
		}
		// Only a positive amount reveals the four money views. For example, "12.50" shows them,
		// while "0" or "0.00" leaves them hidden. A non-numeric string makes parseDouble throw
		// NumberFormatException.
		if (Double.parseDouble(money) > 0) {
			mAddView.setVisibility(View.VISIBLE);
			mCountAddView.setVisibility(View.VISIBLE);
			mMoneyView.setVisibility(View.VISIBLE);
			mCountMoneyView.setVisibility(View.VISIBLE);
			mMoneyView.setText(money);
			mCountMoneyView.setText(countMoney);
		}

        ImageLoader.getInstance().displayImage(picPath, mGoodsIcon, ImageOptionsUtil.getOptions(R.drawable.task_default_icon));
    }
                        
    /**
     * dummyInfo must be non-null. Types 1 to 3 share one label, and an unknown type leaves the
     * label suffix empty.
     */
    private void bindDumpInfo() {
	    String numStr = "";
		switch (dummyInfo.getType()) {
    	case 1:
    	case 2:
    	case 3://手机号码
    		numStr = "手机号";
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
    	mNumberView.setText(dumpValue);
    	mRechargeView.setText("需要充值的" + numStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sure_view://确认兑换
			MobclickAgent.onEvent(ctx, "confirmExchangeEID");
			// Stops before any request when the order's score exceeds the cached balance. For
			// example, a score of 500 against a balance of 300 is refused.
			if (score > InfCache.init(ctx).getScore()) {
				T.toast(ctx, R.string.goods_score_err);
				return;
			}
			requestPayment();
        	break;
        default:
            break;
        }
    }
    
    private void requestPayment() {
		// Request code 5 routes the reply to the case 5 branches of onHttpSuccess and onHttpError.
		HttpRequest request = new HttpRequest(ctx, 5, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderCode", orderCode);
		request.send("GoodsOrderPayment", params, true);
	}
    
    private void requestOrderDetail() {
    	// Request code 1 ties this reply to the detail-parsing branch.
    	OrderDetailRequest request = new OrderDetailRequest(ctx, 1, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);
		request.send("GoodsOrderDetail", params, true);
	}

	@Override
    public void onHttpSuccess(int requestCode, HttpResponse response1) {
    	// Replies that arrive after the activity started finishing are dropped, so no view or
    	// extras access happens during teardown.
    	if (isFinishing()) {
			return;
		}
    	switch (requestCode) {
		case 1:
			if (response1 != null && response1.getData() != null) {
				response = (OrderDetail) response1.getData(); 
				if (response != null) {
					OrderInfo order = response.getOrder();
					GoodsInfo goods = response.getGoods();
					// order and goods are used without null checks, so the detail must contain
					// both.
					recieverId = order.getRecieverId();
					orderType = order.getOrderType();
		        	goodsId = goods.getGoodsId();
		        	goodsType = goods.getGoodsType();
		        	money = goods.getMoney();
		        	countMoney = order.getTotalMoney();
		    		InfCache mSession = InfCache.init(ctx);
					// Empty strings fall back to the session's nickname and mobile before being
					// stored, so bindData sees the same values.
					name = order.getName().equals("") ? mSession.getNickName() : order.getName();
					mobile = order.getMobile().equals("") ? mSession.getMobile() :  order.getMobile();
					address = order.getAddress();
					contactMobile = order.getContactMobile();
					contactName = order.getContactName();
					goodsName = goods.getGoodsName();
					score = order.getScore();
					picPath = goods.getPicPath();
					orderCode = order.getOrderCode();
					orderTime = order.getOrderTime();
					dummyInfo =  response.getDummyInfo();
					// dummyInfo is dereferenced here, so a detail without dummy info throws even
					// for goods that are not type 2.
					dumpValue = dummyInfo.getValue();
					// Copies the fetched fields into extras under the keys PayResultActivity
					// reads. payWay 2 makes its retry button open the order pay screen.
					if (comeFlag == 2) {
						extras.putInt("payWay", 2);
						extras.putString("orderCode", orderCode);
						extras.putString("name", name);
						extras.putString("mobile", mobile);
						extras.putString("goodsName", goodsName);
						extras.putInt("score", score);
						extras.putString("money", money);
						extras.putString("orderTime", orderTime);
						extras.putString("picPath", picPath);
					}
					bindData();
				}
			}
			// Runs even when the data was null, so a missing detail still replaces the content
			// with the empty view.
			LinearLayout mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
			EmptyViewHelper.show(ctx, mContentLayout, R.string.data_empty, (response != null), 1);
			break;
		case 5:
			// Adds result 1 to the shared extras, so PayResultActivity takes its success branch
			// with all previously added order keys.
			Intent intent = new Intent(ctx, PayResultActivity.class);
			extras.putInt("result", 1);
			extras.putString("orderCode", orderCode);
			extras.putInt("goodsType", goodsType);
			intent.putExtras(extras);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
    }
    

    @Override
    public void onHttpError(int requestCode, int errorCode, String message) {
    	if (isFinishing()) {
			return;
		}
    	switch (requestCode) {
		case 1:
			// The server message is handed to the empty view in place of the default empty text.
			LinearLayout mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
			EmptyViewHelper.show(ctx, mContentLayout, message, false, 1);
			break;
		case 5:
			T.toast(ctx, message);
			// result 2 makes PayResultActivity show its failure panel and retry button.
			Intent intent = new Intent(ctx, PayResultActivity.class);
			extras.putInt("result", 2);
			intent.putExtras(extras);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
    }

    @Override
    public void setCls() {
        clsName = "OrderSureActivity";
    }
    
	/**
	 * Sends broadcast code 6 on exit, the same code PayResultActivity sends after a success or
	 * review result.
	 */
	@Override
	protected void onDestroy() {
		// 退出时通知自定义广播接收器
		Intent intent = new Intent();
		intent.putExtra("broadcast", 6);
		GmallCusReciver.send(ctx, intent);
		// Clears every view and data reference before the superclass teardown.
		mOrderNoView = null;
		mOrderTimeView = null;
		mRechargeView = null;
		mNumberView = null;
		mScoreView = null;
		mMoneyView = null;
		mGoodsNameView = null;
		mRecieveNameView = null;
		mRecieveMobileView = null;
		mAddressView = null;
		mNameView = null;
		mMobileView = null;
		mCountScoreView = null;
		mCountMoneyView = null;
		mAddView = null;
		mCountAddView = null;
		name = null;
		mobile = null;
		goodsName = null;
		picPath = null;
		orderCode = null;
		orderTime = null;
		dumpValue = null;
		mDumpLayout = null;
		mAddressLayout = null;
		response = null;
		mGoodsIcon = null;
	    money = null;
	    countMoney = null;
	    dummyInfo =  null;
		extras = null;
	    address = null;
	    contactMobile = null;
	    contactName = null;
		super.onDestroy();
	}
}

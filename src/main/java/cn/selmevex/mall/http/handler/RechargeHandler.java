/*
 * Parses recharge and exchange responses into an LMessage by request id. Ids 700, 701, 702 and 704
 * decode the body into their response classes as the message object. Id 703 reads only the numeric
 * orderStatus and puts it in arg1 instead, and unhandled ids give an empty message.
 */
package cn.selmevex.mall.http.handler;

import cn.selmevex.mall.http.base.MHandler;
import cn.selmevex.mall.http.resp.FlowCardResp;
import cn.selmevex.mall.http.resp.FlowOrderResp;
import cn.selmevex.mall.http.resp.FlowPayParamsResp;
import cn.selmevex.mall.http.resp.FlowSubmitResp;

import com.leo.base.activity.LActivity;
import com.leo.base.activity.fragment.LFragment;
import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.entity.LMessage;
import com.leo.base.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值、兑换
 */
public class RechargeHandler extends MHandler {

	public RechargeHandler(LFragment fragment) {
		super(fragment);
	}

	public RechargeHandler(LActivity activity) {
		super(activity);
	}

	public RechargeHandler(LBaseAdapter<?> adapter) {
		super(adapter);
	}

	@Override
	public LMessage parseJson(String strs, int requestId) {
		LMessage data = new LMessage();
		switch (requestId) {
		case 700:// 产品列表
			FlowOrderResp flowOrderResp = JsonUtils.fromJson(strs, FlowOrderResp.class);
			data.setObj(flowOrderResp);
			break;
		case 701:// 提交订单
			FlowSubmitResp flowSubmitResp = JsonUtils.fromJson(strs, FlowSubmitResp.class);
			data.setObj(flowSubmitResp);
			break;
		case 702:// 支付参数
			FlowPayParamsResp flowPayParamsResp = JsonUtils.fromJson(strs, FlowPayParamsResp.class);
			data.setObj(flowPayParamsResp);
			break;
		// The block scopes js and orderStatus to this case; callers handling 703 must read arg1,
		// because the object is never set here.
		case 703: {
			try {
				JSONObject js = new JSONObject(strs);
				// optInt yields 0 when orderStatus is missing or not numeric; if the body is not
				// JSON the exception is caught and arg1 keeps the value a new LMessage starts
				// with.
				int orderStatus = js.optInt("orderStatus");
				data.setArg1(orderStatus);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		case 704:// 充值卡的列表
			FlowCardResp flowCardResp = JsonUtils.fromJson(strs, FlowCardResp.class);
			data.setObj(flowCardResp);
			break;
		default:
			break;
		}
		return data;
	}
}

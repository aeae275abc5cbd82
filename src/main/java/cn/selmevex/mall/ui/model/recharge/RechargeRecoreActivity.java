/*
 * Lists the user's recharge records page by page in a pull-to-refresh list. initData requests the
 * current pageNo. Each reply appends its records, and once the last page has arrived, pulling is
 * turned off. The screen requires a login, and the adapter is built lazily from the first page
 * that has records.
 */
package cn.selmevex.mall.ui.model.recharge;

import android.os.Bundle;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.handler.CustomerInfoHandler;
import cn.selmevex.mall.http.resp.ChargeRecordResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.recharge.adapter.RechargeRecordAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.leo.base.entity.LMessage;
import com.leo.base.util.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 【模块】充值模块<br/>
 * 【功能】充值流量、流量卡充值记录页面
 */
public class RechargeRecoreActivity extends BaseNormalActivity {

	private PullToRefreshListView listView;
	private RechargeRecordAdapter adapter;

	@Override
	public String getCls() {
		return "RechargeRecoreActivity";
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recharg_record);
		isNeedLogin = true;
		handler = new CustomerInfoHandler(this);
		listView = (PullToRefreshListView) findViewById(R.id.flow_record_List);
		// PULL_FROM_END lets only a pull at the bottom of the list trigger loading, through the
		// refresh listener this activity provides.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
	}

	/**
	 * 发送充值请求列表
	 */
	private void sendRequest() {
		showProgressDialog("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNo", pageNo + "");
		// 604 is the request id that the result callbacks receive.
		handler.start("ChargeRecordList", params, 604);
	}

	@Override
	protected void initData() {
		sendRequest();
	}

	@Override
	public void onResultSuccess(LMessage msg, int requestId) {
		super.onResultSuccess(msg, requestId);
		dismissProgressDialog();
		// Ends the pull animation on success and failure alike, so the list can be pulled again.
		listView.onRefreshComplete();
		ChargeRecordResp resp = (ChargeRecordResp) msg.getObj();
		if (resp != null) {
			if (!ListUtils.isEmpty(resp.elements)) {
				setData(resp.elements);
			}
			// For example, totalPages 3 with pageNo 3 disables pulling, and so does totalPages 0
			// with pageNo 1, so an empty history never offers more.
			if (resp.totalPages <= resp.pageNo) {
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		}

		handleLayout(msg.getWhat(), null);
	}

	@Override
	public void onResultFail(LMessage msg, int requestId) {
		super.onResultFail(msg, requestId);
		dismissProgressDialog();
		listView.onRefreshComplete();
		handleLayout(msg.getWhat(), msg.getStr());
	}

	@Override
	protected boolean isEmpty() {
		// Stays true until a page with records has arrived.
		return adapter == null || adapter.getCount() == 0;
	}

	@Override
	protected void onDestroy() {
		listView = null;
		adapter = null;
		super.onDestroy();
	}

	private void setData(List<ChargeRecordResp.ChargeRecord> list) {
		// The first list becomes the adapter's data; later pages are added to the end of the
		// existing list, and notifyDataSetChanged redraws the rows.
		if (adapter == null) {
			adapter = new RechargeRecordAdapter(this, list);
			listView.setAdapter(adapter);
		} else {
			adapter.getAdapter().addDatasToLast(list);
			adapter.notifyDataSetChanged();
		}
	}
}

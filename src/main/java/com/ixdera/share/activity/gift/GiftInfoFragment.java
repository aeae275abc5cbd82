/*
 * Shows one gift's detail tab loaded by the GoodsDetail request. newInstance or update sets the
 * gift id, which survives recreation through the saved state. initData sends it as the id
 * parameter. The success callback binds the shared goods item view and renders the introduction as
 * HTML.
 */
package com.ixdera.share.activity.gift;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.entity.GoodsInfo;
import cn.selmevex.mall.http.entity.GoodsDetailResult;
import cn.selmevex.mall.http.request.GoodsDetailRequest;
import cn.selmevex.mall.ui.base.BaseFragment;
import cn.selmevex.mall.ui.model.mall.view.GoodsItemView;

import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 奖品页的详情页签：礼品的图片、名称、猫粮和介绍（礼品城的GoodsDetail）
 */
public class GiftInfoFragment extends BaseFragment implements HttpCallback {
	private int giftId;

	/**
	 * Sets BaseFragment's isInitData flag as soon as the fragment is constructed.
	 */
	public GiftInfoFragment() {
		isInitData = true;
	}

	public static GiftInfoFragment newInstance(int type, int giftId, int msgId) {
		// Only giftId is kept, and it is a plain field rather than an argument. After recreation
		// it therefore comes back from the saved state in onCreate.
		GiftInfoFragment fragment = new GiftInfoFragment();
		fragment.giftId = giftId;
		return fragment;
	}

	/**
	 * 换成另一个奖品
	 */
	public void update(int giftId, int msgId) {
		this.giftId = giftId;
		// Before the view exists, the new id is only stored for the next load. Once a view exists,
		// the detail is fetched again right away.
		if (getView() != null) {
			initData(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The second getInt argument keeps the current id when the key is absent.
		if (savedInstanceState != null) {
			giftId = savedInstanceState.getInt("giftId", giftId);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("giftId", giftId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.gift_info_fragment_layout, container, false);
	}

	@Override
	public void initData(boolean isPage) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", giftId);
		new GoodsDetailRequest(mActivity, 0, this).request("GoodsDetail", params, false);
	}

	@Override
	public void onHttpSuccess(int requestId, HttpResponse response) {
		// A response that arrives after the view is destroyed is ignored.
		if (getView() == null) {
			return;
		}
		GoodsInfo gift = ((GoodsDetailResult) response.getData()).getGoodsInfo();
		GoodsItemView.bind(getView(), gift);
		((TextView) getView().findViewById(R.id.gift_intro_view)).setText(Html.fromHtml(gift.getIntroduction()));
	}

	@Override
	public void onHttpError(int requestId, int errorCode, String message) {
		T.toast(mActivity, message);
	}
}

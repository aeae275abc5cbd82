/*
 * Shows a paged, pull-to-refresh list of games for a logged-in user. loadGames requests "GameRoom"
 * with request id 0 for the current pageNo. Each successful reply appends its games to the list
 * shared with the adapter, shows any ads in the header banner, and disables pulling once the last
 * page is reached. Refresh and item clicks are handled by listener classes that receive this
 * activity.
 */
package cn.selmevex.mall.ui.model.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.model.GameListResult;
import cn.selmevex.mall.http.request.HttpRequest2;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.common.view.AdView;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.game.adapter.GameListAdapter;
import com.leo.base.util.ListUtils;
import com.leo.base.widget.T;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameListActivity extends BaseNormalActivity implements HttpCallback {
	PullToRefreshListView listView;
	GameListAdapter adapter;
	List items = new ArrayList();
	int pageNo = 1;
	PullToRefreshBase.OnRefreshListener refreshListener = new GameListRefreshListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_list);
		isNeedLogin = true;

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		// 顶部
		View headerView = LayoutInflater.from(this).inflate(R.layout.view_ad, null);
		// The header takes position 0 of the inner ListView, so positions seen by item click
		// listeners are offset by it.
		listView.getRefreshableView().addHeaderView(headerView);
		
		adapter = new GameListAdapter(ctx, items);
		
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(new GameListItemClickListener(this));

		// The first page loads with the request's loading indicator shown.
		loadGames(true);
	}

	public void loadGames(boolean showLoading) {
		HttpRequest2 request = new HttpRequest2(ctx, 0, this);
		Map params = new HashMap();
		params.put("pageNo", pageNo);
		request.request("GameRoom", params, showLoading);
	}

	@Override
	public void setCls() {
		clsName = "GameListActivity";
	}

	@Override
	public void onHttpSuccess(int id, HttpResponse result) {
		if (!isFinishing() && id == 0) {
			if (result != null) {
				if (result.getData() != null) {
					GameListResult roomList = (GameListResult) result.getData();
					if (roomList != null) {
						// Games are appended, not replaced, so later pages extend the list.
						items.addAll(roomList.getGames());
						showAds(roomList.getAds());
						adapter.notifyDataSetChanged();
					}
				}
				// Ends the pull indicator even when the reply carried no data.
				listView.onRefreshComplete();

				// For example, page 3 of 3 switches pulling off, so pulling requests no further
				// pages.
				if (result.getPageCount() <= result.getPageNo()) {
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}

			// 显示为空标记
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.list_layout);
			// The empty marker depends on whether any item is loaded at all, not only on this
			// reply.
			EmptyViewHelper.show(ctx, mainLayout, R.string.data_empty, items.size() > 0, pageNo);
		}
	}

	@Override
	public void onHttpError(int id, int code, String msg) {
		if (!isFinishing() && id == 0) {
			listView.onRefreshComplete();
			// A failed first page replaces the list with the error message. Later failures only
			// show a toast and step pageNo back by one.
			if (pageNo == 1) {
				LinearLayout mainLayout = (LinearLayout) findViewById(R.id.list_layout);
				EmptyViewHelper.show(ctx, mainLayout, msg, false, pageNo);
			} else {
				T.toast(ctx, msg);
				pageNo--;
			}
		}
	}

	private void showAds(List ads) {
		if (!ListUtils.isEmpty(ads)) {
			AdView adView = (AdView) findViewById(R.id.ad_view);
			// Clears the banner before showing the new ads; an empty ad list leaves the current
			// banner as it is.
			adView.reset();
			adView.showAd(ads, 5, R.drawable.home_banner_default);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Second step of a province and city picker. It reads the province id and name passed by the
 * province screen and fills the list with that province's cities from RegionRepository. On a tap
 * it sends a broadcast with code 4 through GmallCusReciver, carrying both the province and the
 * chosen city, and then closes.
 */
package cn.selmevex.mall.ui.model.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.data.RegionRepository;
import cn.selmevex.mall.reciver.GmallCusReciver;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.common.adapter.ProvinceListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends BaseNormalActivity implements AdapterView.OnItemClickListener {
	private ListView cityListView;
	private String provinceName;
	private Intent intent;

	private List cities = new ArrayList();
	private ProvinceListAdapter adapter;
	private int provinceId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province_layout);

		initViews();
		loadCities();
	}

	private void initViews() {
		cityListView = (ListView) findViewById(R.id.provinceList);
		intent = this.getIntent();
		// Expects the starting intent to carry extras; a missing "pId" reads as 0.
		Bundle extras = intent.getExtras();
		provinceId = extras.getInt("pId");
		provinceName = extras.getString("pName");
		adapter = new ProvinceListAdapter(this, cities);
		cityListView.setAdapter(adapter);
		cityListView.setOnItemClickListener(this);
	}

	private void loadCities() {
		// Refills the same list instance the adapter was built on, so notifyDataSetChanged is
		// enough to redraw it. initViews must run first because it creates the adapter.
		cities.clear();
		cities.addAll(RegionRepository.getInstance(ctx).getCities(provinceId));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setCls() {
		clsName = "ChooseCityActivity";
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (parent instanceof ListView) {
			// 通过广播返回所选省市
			Intent addressIntent=new Intent();
			addressIntent.putExtra("broadcast", 4);
			addressIntent.putExtra("pId", provinceId);
			addressIntent.putExtra("pName", provinceName);
			// No header view is added here, so position indexes the adapter directly.
			RegionRepository.RegionItem item = adapter.getRegion(position);
			addressIntent.putExtra("cId", item.id);
			addressIntent.putExtra("cName", item.name);
			GmallCusReciver.send(ctx, addressIntent);
			finish();
		}
	}

	protected void onDestroy() {
		cityListView = null;
		intent = null;
		provinceName = null;
		if (cities != null) {
			cities.clear();
			cities = null;
		}
		adapter = null;
		super.onDestroy();
	}

}

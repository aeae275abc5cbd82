/*
 * First step of the region picker. It lists the provinces returned by RegionRepository. On a tap
 * it opens the city chooser through the "activity.mall.choosecityactivity" action, passing the
 * province id and name as "pId" and "pName".
 */
package cn.selmevex.mall.ui.model.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.data.RegionRepository;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.common.adapter.ProvinceListAdapter;

import java.util.ArrayList;

public class ChooseProvinceActivity extends BaseNormalActivity implements AdapterView.OnItemClickListener {
	private ListView provinceListView;

	private ArrayList provinces = new ArrayList();
	private ProvinceListAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province_layout);

		initViews();
		loadProvinces();

	}

	private void initViews() {
		provinceListView = (ListView) findViewById(R.id.provinceList);
		adapter = new ProvinceListAdapter(this, provinces);
		provinceListView.setAdapter(adapter);
		provinceListView.setOnItemClickListener(this);
	}

	private void loadProvinces() {
		// Clears and refills the list the adapter holds, so the existing adapter only needs
		// notifying.
		provinces.clear();
		provinces.addAll(RegionRepository.getInstance(ctx).getProvinces());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setCls() {
		clsName = "ChooseProvinceActivity";
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (parent instanceof ListView) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// These bundle keys must match the ones ChooseCityActivity reads in initViews.
			bundle.putInt("pId", adapter.getRegion(position).id);
			bundle.putString("pName", adapter.getRegion(position).name);
			intent.putExtras(bundle);
			intent.setAction("activity.mall.choosecityactivity");
			startActivity(intent);
			// Because this screen is closed, the city screen, which finishes after broadcasting
			// its choice, returns past both steps.
			finish();
		}
	}

	protected void onDestroy() {
		provinceListView = null;
		adapter = null;
		if (provinces != null) {
			provinces.clear();
			provinces = null;
		}
		super.onDestroy();
	}
}

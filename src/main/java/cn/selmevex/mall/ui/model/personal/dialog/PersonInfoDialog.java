/*
 * Shows a two-wheel province and city picker backed by AreaCache and reports the chosen ids
 * through AreaChooseListener. setCity places both wheels on the province and city ids given to the
 * constructor. When the province wheel stops scrolling, the city wheel is reloaded for the new
 * province, with city id 0 passed to showCity to pick its position. The submit button maps the
 * wheel positions back to ids from AreaCache's id arrays, using 0 as the city id when the city id
 * array is empty.
 */
package cn.selmevex.mall.ui.model.personal.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.AreaCache;

import com.leo.base.util.ScreenUtils;
import com.leo.base.view.wheel.OnWheelScrollListener;
import com.leo.base.view.wheel.WheelView;
import com.leo.base.view.wheel.adapter.WheelTextAdapter;

public class PersonInfoDialog extends AlertDialog implements OnWheelScrollListener {

	/**
	 * yWheel lists provinces and mWheel lists cities.
	 */
	private WheelView yWheel, mWheel;
	private WheelAdater yadapter;
	/**
	 * yid is the province id and mid the city id, both ids rather than wheel indexes.
	 */
	private int yid, mid;
	private AreaChooseListener listener;

	@Override
	public void show() {
		super.show();
		this.setCanceledOnTouchOutside(true);
	}

	public PersonInfoDialog(Context context,int pid,int cid,AreaChooseListener listener) {
		super(context);
		yid = pid;
		mid = cid;
		this.listener=listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.person_info_dialog);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Width and height are both the screen width minus 40 px, so the window is square.
		lp.width = ScreenUtils.getScreenWidth(getContext()) - 40;
		lp.height = ScreenUtils.getScreenWidth(getContext()) - 40;
		this.getWindow().setAttributes(lp);
		yWheel = (WheelView) findViewById(R.id.year_wheel);
		mWheel = (WheelView) findViewById(R.id.month_wheel);

		yWheel.setVisibleItems(3);
		mWheel.setVisibleItems(3);

		setCity();

		this.findViewById(R.id.sub_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pIndex = yWheel.getCurrentItem();
						int cIndex = mWheel.getCurrentItem();
						// Wheel positions index the same AreaCache arrays the wheels were built
						// from; cIds is checked because the city list can be empty.
						AreaCache areaCache = AreaCache.init(getContext());
						int cid=0;
						if(areaCache.getcIds().length>0){
							cid=areaCache.getcIds()[cIndex];
						}
						listener.onChoose(areaCache.getpIds()[pIndex], cid);
						dismiss();
					}
				});
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Only yWheel registers this listener, in setCity.
		if (wheel == yWheel) {
			AreaCache areaCache = AreaCache.init(getContext());
			int currIndex = wheel.getCurrentItem();
			yid = areaCache.getpIds()[currIndex];
			mid = 0;
			// City names are read after showCity, which takes the new province id and city id 0
			// and returns the index to select.
			int cIndex = areaCache.showCity(yid, mid);
			mWheel.setViewAdapter(new WheelAdater(getContext(), areaCache
					.getcNames()));
			mWheel.setCurrentItem(cIndex);
		}

	}

	public void setCity() {
		AreaCache areaCache = AreaCache.init(getContext());
		// Both index lookups run before any adapter is built, and getcNames is read only after
		// showCity.
		int pIndex = areaCache.showProvince(yid);
		int cIndex = areaCache.showCity(yid, mid);
		yadapter = new WheelAdater(getContext(), areaCache.getpNames());
		yWheel.setViewAdapter(yadapter); 
		// city
		mWheel.setViewAdapter(new WheelAdater(getContext(), areaCache
				.getcNames()));
		// Only the province wheel listens for the end of a scroll.
		yWheel.addScrollingListener(this);
		// setting current province 
		yWheel.setCurrentItem(pIndex);
		mWheel.setCurrentItem(cIndex);

	}
	
	public static interface AreaChooseListener {
		public void onChoose(int pId, int cId);
	}

	/**
	 * 省市名称滚轮适配器
	 */
	private static class WheelAdater extends WheelTextAdapter {
		private String[] items;

		WheelAdater(Context context, String[] items) {
			super(context);
			this.items = items;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items[index];
		}

		@Override
		public int getItemsCount() {
			// A null array gives an empty wheel.
			return items == null ? 0 : items.length;
		}
	}
}

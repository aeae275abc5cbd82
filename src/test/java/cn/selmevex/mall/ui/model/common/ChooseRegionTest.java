/*
 * Tests the two-step region picker. A province tap finishes the province list and opens that
 * province's cities. A city tap then broadcasts the chosen ids and names and finishes the city
 * screen. Row 2 is 江苏 with id 10, which has three cities. City row 1 is 苏州 with id 1002, sent with
 * broadcast type 4.
 */
package cn.selmevex.mall.ui.model.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.data.RegionRepository;
import cn.selmevex.mall.reciver.GmallCusReciver;

/** Choose a province, then one of its cities: the choice comes back in the app's broadcast. */
public class ChooseRegionTest extends AppTestBase {

	@Test
	public void provinceThenCityIsBroadcast() {
		ChooseProvinceActivity provinces = Robolectric
				.buildActivity(ChooseProvinceActivity.class, new Intent("activity.mall.chooseprovinceactivity")).setup().get();
		ListView list = (ListView) provinces.findViewById(R.id.provinceList);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("江苏", ((RegionRepository.RegionItem) list.getAdapter().getItem(2)).name);
		list.performItemClick(null, 2, 2);
		assertTrue(provinces.isFinishing());

		ChooseCityActivity cities = follow();
		ListView cityList = (ListView) cities.findViewById(R.id.provinceList);
		assertEquals(3, cityList.getAdapter().getCount());
		Intent[] chosen = new Intent[1];
		// Registered before the city tap so the broadcast is caught; the callback keeps the intent
		// in a one-slot array the lambda can write to.
		GmallCusReciver receiver = new GmallCusReciver(cities, intent -> chosen[0] = intent);
		receiver.register();
		cityList.performItemClick(null, 1, 1);
		waitUntil(() -> chosen[0] != null);
		assertEquals(4, chosen[0].getIntExtra("broadcast", 0));
		assertEquals(10, chosen[0].getIntExtra("pId", 0));
		assertEquals("江苏", chosen[0].getStringExtra("pName"));
		assertEquals(1002, chosen[0].getIntExtra("cId", 0));
		assertEquals("苏州", chosen[0].getStringExtra("cName"));
		assertTrue(cities.isFinishing());
		// Unregistering at the end keeps the receiver from catching broadcasts in later tests.
		receiver.unRegister();
	}
}

/*
 * Opens the developer screen directly by its action and checks that picking one of the 5 server
 * entries writes that entry's address pattern into the text field, while submit starts nothing and
 * leaves Cons.Link's URL at the test server's address.
 */
package cn.selmevex.mall.ui.model.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;

/** The developer screen: choosing a server copies its address into the field; submit does nothing. */
public class FactoryModuleTest extends AppTestBase {

	@Test
	public void choosingAServerCopiesItsAddress() {
		FactoryModuleActivity factory = Robolectric
				.buildActivity(FactoryModuleActivity.class, new Intent("activity.mall.factorymoduleactivity")).setup().get();
		TextView field = (TextView) factory.findViewById(R.id.factory_url);
		Spinner servers = (Spinner) factory.findViewById(R.id.factory_urls);
		assertEquals(5, servers.getCount());

		servers.setSelection(2);
		// The field is written by the spinner's selection listener, which can run after
		// setSelection returns, so the text is waited for.
		waitUntil(() -> field.getText().toString().equals("http://192.168.2.79:8080/gmallapp-interface/interface/%s"));

		factory.findViewById(R.id.factory_submit).performClick();
		assertNull(nextStarted());
		assertEquals(server.baseUrl() + "/interface/%s", cn.selmevex.mall.common.cons.Cons.Link.getUrl());
	}
}

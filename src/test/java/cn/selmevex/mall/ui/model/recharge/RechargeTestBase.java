package cn.selmevex.mall.ui.model.recharge;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.ui.model.common.H5;
import cn.selmevex.mall.ui.model.common.WebViewActivity;
import cn.selmevex.mall.ui.model.home.TabActivity;
import cn.selmevex.mall.ui.model.recharge.adapter.RechargeViewPagerAdapter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** What the recharge tests share: the way in from the 充值 tab, a QR picture. */
public abstract class RechargeTestBase extends AppTestBase {

	/** The main screen, once the home tab has kept the recharge page's address. */
	static ActivityController<TabActivity> tab() {
		ActivityController<TabActivity> tab = Robolectric.buildActivity(TabActivity.class).setup();
		// The home tab fetches the recharge page's address after setup; an empty string means it
		// is not kept yet.
		waitUntil(() -> DataCache.init(tab.get()).getFlowOrderUrl().length() > 0);
		return tab;
	}

	static View page(RechargeActivity recharge, int index) {
		ViewPager pager = (ViewPager) recharge.findViewById(R.id.pager);
		// Fragment 0 is the buy-data page and 1 the card page. The returned view belongs to the
		// fragment, not to the pager's own layout.
		return ((RechargeViewPagerAdapter) pager.getAdapter()).fragments.get(index).getView();
	}

	/**
	 * 充值 tab → the H5 recharge page → taps its button (id "order" = 充流量, "card" = 流量卡), which
	 * calls the app's JS object as the page's onclick says → RechargeActivity.
	 */
	static RechargeActivity openRecharge(TabActivity tab, String button) throws Exception {
		// tab_rb_2 is the 充值 tab.
		tab.findViewById(R.id.tab_rb_2).performClick();
		WebViewActivity web = follow();
		H5.run(web, H5.onclick(H5.get(H5.loaded(web)), button));
		return follow();
	}

	/** A picture of a QR code holding the text, as the camera would see it. */
	static Bitmap qrPicture(String text) throws Exception {
		// 200 × 200 pixels, one ARGB int per pixel, row by row.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		int[] pixels = new int[m.getWidth() * m.getHeight()];
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				// Dark modules opaque black, light ones opaque white.
				pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		// The stride is the width, as the array is packed row after row.
		b.setPixels(pixels, 0, m.getWidth(), 0, 0, m.getWidth(), m.getHeight());
		return b;
	}
}

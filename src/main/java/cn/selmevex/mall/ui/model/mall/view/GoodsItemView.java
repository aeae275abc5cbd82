/*
 * Static helpers shared by the goods lists and mall views. inflate creates one goods cell and
 * fills it with bind, and bind puts a GoodsInfo's name, score and picture into an existing cell.
 * openDetail starts GoodsDetailActivity with the goods id as the "id" extra.
 */
package cn.selmevex.mall.ui.model.mall.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.entity.GoodsInfo;
import cn.selmevex.mall.ui.model.mall.GoodsDetailActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

/**
 * 礼品格子（图片、名称、猫粮）的填充，以及打开礼品详情
 */
public final class GoodsItemView {

	private GoodsItemView() {
	}

	public static View inflate(Context ctx, ViewGroup parent, GoodsInfo goods) {
		// attachToRoot is false, so the parent only supplies layout params and the caller adds the
		// view itself.
		View view = LayoutInflater.from(ctx).inflate(R.layout.item_mall_goods, parent, false);
		bind(view, goods);
		return view;
	}

	public static void bind(View view, GoodsInfo goods) {
		((TextView) view.findViewById(R.id.goods_name_view)).setText(goods.getGoodsName());
		((TextView) view.findViewById(R.id.score_view)).setText(goods.getScore() + "猫粮");
		ImageLoader.getInstance().displayImage(goods.getPicPath(), (ImageView) view.findViewById(R.id.icon_view),
				ImageOptionsUtil.getOptions(R.drawable.goods_pic_def));
	}

	public static void openDetail(Context ctx, int goodsId) {
		Intent intent = new Intent(ctx, GoodsDetailActivity.class);
		intent.putExtra("id", goodsId);
		ctx.startActivity(intent);
	}
}

package cn.selmevex.mall.ui.model.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.selmevex.mall.http.handler.NewsHandler;
import cn.selmevex.mall.http.resp.NewsResp;
import cn.selmevex.mall.ui.model.article.adapter.ArticleFreeAdapter;

/**
 * Lays out every row of an article adapter one under the other, for use inside a ScrollView; a
 * tap opens that article with the filters the rows were found with.
 */
public class TemplateView extends LinearLayout {

	public TemplateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(final ArticleFreeAdapter adapter, final int newsType, final int pcode, final int xcode) {
		// Rebuilt from scratch on each call, so rows never pile up across calls.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final NewsResp.Article article = (NewsResp.Article) adapter.getItem(i);
			// Rows are not recycled: each is a new view with this as parent, which fits only short
			// lists.
			View row = adapter.getView(i, null, this);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("activity.mall.articlenewdetailactivity");
					Bundle bundle = new Bundle();
					// Each listener keeps its own article plus the filter codes, so a tap opens
					// that row's item under the same filters.
					bundle.putInt("newsId", article.id);
					bundle.putInt("from", NewsHandler.TYPE_FROM_SHAIXUAN);
					bundle.putInt("newsType", newsType);
					bundle.putInt("pcode", pcode);
					bundle.putInt("xcode", xcode);
					intent.putExtras(bundle);
					getContext().startActivity(intent);
				}
			});
			addView(row);
		}
	}
}

/*
 * Shows article cards, each with a big image, a title and a participant count, in a ViewFlipper
 * with indicator dots. With two or more cards, a Handler advances every 5 seconds, flings move
 * forward or back and restart that timer, and vertical drags are left to parents. A tap opens the
 * displayed article's detail screen through an intent action.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.resp.ReportResp.CommonArticleResp;

import com.leo.base.util.LFormat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 顶部文章flipper
 */
public class ArticleView extends RelativeLayout implements OnGestureListener {

	private Context ctx;
	private GestureDetector detector;
	private ViewFlipper flipper;
	private LinearLayout tipLayout;
	private List<CommonArticleResp> articleVos = null;

	private Handler handler;

	// 水平距离
	private int verticalMinDistance = 20;
	// 最小速度
	private int minVelocity = 0;

	public ArticleView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.ctx = ctx;
		LayoutInflater.from(ctx).inflate(R.layout.article_common_layout, this,
				true);
		flipper = (ViewFlipper) findViewById(R.id.ad_flipper);
		tipLayout = (LinearLayout) findViewById(R.id.ad_tip_layout);
		detector = new GestureDetector(this);
		handler = new Handler();
	}

	/**
	 * When true, timeShow schedules nothing, so auto-advance stops after the step already queued
	 * and does not resume when the flag is cleared.
	 */
	private boolean isPause = false;

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	/**
	 * 滚动文章
	 * 
	 * @param articleVos
	 * @param res
	 */
	public void showAd(List<CommonArticleResp> articleVos, int res) {
		// A null or empty list changes nothing: the previous cards, timer and adExits stay as they
		// were.
		if (articleVos != null && articleVos.size() > 0) {
			// Set once content is shown and never cleared here, so isAdExits reports whether any
			// non-empty list has been shown.
			adExits = true;
			this.articleVos = articleVos;
			setBackgroundResource(0);
			flipper.removeAllViews();
			tipLayout.removeAllViews();
			int len = articleVos.size();
			// Cards are added in list order, so flipper child i matches articleVos.get(i) for taps
			// and dot refresh.
			for (int i = 0; i < len; i++) {
				View itemView = LayoutInflater.from(ctx).inflate(
						R.layout.template_big_img_layout, null);
				CommonArticleResp mArticle = articleVos.get(i);
				ImageView img = (ImageView) itemView.findViewById(R.id.img);
				TextView title = (TextView) itemView.findViewById(R.id.title);
				TextView readCount = (TextView) itemView
						.findViewById(R.id.read_count);
				TextView view = (TextView) itemView.findViewById(R.id.good_count);

				ImageLoader.getInstance().displayImage(mArticle.bigIcon, img,
						ImageOptionsUtil.getOptions(res));

				title.setText(mArticle.title);

				readCount.setText(LFormat.formatNumber(mArticle.optNum)
						+ "人参加");
				flipper.addView(itemView, LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);

				// The dot row is visible only for two or more articles. The first dot starts
				// highlighted to match the first card.
				if (articleVos.size() > 1) {
					// 显示指示点
					showTips(0, i);
					tipLayout.setVisibility(View.VISIBLE);
				} else {
					tipLayout.setVisibility(View.GONE);
				}
			}

			if (len > 1) {
				timeShow();
			}
		}
	}

	/**
	 * Queues the next step 5000 ms ahead unless paused. timeThread calls this after each step, so
	 * pausing ends the chain.
	 */
	private void timeShow() {
		if (!isPause) {
			handler.postDelayed(timeThread, 5000);
		}
	}

	/**
	 * Cancels a pending step; only showAd or a fling queues one again.
	 */
	public void reset() {
		if (handler != null) {
			handler.removeCallbacks(timeThread);
		}
	}

	Runnable timeThread = new Runnable() {
		@Override
		public void run() {
			next();
			timeShow();
		}
	};

	private void showTips(int curr, int position) {
		ImageView imageView = new ImageView(ctx);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 0, 0);
		imageView.setLayoutParams(params);
		if (curr == position) {
			imageView.setBackgroundResource(R.drawable.index_ad_choose_tip);
		} else {
			imageView.setBackgroundResource(R.drawable.index_ad_tip);
		}
		tipLayout.addView(imageView);
	}

	/**
	 * Runs before the flipper moves, so it highlights the page about to show. With 4 articles,
	 * child 3 plus 1 wraps to 0, and child 0 minus 1 wraps to 3.
	 */
	private void refreshTips(int offset) {
		tipLayout.removeAllViews();
		int len = articleVos.size();
		int curr = flipper.getDisplayedChild();
		curr += offset;
		if (curr < 0) {
			curr = len - 1;
		}
		if (curr >= len) {
			curr = 0;
		}
		for (int i = 0; i < articleVos.size(); i++) {
			showTips(curr, i);
		}
	}

	private boolean adExits = false;

	public final boolean isAdExits() {
		return adExits;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	private void next() {
		refreshTips(1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(ctx,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(ctx,
				R.anim.push_left_out));
		flipper.showNext();
	}

	private void previous() {
		refreshTips(-1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(ctx,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(ctx,
				R.anim.push_right_out));
		flipper.showPrevious();
	}

	/**
	 * Acts only with two or more articles. The timer restarts, so the next automatic move comes 5
	 * s after the swipe. A drag of more than 20 px to the left shows the next card and one to the
	 * right shows the previous card; any nonzero horizontal speed passes, because minVelocity is
	 * 0.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean _v = false;
		if (articleVos != null && articleVos.size() > 1) {
			if (handler != null) {
				handler.removeCallbacks(timeThread);
				timeShow();
			}
			if (e1.getX() - e2.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
				// 向左滑
				_v = true;
				next();
			} else if (e2.getX() - e1.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
				// 向右滑
				_v = true;
				previous();
			}
		}
		return _v;
	}

	/**
	 * Returns true so the detector gets the whole gesture. Parents may not intercept until
	 * onScroll sees the direction.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		requestDisallowInterceptTouchEvent(true);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Vertical-dominant movement lets parents intercept. Horizontal movement keeps them blocked,
	 * so a fling can follow.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean _v = false;
		if (Math.abs(distanceY) > Math.abs(distanceX)) {
			_v = false;
			requestDisallowInterceptTouchEvent(false);
		} else {
			_v = true;
			requestDisallowInterceptTouchEvent(true);
		}
		return _v;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Uses the displayed child index as the list index. Returns false in every case.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (articleVos != null && articleVos.size() > 0) {
			int index = flipper.getDisplayedChild();
			CommonArticleResp ad = articleVos.get(index);
			this.adClick(ad);
		}
		return false;
	}

	/**
	 * Starts an activity by action string rather than by class, passing the article id as newsId
	 * and 0 as from, through the view's own context.
	 */
	public void adClick(CommonArticleResp ad) {
		// 跳转文章详情页
		Intent mIntent = new Intent("activity.mall.articlenewdetailactivity");
		Bundle mBundle = new Bundle();
		mBundle.putInt("newsId", ad.id);
		mBundle.putInt("from", 0);
		mIntent.putExtras(mBundle);
		ctx.startActivity(mIntent);

	}
}

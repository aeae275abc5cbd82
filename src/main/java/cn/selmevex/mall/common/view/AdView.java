/*
 * Shows ad images in a ViewFlipper with a row of indicator dots, or one placeholder image when the
 * list is empty. With two or more ads, a Handler advances a page every 5 seconds, flings move
 * forward or back and restart that timer, and a tap opens the displayed ad. The touch callbacks
 * keep horizontal drags in this view and let parents take vertical ones.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.RedirectTool;
import cn.selmevex.mall.http.resp.AdResp;

import com.leo.base.util.ListUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 顶部广告flipper
 */
public class AdView extends RelativeLayout implements
		OnGestureListener {

	private Context ctx;
	private GestureDetector detector;
	private ViewFlipper flipper;
	private LinearLayout tipLayout;
	private List<AdResp> ads = null;

	private int place;
	/**
     * 广告位址
     */
    public static final int HOME_TOP_AD = 2;
    public static final int HOME_DLG_AD = 3;
    public static final int GOODS_AD = 4;
    public static final int ACTIVITY_AD = 5;
    public static final int FILL_FLOW_AD = 6;
    public static final int FILL_BILL_AD = 7;
    public static final int FLOW_CARD_AD = 8;
    public static final int FLOW_HOME_AD= 9;
    public static final int GAME_AD= 10;
    public static final int WEAL_AD= 11;
    public static final int CHARGE_AD= 12;

	private Handler handler;

	// 水平距离
	private int verticalMinDistance = 20;
	// 最小速度
	private int minVelocity = 0;

	public AdView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.ctx = ctx;
		LayoutInflater.from(ctx).inflate(R.layout.common_ad_layout, this,true);
		flipper = (ViewFlipper) findViewById(R.id.ad_flipper);
		tipLayout = (LinearLayout) findViewById(R.id.ad_tip_layout);
		detector = new GestureDetector(this);
		handler = new Handler();
	}

    /**
     * When true, timeShow schedules nothing, so the auto-advance chain ends after the step already
     * queued. Setting it back to false does not restart the chain by itself.
     */
    private boolean isPause = false;
    
    public boolean isPause() {
        return isPause;
    }


    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }


    /**
	 * 滚动广告
	 * @param ads
	 * @param place
	 * @param res
	 */
	public void showAd(List<AdResp> ads, int place, int res) {
		setBackgroundResource(0);
		flipper.removeAllViews();
		tipLayout.removeAllViews();
		// A null or empty list gets one full-size image with res as its background, and no dots or
		// timer.
		if (ListUtils.isEmpty(ads)) {
			// 默认的处理
			ImageView imageView = new ImageView(ctx);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			imageView.setBackgroundResource(res);
			flipper.addView(imageView, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
		} else {
			this.ads = ads;
			this.place = place;
			int len = ads.size();
			for (int i=0;i<len;i++) {
				ImageView imageView = new ImageView(ctx);
				imageView.setScaleType(ScaleType.FIT_XY);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				AdResp ad = ads.get(i);
				ImageLoader.getInstance().displayImage(ad.iconPath, imageView, ImageOptionsUtil.getOptions(res));
				flipper.addView(imageView, LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
				// Dots are built only for two or more ads. showTips(0, i) highlights the first
				// dot, which matches the flipper's first child.
				if (len > 1) {
					// 显示指示点
					showTips(0, i);
				}
			}
			if(len>1){
				timeShow();
			}
		}

	}
	

     /**
      * Queues the next step 5000 ms ahead unless paused. timeThread calls this again after every
      * step, which is what makes the cycle repeat.
      */
     private void timeShow() {
         if(!isPause) {
             handler.postDelayed(timeThread, 5000);
         }
     }
	
	/**
	 * Cancels a pending auto-advance; only showAd or a fling schedules it again.
	 */
	public void reset() {
		if (handler != null) {
			handler.removeCallbacks(timeThread);
		}
	}

	Runnable timeThread = new Runnable(){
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
	 * Rebuilds every dot for the page about to be shown, so it must run before showNext or
	 * showPrevious changes the displayed child. The target index wraps around: with 3 ads, child 2
	 * plus offset 1 gives 3, which becomes 0, and child 0 with offset -1 gives -1, which becomes
	 * 2.
	 */
	private void refreshTips(int offset){
		tipLayout.removeAllViews();
		int len = ads.size();
		int curr = flipper.getDisplayedChild();
		curr+=offset;
		if(curr<0){
			curr = len - 1 ;
		}
		if(curr>=len){
			curr = 0;
		}
		for (int i = 0; i < ads.size(); i++) {
			showTips(curr, i);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	private void next(){
		refreshTips(1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(ctx,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(ctx,
				R.anim.push_left_out));
		flipper.showNext();
	}
	
	private void previous(){
		refreshTips(-1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(ctx,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(ctx,
				R.anim.push_right_out));
		flipper.showPrevious();
	}
	
	/**
	 * Acts only with two or more ads. The pending step is cancelled and queued again, so the next
	 * automatic move comes 5 s after the swipe. A leftward drag of more than 20 px (start x minus
	 * end x) shows the next page and a rightward one shows the previous page; because minVelocity
	 * is 0, any nonzero horizontal speed counts.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean _v = false;
		if (ads != null && ads.size()>1) {
			if (handler != null) {
				handler.removeCallbacks(timeThread);
				timeShow();
			}
			if (e1.getX() - e2.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
				// 向左滑
				_v=true;
				next();
			} else if (e2.getX() - e1.getX() > verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
				// 向右滑
				_v=true;
				previous();
			}
		}
		return _v;
	}

	/**
	 * Returning true lets the detector receive the rest of the gesture. Parents are blocked from
	 * intercepting until onScroll sees the direction.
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
	 * Mostly vertical movement hands the gesture back to parents. Otherwise parents stay blocked,
	 * so the drag can end as a fling here.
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
	 * The displayed child index equals the ad index because showAd adds one page per ad in list
	 * order. Returns false in every case.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (ads != null && ads.size() > 0) {
			int index = flipper.getDisplayedChild();
			AdResp ad = ads.get(index);
			this.adClick(ad, place);
			
		}
		return false;
	}
	
	/**
	 * Redirects using the ad's pageType values. Any exception, such as from a null pageType, is
	 * caught and printed, so one bad ad does not end the tap handling with a crash.
	 */
	public void adClick(AdResp ad, int place) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", ad.id);
			map.put("place", String.valueOf(place));
			RedirectTool.jump(ad.pageType.pageType, ad.pageType.openValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

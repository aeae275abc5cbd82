/*
 * Shows an array of image URLs as a swipeable banner. Each URL becomes an ImageView in a
 * ViewFlipper, loaded through Universal Image Loader, and a row of dot indicators is added when
 * there are two or more images. Touches go to a GestureDetector: a horizontal fling moves to the
 * next or previous image and rebuilds the dots. A single tap starts the activity for the
 * "activity.mall.picactivity" action, passing all URLs and the current index. When a home layout
 * is set, it is told not to intercept touches while a finger is down, so swipes reach the banner.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import cn.selmevex.llmao.activity.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

public class PicView extends RelativeLayout implements GestureDetector.OnGestureListener {

	private LinearLayout homeLayout;

	private GestureDetector detector;
	private ViewFlipper flipper;
	private LinearLayout tipLayout;
	private String[] pics;
	// 滑动最小距离
	private int verticalMinDistance = 20;
	// 最小速度
	private int minVelocity = 0;
	private Context ctx;

	public PicView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.pics = null;
		this.ctx = ctx;
		LayoutInflater.from(ctx).inflate(R.layout.common_picview_layout, this,
				true);
		flipper = (ViewFlipper) findViewById(R.id.ad_flipper);
		tipLayout = (LinearLayout) findViewById(R.id.ad_tip_layout);
		// The detector calls back into this view's OnGestureListener methods, and onTouchEvent
		// feeds it every touch.
		detector = new GestureDetector(this);
	}

	public LinearLayout getHomeLayout() {
		return homeLayout;
	}

	public void setHomeLayout(LinearLayout homeLayout) {
		this.homeLayout = homeLayout;
	}

	/**
	 * res is passed to ImageOptionsUtil to build the display options for every image. Null or
	 * empty input leaves the current images and dots untouched.
	 */
	public void showAd(String[] pics, int res) {
		if(pics == null || pics.length <=0){
			return;
		}
		this.pics = pics;
		this.setBackgroundResource(0);
		flipper.removeAllViews();
		tipLayout.removeAllViews();
		int len = pics.length;
		for (int i = 0; i < len; i++) {
			ImageView imageView = new ImageView(ctx);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			String pic = pics[i];
			ImageLoader.getInstance().displayImage(pic, imageView,
					ImageOptionsUtil.getOptions(res));
			flipper.addView(imageView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// Dots are built in the same loop, with index 0 highlighted to match the flipper's
			// first child; a single image gets no dots.
			if(pics.length>1){
				showTips(0,i);
			}
		}
	}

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
	 * offset is the step the flipper is about to take, so the dot moves before showNext or
	 * showPrevious runs. It wraps at both ends: with 3 images and child 2 shown, offset 1 gives 3,
	 * which becomes 0, and child 0 with offset -1 becomes 2.
	 */
	private void refreshTips(int offset) {
		tipLayout.removeAllViews();
		int len = pics.length;

		int curr = flipper.getDisplayedChild();
		curr = curr + offset;
		if (curr < 0) {
			curr = len - 1;
		}
		if(curr>=len){
			curr = 0;
		}
		for (int i = 0; i < pics.length; i++) {
			showTips(curr,i);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onDown returns true, so this returns true on ACTION_DOWN and the view keeps receiving
		// the rest of the gesture, which onFling needs.
		return detector.onTouchEvent(event);
	}

	private void next() {
		refreshTips(1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(ctx,R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(ctx,R.anim.push_left_out));
        flipper.showNext();
	}

	private void previous() {
		refreshTips(-1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(ctx,R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(ctx,R.anim.push_right_out));
        flipper.showPrevious();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings are ignored when there are zero or one images. A leftward drag longer than
		// verticalMinDistance (20 pixels) advances and a rightward one goes back; with minVelocity
		// 0, any nonzero horizontal speed passes.
		if (pics != null && pics.length > 1) {
			if (e1.getX() - e2.getX() > this.verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
				next();
				return true;
			} else if (e2.getX() - e1.getX() > this.verticalMinDistance
					&& Math.abs(velocityX) > minVelocity) {
				previous();
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(pics==null || pics.length<=0){
			return false;
		}
		// The displayed child's index is also its index in pics, because showAd adds one child per
		// URL in order.
		int index = flipper.getDisplayedChild();
		String pic = pics[index];
		adClick(pic, index);
		return false;
	}

	public void adClick(String pic, int index) {
		// Joins all URLs, each followed by a comma: {"a","b"} becomes "a,b,".
		String imgPath = "";
		for (int i = 0; i < pics.length; i++) {
			imgPath = imgPath + pics[i] +",";
		}

		Intent intent = new Intent("activity.mall.picactivity");
		intent.putExtra("pics", imgPath);
		intent.putExtra("index", index);
		ctx.startActivity(intent);
	}
	
	/**
	 * 控制ScollView 禁止滑动
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// ACTION_DOWN stops the home layout and its parents from taking over the touch, and up or
		// cancel lets them scroll again. The super result is returned, so this view does not claim
		// the gesture here.
		if(homeLayout != null){
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				homeLayout.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 手指抬起时，反悔ScrollView滚动事件
				homeLayout.requestDisallowInterceptTouchEvent(false);
	             break;
	        default:
	        	break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

}

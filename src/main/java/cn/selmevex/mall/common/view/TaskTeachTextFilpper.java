/*
 * Shows a list of steps as a swipeable carousel of plain text pages, one 13sp gray TextView per
 * step, with one indicator image per step in tipLayout. initData builds both and stores the list,
 * and horizontal flings then step forward or back with wrap-around, first redrawing the indicators
 * for the target index. onDown and onScroll decide whether the parent may take the touch stream.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.resp.NewsDetailResp;

import java.util.List;

/**
 * 帮赚详情界面 纯文本
 */
public class TaskTeachTextFilpper extends RelativeLayout implements GestureDetector.OnGestureListener {

	/**
	 * Compared with X differences in onFling: a fling must travel more than 20 pixels sideways to
	 * change page.
	 */
	private int verticalMinDistance = 20;
	private int minVelocity = 0;
	
	private Context ctx;
	private GestureDetector detector;
	private ViewFlipper flipper;
	private LinearLayout  tipLayout;
	
	private List<NewsDetailResp.StepVO> data = null;
	
	public TaskTeachTextFilpper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		LayoutInflater.from(context).inflate(R.layout.task_teach_text_filpper_layout, this, true);
		flipper = (ViewFlipper) findViewById(R.id.task_teach_text_flipper);
		tipLayout = (LinearLayout) findViewById(R.id.task_teach_tip_layout);
		detector = new GestureDetector(this);
	}
	
	public void initData(List<NewsDetailResp.StepVO> list) {
		setBackgroundResource(0);
		// Removing old pages and indicators first means a second call replaces the carousel
		// instead of extending it; an empty list leaves both empty.
		flipper.removeAllViews();
		tipLayout.removeAllViews();
		this.data = list;
		for(int i = 0; i < data.size(); i++){
			TextView mTextView = new TextView(ctx);
			mTextView.setText(data.get(i).stepDesc);
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			mTextView.setTextColor(Color.parseColor("#7A8389"));
			flipper.addView(mTextView);
			// Child 0 is shown after a rebuild, so index 0 gets the chosen drawable and every
			// other index the plain one.
			showTextTips(0, i);
		}
	}
	
	private void showTextTips(int curr , int position){
		ImageView imageView = new ImageView(ctx);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 0, 0);
		imageView.setLayoutParams(params);
		if(curr == position){
			imageView.setBackgroundResource(R.drawable.task_teach_window_text_choose_tips);
		}else{
			imageView.setBackgroundResource(R.drawable.task_teach_window_text_tips);
		}
		tipLayout.addView(imageView);
	}
	
	/**
	 * Computes the index the flipper is about to show, since it runs before showNext or
	 * showPrevious; with len 3, shown 2 and v 1, the sum 3 wraps to 0.
	 */
	private void refreshTips(int v){
		tipLayout.removeAllViews();
    	int len = data.size();
    	int curr = flipper.getDisplayedChild();
    	curr = curr + v;
		if(curr < 0){
			curr = len - 1;	
		}
		if(curr >= len){
			curr = 0;
		}
		for(int i = 0; i < data.size(); i++){
			showTextTips(curr, i);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector returns true for the down event via onDown, which keeps the rest of the
		// gesture routed to this view.
		return detector.onTouchEvent(event);
	}
	
	private void next(){
		refreshTips(1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(ctx, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(ctx, R.anim.push_left_out));
		flipper.showNext();
	}
	
	private void previous(){
		refreshTips(-1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(ctx, R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(ctx, R.anim.push_right_out));
		flipper.showPrevious();
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag = false;
		// e1 is where the gesture started and e2 where it ended, so a positive e1 minus e2 is a
		// leftward swipe and moves forward.
		if(e1.getX() - e2.getX() > verticalMinDistance
				&& Math.abs(velocityX) > minVelocity){
			next();
			flag = true;
		}else if(e2.getX() - e1.getX() > verticalMinDistance 
				&& Math.abs(velocityX) > minVelocity){
			previous();
			flag = true;
		}
		return flag;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		this.requestDisallowInterceptTouchEvent(true);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean flag = false;
		// Mostly vertical movement releases the touch so a scrolling parent can take it; otherwise
		// the view keeps it and reports the scroll as consumed.
		if(Math.abs(distanceY) > Math.abs(distanceX)){
			this.requestDisallowInterceptTouchEvent(false);
		}else{
			this.requestDisallowInterceptTouchEvent(true);
			flag = true;
		}
		return flag;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}

/*
 * Shows a list of steps as a swipeable carousel, one page per step with its image and description,
 * plus one indicator image per step in tipLayout. initData must run first, because it builds the
 * pages and indicators and stores the list that refreshTips reads. Horizontal flings move to the
 * next or previous page, redrawing the indicators for the target index before the flipper
 * animates. onDown and onScroll decide whether the parent may take the touch stream.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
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
import cn.selmevex.mall.http.resp.NewsDetailResp;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 帮赚详情界面 图文
 * 图片翻转
 */
public class TaskTeachPicTextFilpper extends RelativeLayout implements GestureDetector.OnGestureListener {

	/**
	 * Minimum horizontal travel in pixels for a fling to turn the page; onFling compares it only
	 * with X differences.
	 */
	private int verticalMinDistance = 20;
	private int minVelocity = 0;
	
	private Context ctx;
	private GestureDetector detector;
	private ViewFlipper flipper;
	private LinearLayout  tipLayout;
	
	private List<NewsDetailResp.StepVO> data = null;
	
	public TaskTeachPicTextFilpper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		LayoutInflater.from(context).inflate(R.layout.task_teach_pic_text_filpper_layout, this, true);
		flipper = (ViewFlipper) findViewById(R.id.task_teach_pic_text_flipper);
		tipLayout = (LinearLayout) findViewById(R.id.task_teach_tip_layout);
		detector = new GestureDetector(this);
	}
	
	public void initData(List<NewsDetailResp.StepVO> list) {
		setBackgroundResource(0);
		// Clearing pages and indicators lets initData be called again without appending to the old
		// set; a null list fails at data.size().
		flipper.removeAllViews();
		tipLayout.removeAllViews();
		this.data = list;
		LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int i = 0; i < data.size(); i++){
			View layout = inflater.inflate(R.layout.task_teach_pic_text_filpper_item_layout, null);
			TextView mTextView = (TextView) layout.findViewById(R.id.filpper_item_text);
			ImageView mImageView = (ImageView) layout.findViewById(R.id.filpper_item_pic);
			mTextView.setText(data.get(i).stepDesc);
			ImageLoader.getInstance().displayImage(data.get(i).stepImg, mImageView, ImageOptionsUtil.getOptions(R.drawable.template_default_bg));
			flipper.addView(layout);
			// The flipper starts on child 0, so only the first indicator gets the chosen drawable;
			// with three steps the row is chosen, plain, plain.
			showTextTips(0, i);
		}
	}
	
	private void showTextTips(int curr , int position){
		ImageView imageView = new ImageView(ctx);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 0, 0);
		imageView.setLayoutParams(params);
		if(curr == position){
			imageView.setBackgroundResource(R.drawable.task_teach_window_pic_choose_tips);
		}else{
			imageView.setBackgroundResource(R.drawable.task_teach_window_pic_tips);
		}
		tipLayout.addView(imageView);
	}
	
	/**
	 * Runs before showNext or showPrevious, so getDisplayedChild still gives the old index and
	 * adding v gives the target, wrapping like the flipper: len 4, shown 3, v 1 gives 0; shown 0,
	 * v -1 gives 3.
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
		// For the down event the detector returns onDown's true, which keeps later move and up
		// events coming to this view.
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
		// A finger moving left, e.g. from x 300 to 250, gives 50 > 20 and goes forward; moving
		// right goes back.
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
		// Stops ancestors from intercepting at the start of each gesture; onScroll may hand
		// control back.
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
		// distanceX and distanceY are the change since the last scroll event; e.g. 2 and 8 is
		// mostly vertical, so the parent may intercept.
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

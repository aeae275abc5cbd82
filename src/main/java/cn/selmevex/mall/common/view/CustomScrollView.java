/*
 * A ScrollView that intercepts a touch event only when the superclass would and the gesture
 * detector reports it as a mostly vertical scroll, so horizontal drags stay with child views.
 * Fading edges are turned off by setting their length to zero.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

	 private GestureDetector mGestureDetector;
	  
	 public CustomScrollView(Context context, AttributeSet attrs) {
	  super(context, attrs);
	  mGestureDetector = new GestureDetector(new  ScrollGestureListener());
	  setFadingEdgeLength(0);
	 }

	 @Override
	 public boolean onInterceptTouchEvent(MotionEvent ev) {
	  // The && short-circuits, so the detector only sees events that the superclass already wants
	  // to intercept.
	  return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	 }
	 
	 // Only intercepts gestures that scroll more vertically than horizontally
	 class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	  @Override
	  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	   return Math.abs(distanceY) > Math.abs(distanceX);
	  }
	 }
}

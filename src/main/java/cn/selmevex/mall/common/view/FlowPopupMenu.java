/*
 * Shows a list of FlowPopupVO entries in a PopupWindow dropped below an anchor view, and reports
 * the tapped row's position to an optional OnItemSelectedListener. The title TextView's right-hand
 * arrow drawable serves as an open/closed indicator: show() sets an up arrow and onDismiss() sets
 * a down arrow, in a plain or red variant chosen by arrowType. An outside touch, an item tap and
 * dismiss() all close the window through mPopupWindow.dismiss(), which runs onDismiss and resets
 * the arrow.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.resp.FlowPopupVO;
import cn.selmevex.mall.ui.model.home.adapter.FlowPopupItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class FlowPopupMenu implements PopupWindow.OnDismissListener {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<FlowPopupVO> flowPopupVOs = new ArrayList<FlowPopupVO>();
	
	private PopupWindow mPopupWindow;
	private ListView listView;
	private FlowPopupItemAdapter adapter;
	private TextView titleView;
	
	private OnItemSelectedListener mListener;
	
	/**
	 * 0 selects the plain arrow drawables and any other value selects the red ones; an item click
	 * sets it to 1.
	 */
	private int arrowType;
	
	public FlowPopupMenu(Context context, TextView titleView, final List<FlowPopupVO> flowPopupVOs, int arrowType) {
		
		mContext = context;
		this.titleView = titleView;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.flowPopupVOs = flowPopupVOs;
		this.arrowType = arrowType;
		
		mPopupWindow = new PopupWindow(context);
		// The window is given a background drawable because PopupWindow relies on one to handle
		// outside touches and the back key on older platform versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Outside touch is enabled in show(), so a tap beyond the window arrives here as
				// ACTION_OUTSIDE; it is consumed and closes the popup.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
					return true;
				}
				
				return false;
			}
		});
		mPopupWindow.setOnDismissListener(this);
		
		// The adapter must exist before setContentView runs, because that method attaches it to
		// the list; it shares the caller's list, not the default empty one.
		adapter = new FlowPopupItemAdapter(context, flowPopupVOs);
		setContentView(mInflater.inflate(R.layout.flow_popup_menu, null));
	}
	
	private void setContentView(View contentView) {
		
		listView = (ListView) contentView.findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		// onItemClickListener is set by a field initializer, which runs before the constructor
		// body, so it is already non-null when the constructor calls this method.
		listView.setOnItemClickListener(onItemClickListener);
		
		mPopupWindow.setContentView(contentView);
	}
	
	public void show(View anchor) {
		
		// FILL_PARENT in both directions makes the popup cover the area from the anchor downward,
		// so the list acts as a modal panel.
		mPopupWindow.setWidth(LayoutParams.FILL_PARENT);
		mPopupWindow.setHeight(LayoutParams.FILL_PARENT);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.showAsDropDown(anchor);
		
		// The up arrow marks the menu as open; onDismiss swaps it back to the down arrow.
		if (arrowType == 0) {
			
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_bar_arrow_up, 0);
		} else {
			
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_bar_red_arrow_up, 0);
		}
	}
	
	public void dismiss() {
		
	    if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
	    	
	    	mPopupWindow.dismiss();
	    }
	}
	
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		
		mListener = listener;
	}
	
	@Override
	public void onDismiss() {
		if (arrowType == 0) {
			
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_bar_arrow_down, 0);
		} else {
			
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_bar_red_arrow_down, 0);
		}
	}
	
	public interface OnItemSelectedListener {
		
		public void onItemSelected(int position);
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// The listener is optional; the popup still closes when none is set.
			if (mListener != null) {
				
				mListener.onItemSelected(position);
			}
			
			// From this point on, onDismiss and any later show call use the red arrow drawables.
			arrowType = 1;
			mPopupWindow.dismiss();
		}
	};
}

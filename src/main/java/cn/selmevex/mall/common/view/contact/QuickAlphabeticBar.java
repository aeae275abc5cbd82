/*
 * Index strip that draws "#" and A to Z in rows of equal height. A touch maps its y coordinate to
 * a letter, shows that letter in a centred overlay that init adds, and moves the ListView given to
 * setListView to the first ContactBean whose sortKey starts with the letter. Keys that are empty
 * or don't start with a letter fall under "#". Lifting the finger or cancelling hides the overlay.
 * Without init or setListView, the overlay or list step is skipped.
 */
package cn.selmevex.mall.common.view.contact;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.selmevex.mall.http.resp.ContactBean;

/**
 * 联系人字母索引条：竖排显示#和A~Z，触摸某个字母时列表跳到第一个sortKey以该字母开头的联系人，
 * 并在屏幕中间显示该字母。
 */
public class QuickAlphabeticBar extends View {
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private ListView mList;
	private TextView mDialogText;
	/**
	 * Height used to map touches; a value of 0 or less means the view's own height is used.
	 */
	private float mHight;
	private Paint paint;

	public QuickAlphabeticBar(Context context) {
		super(context);
		initPaint();
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 在界面中间加一个显示当前字母的提示框
	 */
	public void init(Activity ctx) {
		// Repeated calls keep the first overlay instead of adding another.
		if (mDialogText != null) {
			return;
		}
		// The overlay goes into the activity's content frame, where Gravity.CENTER in its
		// FrameLayout params centres it.
		ViewGroup content = (ViewGroup) ctx.findViewById(android.R.id.content);
		if (content == null) {
			return;
		}
		// The overlay is an 80dp square, converted to pixels.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
				getResources().getDisplayMetrics());
		mDialogText = new TextView(ctx);
		mDialogText.setGravity(Gravity.CENTER);
		mDialogText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		mDialogText.setTextColor(Color.WHITE);
		mDialogText.setBackgroundColor(Color.parseColor("#99000000"));
		mDialogText.setVisibility(View.INVISIBLE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
		content.addView(mDialogText, lp);
	}

	public void setListView(ListView mList) {
		this.mList = mList;
	}

	/**
	 * 索引条高度，不大于0时触摸时取控件高度
	 */
	public void setHight(float mHight) {
		this.mHight = mHight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A height of 540px gives 27 rows of 20px.
		float itemHeight = (float) getHeight() / LETTERS.length;
		// The text size is 80% of the row height, capped at 60% of the width so letters fit a
		// narrow strip.
		paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.6f));
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits 80% of the way down each row: with 20px rows, row 0 draws at y 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float height = mHight > 0 ? mHight : getHeight();
		if (height <= 0) {
			// Still consumes the event when no height is known yet.
			return true;
		}
		// With a height of 540 and y of 110, 110 / 540 * 27 = 5.5, which truncates to 5, or "E".
		int idx = (int) (event.getY() / height * LETTERS.length);
		// Clamped so that drags above or below the strip select "#" or "Z".
		idx = Math.max(0, Math.min(LETTERS.length - 1, idx));
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			String letter = LETTERS[idx];
			if (mDialogText != null) {
				mDialogText.setText(letter);
				mDialogText.setVisibility(View.VISIBLE);
			}
			int pos = findPosition(letter);
			// When no contact matches, the list keeps its position.
			if (pos >= 0 && mList != null) {
				mList.setSelection(pos);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
		}
		// Always consuming keeps MOVE and UP events coming after DOWN.
		return true;
	}

	// 第一个首字母为letter的联系人位置，没有时返回-1
	private int findPosition(String letter) {
		if (mList == null || mList.getAdapter() == null) {
			return -1;
		}
		ListAdapter adapter = mList.getAdapter();
		// Scans the adapter from the top on every touch event, so the first matching row wins.
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Items that are not ContactBean are skipped.
			if (item instanceof ContactBean) {
				String sortKey = ((ContactBean) item).sortKey;
				// A sortKey of "zhang" gives "Z"; "3abc" gives "3", which the next check turns
				// into "#".
				String first = sortKey == null || sortKey.length() == 0 ? "#"
						: sortKey.substring(0, 1).toUpperCase();
				if (first.charAt(0) < 'A' || first.charAt(0) > 'Z') {
					first = "#";
				}
				if (first.equals(letter)) {
					return i;
				}
			}
		}
		return -1;
	}
}

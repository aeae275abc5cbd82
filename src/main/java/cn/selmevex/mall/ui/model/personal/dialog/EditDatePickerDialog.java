/*
 * Shows a three-wheel year, month and day picker in a dialog and hands the chosen date back
 * through a PersonEditDialog.EditListener. onCreate turns the incoming date string, or today's
 * date when that string is missing or has no dash, into wheel indexes. updateDays then rebuilds
 * the day wheel for the selected year and month and rewrites both the preview text and
 * initDateTime. All three wheels run updateDays on change, so initDateTime holds the latest
 * selection when the submit button passes it, with backCode, to the listener.
 */
package cn.selmevex.mall.ui.model.personal.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.leo.base.util.ScreenUtils;
import com.leo.base.view.wheel.OnWheelChangedListener;
import com.leo.base.view.wheel.WheelView;
import com.leo.base.view.wheel.adapter.WheelTextAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditDatePickerDialog extends AlertDialog {
	private Context context;
	private WheelView yWheel, mWheel, dWheel;
	private TextView now_date;
	private PersonEditDialog.EditListener callback;
	/**
	 * Returned unchanged alongside the date in onEdit.
	 */
	private int backCode;
	/**
	 * These are wheel indexes, not calendar values; the defaults stay in use only when the given
	 * date fails to parse.
	 */
	private int mCurYear = 80;
	private int mCurMonth = 5;
	private int mCurDay = 14;
	private DateNumericAdapter yearAdapter, monthAdapter, dayAdapter;

	public EditDatePickerDialog(Context context, String initDateTime,
			PersonEditDialog.EditListener callback, int backCode) {
		super(context);
		this.initDateTime = initDateTime;
		this.context = context;
		this.callback = callback;
		this.backCode = backCode;
	}

	@Override
	public void show() {
		super.show();
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Starts as the caller's date string; once updateDays has run it holds an unpadded
	 * year-month-day form such as 1990-6-5.
	 */
	private String initDateTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.date_picker_dialog);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dialog width is 94.7% of the screen width.
		lp.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.947);
		this.getWindow().setAttributes(lp);
		now_date = (TextView) findViewById(R.id.now_date);
		yWheel = (WheelView) findViewById(R.id.year_wheel);
		mWheel = (WheelView) findViewById(R.id.month_wheel);
		dWheel = (WheelView) findViewById(R.id.day_wheel);

		// Cyclic wheels wrap from the last item back to the first.
		yWheel.setCyclic(true);
		mWheel.setCyclic(true);
		dWheel.setCyclic(true);

		yWheel.setVisibleItems(3);
		mWheel.setVisibleItems(3);
		dWheel.setVisibleItems(3);

		Calendar calendar = Calendar.getInstance();
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(yWheel, mWheel, dWheel);
			}
		};

		int curYear = calendar.get(Calendar.YEAR);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Null, empty or dash-less input falls back to today's date.
		if (initDateTime == null || initDateTime.length() == 0
				|| !initDateTime.contains("-")) {
			initDateTime = sdf.format(new Date());
			String strs[] = initDateTime.split("-");

			// The year index counts from curYear - 100, the first item on the year wheel: with
			// curYear 2024 and a 1990 date the index is 100 - 34 = 66, and 1924 + 66 = 1990.
			mCurYear = 100 - (curYear - Integer.parseInt(strs[0]));
			mCurMonth = Integer.parseInt(strs[1]) - 1;
			mCurDay = Integer.parseInt(strs[2]) - 1;

		} else {
			try {
				// Parsing and reformatting normalizes the string to yyyy-MM-dd before it is split;
				// on a parse failure the default indexes remain.
				Date date = sdf.parse(initDateTime);
				initDateTime = sdf.format(date);
				String strs[] = initDateTime.split("-");

				mCurYear = 100 - (curYear - Integer.parseInt(strs[0]));
				mCurMonth = Integer.parseInt(strs[1]) - 1;
				mCurDay = Integer.parseInt(strs[2]) - 1;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// Month wheel shows 1 to 12, with item index 5 (June) in bold.
		monthAdapter = new DateNumericAdapter(context, 1, 12, 5);
		mWheel.setViewAdapter(monthAdapter);
		mWheel.setCurrentItem(mCurMonth);
		mWheel.addChangingListener(listener);
		// year
		yearAdapter = new DateNumericAdapter(context, curYear - 100,
				curYear + 100, 80);
		// The year wheel holds 201 years from curYear - 100 to curYear + 100; index 80, which is
		// curYear - 20, is bold.
		yWheel.setViewAdapter(yearAdapter);
		yWheel.setCurrentItem(mCurYear);
		yWheel.addChangingListener(listener);

		// day
		updateDays(yWheel, mWheel, dWheel);
		// The day adapter has to exist before the day index is set, so updateDays runs first.
		dWheel.setCurrentItem(mCurDay);

		// Runs again so the preview and initDateTime include the restored day, not the day left
		// over from the first pass.
		updateDays(yWheel, mWheel, dWheel);
		dWheel.addChangingListener(listener);
		findViewById(R.id.sub_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sends initDateTime as last written by updateDays rather than reading the
						// wheels again.
						dismiss();
						callback.onEdit(backCode, initDateTime);
					}
				});
	}

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	private void updateDays(WheelView year, WheelView month, WheelView day) {
		// Starts from the current date; today's day of month is kept only to bold that day in the
		// day wheel.
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// Setting day 1 before moving year and month stops a day such as 31 from rolling the date
		// into the next month and changing getActualMaximum.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Adds the year index to the current year, giving a year 100 above the displayed one
		// (curYear - 100 + index); years below subtracts the 100 again.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
				+ year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayAdapter = new DateNumericAdapter(context, 1, maxDays,
				today - 1);
		day.setViewAdapter(dayAdapter);

		// Clamps the old day to the new month length: index 30 (the 31st) in a 28-day month
		// becomes 28, so the index set is 27.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
		int years = calendar.get(Calendar.YEAR) - 100;
		int months = month.getCurrentItem() + 1;
		int days = day.getCurrentItem() + 1;

		// Unpadded, for example 1990-6-5, and this is the value the submit button returns.
		initDateTime = years + "-" + months + "-" + days;
		System.out.println(">>>>>initDateTime  >>>" + initDateTime);
		// The preview reads year 年 month 月 day 日, with the unit characters in grey.
		now_date.setText(Html.fromHtml(years
				+ "<font color=#afafaf> 年 </font>" + months
				+ "<font color=#afafaf> 月 </font>" + days
				+ "<font color=#afafaf> 日</font>"));
	}

	/**
	 * 数字滚轮适配器：min到max，当前条目current的文字加粗
	 */
	private static class DateNumericAdapter extends WheelTextAdapter {
		private int minValue;
		private int maxValue;
		private int currentValue;

		DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			super(context);
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.currentValue = current;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Index i shows minValue + i, so together with the count below there is one item per
			// value from min to max inclusive.
			String text = String.valueOf(minValue + index);
			return index == currentValue ? Html.fromHtml("<b>" + text + "</b>") : text;
		}

		@Override
		public int getItemsCount() {
			return maxValue - minValue + 1;
		}
	}
}

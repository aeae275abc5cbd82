/*
 * Formats the picked date for the birth field and derives the constellation id from the month and
 * day.
 */
package com.ixdera.share.activity.left;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * 选好的生日：显示为yyyy-MM-dd，并换算出星座（starNames的序号，从1起，1为水瓶座）
 */
class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {
	/** 每月里后一个星座开始的日子 */
	private static final int[] STAR_START_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	private final PersonInfoListActivity activity;

	BirthDateSetListener(PersonInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.birthView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
		// monthOfYear is 0-based. Example: 15 March is month 2, below 21, so the id is 2, while 25
		// March gives 3. A January day before the 20th wraps to 12.
		if (dayOfMonth >= STAR_START_DAYS[monthOfYear]) {
			activity.constellationId = monthOfYear + 1;
		} else {
			activity.constellationId = monthOfYear == 0 ? 12 : monthOfYear;
		}
	}
}

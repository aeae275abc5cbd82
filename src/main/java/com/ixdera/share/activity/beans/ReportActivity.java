/*
 * A daily sign-in screen. onCreate shows the last sign date from UserSession, wires the buttons
 * and loads DailySignInfo as request 0. That reply shows the rules and fills the counters through
 * refreshSignViews. The reply to request 1 updates signInfo locally instead of reloading it: it
 * adds the earned beans, appends the day number to signDates and raises both counts by one.
 * Whether the day is signed is decided by finding the day-of-month from getSignCalendar among the
 * comma-separated signDates.
 */
package com.ixdera.share.activity.beans;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.session.UserSession;
import com.ixdera.request.DailySignRequest;
import com.ixdera.request.http.ApiResponse;
import com.ixdera.request.listener.ResponseListener;
import com.ixdera.request.model.SignInfo;
import com.ixdera.request.model.SignResult;
import com.ixdera.util.ToastUtil;
import com.ixdera.share.activity.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ReportActivity extends BaseActivity implements ResponseListener {
	
	/**
	 * Null until the request 0 reply arrives. The request 1 branch and refreshSignViews
	 * dereference it, so they rely on request 0 having succeeded first.
	 */
	private SignInfo signInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_activity_layout);
		
		TextView txtTitle = (TextView) findViewById(R.id.the_title_bar_text_id);
		txtTitle.setText("每日签到");
		showToday();
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(new ReportBackClickListener(this));
		findViewById(R.id.go_prize_btn).setOnClickListener(new GoPrizeClickListener(this));
		findViewById(R.id.get_beans_btn).setOnClickListener(new GetBeansClickListener(this));
		loadSignInfo();
	}

	private void loadSignInfo() {
		DailySignRequest request = new DailySignRequest(activityContext,
				0, this);
		// Request id 0. The second argument is a string resource id passed to DailySignRequest.
		request.execute("DailySignInfo", R.string.load_default, null);
		
	}
	
	@Override
	public void onDataLoaded(int requestId, ApiResponse response) {
		if (!this.isDestroyed) {
			switch (requestId) {
			case 0:
				signInfo = (SignInfo) response.getData();
				if (signInfo == null) {
					ToastUtil.show(activityContext, "数据获取失败!");
					finish();
				} else {
					findViewById(R.id.report_layout).setVisibility(View.VISIBLE);
					showRules(signInfo.getRules());
					refreshSignViews();
				}
				break;
			case 1:
				SignResult signResult = (SignResult) response.getData();
				if (signResult != null) {
					// A null SignResult still records the sign; only the bean total is left
					// unchanged.
					signInfo.setEarnedBeans(signInfo.getEarnedBeans() + signResult.getBeans());
				}
				
				// The day comes from getSignCalendar, which uses the session's last sign date when
				// one is set and today otherwise. A stored day of the 7th gives "7" with no
				// leading zero, which matches the comparison in refreshSignViews.
				String day = new StringBuilder().append(getSignCalendar().get(Calendar.DAY_OF_MONTH)).toString();
				
				String signDates = signInfo.getSignDates();
				if (!TextUtils.isEmpty(signDates)) {
					// For example, signDates "3,5" with day 7 becomes "3,5,7".
					signDates = new StringBuilder().append(signDates).append(",").append(day).toString();
				} else {
					// This branch runs when signDates is null or empty. The string then holds just
					// the day.
					signDates = day;
				}
				
				signInfo.setSignDates(signDates);
				signInfo.setSignCount(signInfo.getSignCount() + 1);
				signInfo.setContinuousDays(signInfo.getContinuousDays() + 1);
				
				refreshSignViews();
				
				break;
			}
		}
	}
	
	private void refreshSignViews() {
		TextView txtContinuousDays = (TextView) findViewById(R.id.lianxu_days);
		TextView txtSignCount = (TextView) findViewById(R.id.qiandao_days_id);
		TextView txtSignEarnedBeans = (TextView) findViewById(R.id.qiandao_suode_count_id);
		TextView txtUserBeans = (TextView) findViewById(R.id.my_zhihui_dou_count);
		TextView txtDailyBeans = (TextView) findViewById(R.id.qiandao_dou);
		
		Button btnSign = (Button) findViewById(R.id.qiandao_btn);
		
		txtContinuousDays.setText(new StringBuilder()
				.append(signInfo.getContinuousDays()).append("天").toString());
		txtSignCount.setText(new StringBuilder()
		.append(signInfo.getSignCount()).append("次").toString());
		txtSignEarnedBeans.setText(new StringBuilder()
		.append(signInfo.getEarnedBeans()).toString());
		txtUserBeans.setText(new StringBuilder()
		.append(UserSession.getInstance(activityContext).getBeans()).toString());
		txtDailyBeans.setText(new StringBuilder()
		.append(signInfo.getDailyBeans()).toString());
		
		boolean isSigned = false;
		String signDates = signInfo.getSignDates();
		Calendar calendar = getSignCalendar();
		if (!TextUtils.isEmpty(signDates)) {
			String day = new StringBuilder().append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
			// Splitting on commas gives whole-token matches, so day "1" does not match "11". For
			// example, "3,5,7" with day 7 sets isSigned.
			String dates[] = signDates.split(",");
			int length = dates.length;
			for (int i = 0; i < length; i ++) {
				if (dates[i].equals(day)) {
					isSigned = true;
					break;
				}
			}
		}
		
		if (isSigned) {
			btnSign.setText("今日已签");
			btnSign.setBackgroundResource(R.drawable.has_changed_bg);
			btnSign.setOnClickListener(new SignedClickListener(this));
		} else {
			btnSign.setOnClickListener(new SignClickListener(this));
		}
	}
	
	@Override
	public void onDataError(int requestId, int code, String message) {
		if (!this.isDestroyed) {
			ToastUtil.show(activityContext, message);
			switch (requestId) {
			// Only a failed info load closes the screen. A failed sign leaves the screen open.
			case 0:
				finish();
				break;
			}
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private Calendar getSignCalendar() {
		// Falls back to the current time when no date is stored or when parsing fails, because the
		// ParseException is caught after it is printed.
		Calendar calendar = Calendar.getInstance();
		String date = UserSession.getInstance(activityContext).getLastSignDate();
		if (!TextUtils.isEmpty(date)) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				calendar.setTime(simpleDateFormat.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		return calendar;
	}
	
	@SuppressLint("SimpleDateFormat")
	private void showToday() {
		Calendar calendar = Calendar.getInstance();
		
		String date = UserSession.getInstance(activityContext).getLastSignDate();
		// Unlike getSignCalendar, this leaves the date views untouched when no date is stored.
		if (!TextUtils.isEmpty(date)) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				calendar.setTime(simpleDateFormat.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			TextView txtMonth = (TextView) findViewById(R.id.month_view);
			TextView txtDay = (TextView) findViewById(R.id.day_view);
			TextView txtYear = (TextView) findViewById(R.id.year_view);
			
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// The day is padded to two digits, so 7 shows "07". The month adds 1 because
			// Calendar.MONTH counts from zero.
			if (day < 10) {
				txtDay.setText("0" + day);
			} else {
				txtDay.setText("" + day);
			}
			
			txtMonth.setText(new StringBuilder()
					.append(calendar.get(Calendar.MONTH) + 1).append("月").toString());
			txtYear.setText(new StringBuilder()
					.append(calendar.get(Calendar.YEAR)).toString());
		}
	}
	
	private void showRules(String rules) {
		LinearLayout layoutContent = (LinearLayout) findViewById(R.id.content_layout);
		layoutContent.removeAllViews();
		
		// The rules arrive as one string separated by "##", and each piece inflates one row, so
		// "a##b" gives two rows. removeAllViews runs first so a reload does not duplicate the
		// rows.
		String rulesContent[] = rules.split("##");
		for (int i = 0; i < rulesContent.length; i ++) {
			View view = LayoutInflater.from(activityContext).inflate(R.layout.dayreg_rule_item_layout, null);
			TextView txtContent = (TextView) view.findViewById(R.id.content_view);
			txtContent.setText(rulesContent[i]);
			layoutContent.addView(view);
		}
	}
}

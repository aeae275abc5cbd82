/*
 * Eight job icon drawables; a job id n from 1 to 8 maps to ICONS[n - 1], so the unfilled id 0 has
 * no icon.
 */
package com.ixdera.common.constant;

import cn.selmevex.llmao.activity.R;

/**
 * 职业图标，与jobNames一一对应（职业id减1为序号）
 */
public class JobIcons {
	public static final int[] ICONS = { R.drawable.job_icon_1, R.drawable.job_icon_2, R.drawable.job_icon_3,
			R.drawable.job_icon_4, R.drawable.job_icon_5, R.drawable.job_icon_6, R.drawable.job_icon_7,
			R.drawable.job_icon_8 };
}

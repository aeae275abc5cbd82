/*
 * Turns a comma-separated string into a horizontal row of 12sp TextView labels, replacing the
 * labels shown before. In colored mode each label is styled by its position: blue, green, red and
 * purple, then blue again from the fifth label onward. Otherwise every label gets white text on
 * the white label background.
 */
package cn.selmevex.mall.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.leo.base.util.ScreenUtils;
import com.leo.base.util.StringUtils;

/**
 * 标签布局
 */
public class LabelLayout extends LinearLayout{
	
	Context mContext;
	
	public LabelLayout(Context context) {
		super(context);
		this.mContext = context;
	}

	public LabelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public LabelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	/**
	 * 设置标签数据
	 * @param labelInfo 以逗号分隔的标签
	 * @param isNeedColor 带颜色
	 */
	@SuppressWarnings("deprecation")
	public void setData(String labelInfo, boolean isNeedColor){
		// Null or empty input returns before removeAllViews, so the labels already on screen stay.
		if(StringUtils.isEmpty(labelInfo)){
			return;
		}
		String[] data = labelInfo.split(",");
		if(data==null){
			return;
		}
		removeAllViews();
		for(int i=0; i<data.length; i++){
			// An empty entry ends the loop, so the labels after it are dropped: "a,,b" shows only
			// "a". A trailing comma adds no entry, because split discards trailing empty strings.
			if(StringUtils.isEmpty(data[i]))break;
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, (int) ScreenUtils.dpToPx(mContext, 8), 0);//因为父布局默认水平布局，所以标签设置右距离
			
			TextView mTextView = new TextView(mContext);
			mTextView.setText(data[i]);
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			if(isNeedColor){
				// The style depends on the label's index, not its text. Indexes 0 to 3 get
				// distinct colors, and index 4 or higher reuses the first style.
				switch (i) {
				case 0:
					mTextView.setTextColor(Color.parseColor("#02BBFF"));
					mTextView.setBackgroundResource(R.drawable.shape_label_blue_bg);
					break;
				case 1:
					mTextView.setTextColor(Color.parseColor("#44CEA5"));
					mTextView.setBackgroundResource(R.drawable.shape_label_green_bg);
					break;
				case 2:
					mTextView.setTextColor(Color.parseColor("#FF6868"));
					mTextView.setBackgroundResource(R.drawable.shape_label_red_bg);
					break;
				case 3:
					mTextView.setTextColor(Color.parseColor("#987DCA"));
					mTextView.setBackgroundResource(R.drawable.shape_label_purple_bg);
					break;
				default:
					mTextView.setTextColor(Color.parseColor("#02BBFF"));
					mTextView.setBackgroundResource(R.drawable.shape_label_blue_bg);
					break;
				}				
			}else{
				mTextView.setTextColor(Color.parseColor("#FFFFFF"));
				mTextView.setBackgroundResource(R.drawable.shape_label_white_bg);
			}
			addView(mTextView, layoutParams);
		}
	}
}

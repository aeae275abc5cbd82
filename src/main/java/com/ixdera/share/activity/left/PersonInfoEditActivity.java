/*
 * Single-field edit screen opened for a result. It reads optType, title and the current value from
 * the launching intent, fits the field's length limit and hint to optType, and checks the text on
 * submit. A non-empty value that passes validateInput goes back in the same intent as "newValue"
 * with RESULT_OK. Empty or failing input only shows a toast and keeps the screen open.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.share.activity.base.BaseActivity;
import com.leo.base.widget.T;

/**
 * 编辑个人资料信息
 */
public class PersonInfoEditActivity extends BaseActivity implements View.OnClickListener {
	private EditText editText;
	private TextView messageView;
	private String title;
	/**
	 * Read from the "optType" extra, defaulting to 0. applyInputRules and validateInput switch on
	 * it with the same cases 1, 3 and 4, and any other value gets no input rules and always fails
	 * validation.
	 */
	private int optType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info_edit_layout);
		optType=getIntent().getIntExtra("optType", 0);
		title=getIntent().getStringExtra("title");
		TextView textView=(TextView)findViewById(R.id.the_title_bar_text_id);
		textView.setText("编辑"+title);
		editText=(EditText) findViewById(R.id.edit_text_view);
		editText.setText(getIntent().getStringExtra("value"));
		messageView=(TextView) findViewById(R.id.edit_msg_view);
		/**
		 * 初始化编辑监听
		 */
		findViewById(R.id.back_view).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);
		// Runs after editText and messageView are bound because it sets filters and hint text on
		// them. The filter array it sets replaces any filters the layout gave the field.
		applyInputRules();
	}
	
	/**
	 * 编辑框输入规则
	 */
	private void applyInputRules(){
		// For example, case 3 caps input at 12 digits, so validateInput in practice only has to
		// enforce the minimum of 5.
		switch (optType) {
		case 1:
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)});
			messageView.setText("最多20个字符,支持中英文、数字");
			break;
		case 3:
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12)});
			editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			messageView.setText("请输入5-12位QQ号");
			break;
		case 4:
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50)});
			messageView.setText("请输入****@***.***邮箱信息");
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onClick(View v) {
		Intent intent=this.getIntent();
		String newValue;
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;
		case R.id.submit_btn:
			 newValue=editText.getText().toString();
			 if(!TextUtils.isEmpty(newValue)){
				 if(validateInput(newValue)){
					 // Reuses the launching intent, so the extras it arrived with travel back
					 // alongside "newValue", the extra the caller reads.
					 intent.putExtra("newValue", editText.getText().toString());
					 this.setResult(RESULT_OK,intent);
					 finish();
				 }else{
					T.toast(activityContext, "请按要求填写"); 
				 }
			 }else{
				 T.toast(activityContext, "请输入"+title);
			 }
			break;
		default:
			break;
		}
	}
	
	/**
	 * 校验输入信息
	 */
	private boolean validateInput(String content){
		boolean validateResult=false;
		switch (optType) {
		case 1:
			// Allows word characters (letters, digits, underscore) and the common Chinese range
			// only. For example, "Tom_张三" passes, but "Tom 张" fails on the space.
			String reg="^[\\w\\u4e00-\\u9fa5]+$";
			validateResult=content.matches(reg);
			break;
		case 3:
			// The bounds are inclusive: "1234" fails, while "12345" and a 12-digit number pass.
			if(content.length()<5||content.length()>12){
				validateResult=false;
			}else{
				validateResult=true;
			}
			break;
		case 4:
			// The local part starts with a letter or digit and needs at least one more, each
			// optionally preceded by one character from "-", "|" or ".". Domain labels may hold
			// one inner hyphen, and the last label needs two or more letters.
			reg="^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			validateResult=content.matches(reg);
			break;
		default:
			break;
		}
		return validateResult;
	}

}

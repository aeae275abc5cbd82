/*
 * Shows a single-line text editor in a dialog, titled and prefilled through setTitleTxt and
 * setValue, which must be called before the first show because onCreate reads them at that point.
 * The submit button checks the text against rules chosen by backCode, reports it through
 * EditListener.onEdit and closes the dialog; empty text only shows a prompt. For backCode 1 a
 * TextWatcher caps input at 12 GBK bytes and check requires a name of 2 to 6 Latin letters or CJK
 * ideographs. Dismissal clears every reference, so the submit button of a dismissed instance
 * reports nothing.
 */
package cn.selmevex.mall.ui.model.personal.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.leo.base.util.ScreenUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonEditDialog extends AlertDialog {
	private Context context;
	private EditListener callback;
	private int backCode;
	private String title;
	private String value;

	public PersonEditDialog(Context context,EditListener callback,int backCode) {
		super(context);
		this.context=context;
		this.callback=callback;
		this.backCode=backCode;
	}


	
	public void setTitleTxt(String title){
		this.title=title;
	}
	
	public void setValue(String value){
		this.value=value;
	}

	@Override
	public void show() {
		super.show();
		this.setCanceledOnTouchOutside(true);
		int width = ScreenUtils.getScreenWidth(context);
		// Full screen width by one third of the screen height.
		int height = ScreenUtils.getScreenHeight(context)/3;
		getWindow().setLayout(width, height);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText inside this
		// AlertDialog.
		this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	private EditText editView; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.persion_edit_dialog);
		TextView titleView=(TextView) this.findViewById(R.id.edit_title_view); 
		titleView.setText(title);
		editView=(EditText) this.findViewById(R.id.edit_view); 
		// The watcher is attached before setText, so the prefilled value is cut to the same limit
		// as typed text.
		setEditTextPro();
		editView.setText(value);
		// Puts the caret at the end of the prefilled text.
		editView.setSelection(editView.getEditableText().length());
		this.findViewById(R.id.sub_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After dismissal callback is null, so clicks do nothing.
				if(callback!=null){
					String txt=editView.getText().toString();
					if(!StringUtils.isEmpty(txt)){
						// The dialog closes only when check passes; on failure check has already
						// shown its own toast and the dialog stays open.
						if(check(txt)) { 
							callback.onEdit(backCode, txt);
							dismiss();
						}
					}else {
						// The prompt is the title prefixed with 请输入 (please enter).
						T.ss("请输入"+title);
					}
				}
			}
		});
		
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Drops every reference held by the dialog, including the context and the
				// listener.
				context=null;
				callback=null;
				backCode=0;
				title=null;
				value=null;
				editView=null;
			}
		});
	}
	
	public static interface EditListener{
		public void onEdit(int backCode,String value);
	}
	
	private void setEditTextPro() {
		// Only backCode 1 gets an input limit; 12 GBK bytes is six CJK characters or twelve Latin
		// letters.
		switch (backCode) {
		case 1:
			editView.addTextChangedListener(new EditViewChangeListener(12));
			break;

		default:
			break;
		}
	}
	
	public class EditViewChangeListener implements TextWatcher {
		
		private int len;
		
		public EditViewChangeListener(int len) {
			this.len=len;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String content = s.toString();
			if (!TextUtils.isEmpty(content)) {
				if(!validateLen(content, 1, len)){
					// Removes the last count characters, which are the ones just entered when they
					// went at the end; setText fires this watcher again, and the shorter text
					// passes the check.
					content=content.substring(0, content.length()-count);
					editView.setText(content);
					editView.setSelection(content.length());
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}
	
	private boolean check(String  value) {
		switch (backCode) {
		case 1:
			// The first rule counts GBK bytes (1 to 16), so 张三 is 4 bytes; the second counts
			// characters (2 to 6) and allows only letters and CJK ideographs.
			if(!validateLen(value, 1, 16)){
				T.ss(R.string.nick_name_len_err);
				return false;
			}
			if(value.length()<2||value.length()>6||
					!validate1(value)){
				T.ss(R.string.person_nickname_err);
				return false;
			}
			break;

		default:
			break;
		}
		return true;
	}

	private boolean validate1(String userName) {
		// 正则表达式规则
		String regex = "^[A-Z|a-z\u4e00-\u9fa5]*$";
		// 编译正则表达式
		Pattern pattern = Pattern.compile(regex);
		// 进行正则匹配
		Matcher matcher = pattern.matcher(userName);
		return matcher.matches();
	}

	@SuppressWarnings("unused")
	private boolean validate2(String nameStr) {
		String patternStr = "^[a-zA-Z\\u4e00-\\u9fa5]+$";
		Pattern p = Pattern.compile(patternStr);
		Matcher m = p.matcher(nameStr);
		return m.matches();
	}
	
	/**
	 * Measures length in GBK bytes, where a CJK character takes two bytes and ASCII one; an
	 * unsupported charset makes the result false.
	 */
	private boolean validateLen(String userName, int minLen, int maxLen) {
		try {
			if (userName.getBytes("gbk").length >= minLen
					&& userName.getBytes("gbk").length <= maxLen) {
				return true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}
}

/*
 * Maps a numeric page code to an Intent, using a JSON table read from the page.js asset, and
 * optionally fills extras from a JSON string of open values. Code 1 becomes a plain ACTION_VIEW
 * intent; other codes load the activity class named in the table. Open-value keys are renamed
 * through the page's pageArg object, and values that pass the digit check become int extras. jump
 * starts the built intent from the application context, while jumpQR starts a capture screen by
 * action with two int extras.
 */
package cn.selmevex.mall.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.selmevex.mall.ui.base.MallApplication;

import com.leo.base.util.MapUtils;
import com.leo.base.util.RegexUtils;
import com.leo.base.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RedirectTool {
	/**
	 * 跳转页面
	 * @param pageNum
	 */
	public static void jump(int pageNum, String openValue) {
		// Nothing happens when no intent could be built.
		Intent intent = createIntent(pageNum,openValue);
		if (intent != null) { 
			Context context = MallApplication.get().getContext();
			context.startActivity(intent);
		}
	}
	
	/**
	 * Returns null for page 0, for a blank or unreadable table, or for any exception while
	 * parsing, loading the class or filling extras.
	 */
	public static Intent createIntent(int pageNum, String openValue){
		Intent intent = null;
		if (pageNum == 0) {
			return intent;
		} 

		try { 
			String jsonStr = getPageData();
			if (StringUtils.isBlank(jsonStr)) {
				return intent;
			}
			JSONObject json = new JSONObject(jsonStr);
			// Table keys are page numbers as strings, so page 3 reads json["3"]; a missing key
			// throws and ends in null through the catch.
			JSONObject pageJson = json.getJSONObject(pageNum + "");
			if(pageJson==null){
				return intent;
			}
			//普通H5
			if (pageNum == 1) {
				intent = new Intent(Intent.ACTION_VIEW);
			} else {
				// Class.forName throws for an unknown name, which also ends in null through the
				// catch.
				Class<Activity> cls = (Class<Activity>) Class.forName(pageJson.getString("className"));
				if(cls==null){
					return null;
				}
				Context context = MallApplication.get().getContext();
				intent = new Intent(context, cls);
			}
			
			// open value
			JSONObject argJson = pageJson.getJSONObject("pageArg");
			if (argJson != null && !StringUtils.isBlank(openValue)) {
				Bundle bundle = new Bundle();
				Map<String, Object> map = MapUtils.getMapForJson(openValue);
				Iterator<String> iter = map.keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					Object value = map.get(key);
					// Each key is replaced by the name pageArg maps it to. With pageArg
					// {"id":"goodsId"} and openValue {"id":"12"}, the extra becomes goodsId as int
					// 12 if checkDigitChar accepts "12". A key missing from pageArg, or a digit
					// string too large for Integer.valueOf, throws and discards the whole intent.
					key = argJson.getString(key); 
					if(RegexUtils.checkDigitChar(value.toString())){
						bundle.putInt(key, Integer.valueOf(value.toString()));
					}else{
						bundle.putString(key, value.toString()); 
					}
				}
				intent.putExtras(bundle);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			intent = null;
		}
		return intent;
	}

	/**
	 * Reads page.js line by line and joins the lines with no separator; returns null on a read
	 * failure. The finally block closes each stream that was opened, even when reading throws.
	 */
	private static String getPageData() {
		InputStream inputStream = null;
		InputStreamReader inputReader = null;
		BufferedReader bufReader = null;

		try {
			Context context = MallApplication.get().getContext();
			inputStream = context.getAssets().open("page.js");
			inputReader = new InputStreamReader(inputStream);
			bufReader = new BufferedReader(inputReader);
			String line = "";
			StringBuffer sb = new StringBuffer();
			while ((line = bufReader.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (inputReader != null) {
					inputReader.close();
				}
				if (bufReader != null) {
					bufReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Starts the capture screen by action and passes from and permission as int extras.
	 */
	public static void jumpQR(int from, int permission) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setAction("activity.mall.captureactivity");
		bundle.putInt("from", from);
		bundle.putInt("permission", permission);

		intent.putExtras(bundle);
		Context context = MallApplication.get().getContext();
		context.startActivity(intent);
	}
}

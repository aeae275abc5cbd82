/*
 * Static helpers: placeholder substitution in share text, a letter-and-digit check, toasts and
 * status-bar notifications tied to cached user and push settings, and conversions between bytes,
 * MB, GB, cents, yuan and points. It also formats numbers and phone numbers and checks for or
 * launches installed apps.
 */
package cn.selmevex.mall.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.cache.SysCache;

import com.leo.base.R;
import com.leo.base.util.ScreenUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * Each placeholder is replaced with replaceAll, so a $ or \ in webUrl, objName or the invite
	 * code is read as replacement syntax rather than copied literally.
	 */
	public static String replaceShareContent(String HTMLContent,String webUrl,String objName,Context ctx) {
		// 推荐内容【系统in面页】此为UM自带图片下载地址 &amp;阅读全文：【链接地址URL】
		
		if (HTMLContent.contains("%!system_app!%")) {
			HTMLContent = HTMLContent.replaceAll("%!system_app!%",ctx.getResources().getString(R.string.app_name));
		}
		if (HTMLContent.contains("%!link_url!%")) {
			HTMLContent = HTMLContent.replaceAll("%!link_url!%", webUrl);
		}
		if (HTMLContent.contains("%!obj_name!%")) {
			HTMLContent = HTMLContent.replaceAll("%!obj_name!%", objName);
		}
		if (HTMLContent.contains("%!invite_code!%")) {
			HTMLContent = HTMLContent.replaceAll("%!invite_code!%",InfCache.init(ctx).getInviteCode());
		}
		return HTMLContent;
	}

	/**
	 * 验证字符串中是否有数字和字母
	 */
	public static boolean isNumLetter(String str) {
		// Needs at least one letter and one digit, and the string must end with the later of the
		// two: "a1" and "1a" pass, while "abc" and "a1!" fail.
		String regEx = ".*[a-zA-Z].*[0-9]|.*[0-9].*[a-zA-Z]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.matches();
	}
	/**
	 * A score of 0 shows nothing. A negative score shows its absolute value with the cached
	 * balance, so -5 shows 5. T.st also receives the title_bg height plus 6 dp in pixels.
	 */
	public static void showScoreNotify(Context ctx, int score) {
		if (score == 0) {
			return;
		}
		InfCache cache = InfCache.init(ctx);
		String content = "";
		if (score < 0) {
			content = "消耗" + (0 - score) + "猫粮" + ",猫粮" + cache.getScore() + "猫粮";
		} else {
			content = "新增" + score + "猫粮" + ",剩余" + cache.getScore() + "猫粮";
		}
		Drawable drawable = ctx.getResources().getDrawable(cn.selmevex.llmao.activity.R.drawable.title_bg);
		int height = drawable.getIntrinsicHeight();
		T.st(content, height+(int)ScreenUtils.dpToPx(ctx, 6));
	}

	/**
	 * The current time serves as both the PendingIntent request code and the notification id, so
	 * notifications posted in different milliseconds don't replace each other. With vibration and
	 * sound both off, defaults stays 0.
	 */
	public static void showMsgNotify(Context context, String title, String content, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 最新类型
		PendingIntent pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		// 通知图标
		notification.icon = cn.selmevex.llmao.activity.R.drawable.notify;
		// 手机振动与铃声
		boolean isShake = SysCache.init(context).getPushShake();
		boolean isSound = SysCache.init(context).getPushVoice();
		if (isShake && isSound) {
			notification.defaults = Notification.DEFAULT_ALL;
		} else if (isShake) {
			notification.defaults = Notification.DEFAULT_VIBRATE;
		} else if (isSound) {
			notification.defaults = Notification.DEFAULT_SOUND;
		}
		// 下拉消息直接清除
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		// 通知时在顶部所要显示的提示
		notification.tickerText = content;
		// 消息发送信息
		notification.contentIntent = pIntent;
		notification.setLatestEventInfo(context, title, content, pIntent);
		notificationManager.notify((int) notification.when, notification);
	}
	
	/**
	 * 携带流量
	 * @param size
	 * @return
	 */
	public static String b2M(long size) {
		// Bytes to MB with up to two decimals, so 1572864 gives "1.5". Dividing by 1024 always
		// terminates, so divide without a scale cannot throw here.
		BigDecimal b = new BigDecimal(Long.toString(size));
		b = b.divide(new BigDecimal("1024.0")).divide(new BigDecimal("1024.0"));
		return new DecimalFormat("0.##").format(b.doubleValue());
	}
	
	/**
	 * M转G
	 * @param size
	 * @return
	 */
	public static BigDecimal m2G(long size) {
		// Exact division by 1024, so 1536 gives 1.5.
		BigDecimal b = new BigDecimal(Long.toString(size));
		return b.divide(new BigDecimal("1024.0"));
	}

	/**
	 * Cents to yuan text, so 1250 gives "12.5"; the double product is rounded by DecimalFormat to
	 * two places.
	 */
	public static String price2Yuan(int price) {
		DecimalFormat df = new DecimalFormat("0.##");
		return df.format(0.01 * price);
	}
	
	/**
	 * Non-numeric text makes BigDecimal throw NumberFormatException. intValue drops fractions
	 * below one cent, so "12.345" gives 1234.
	 */
	public static int yuan2Price(String price) {
		if(StringUtils.isBlank(price)){
			throw new IllegalArgumentException("不能解析的价格：" + price);
		}
		BigDecimal db = new BigDecimal(price);
		return db.multiply(BigDecimal.valueOf(100)).intValue();
	}
	
	/**
	 * 积分转价格
	 */
	public static String score2Price(int score) {
		// 100 points equal one yuan, rounded half up to two places, so 1234 gives "12.34" and 5
		// gives "0.05".
		BigDecimal db = new BigDecimal(score);
		db = db.divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
		DecimalFormat df = new DecimalFormat("0.##");
		return df.format(db.doubleValue());
	}
	
	/**
	 * 最多保留两位小数
	 */
	public static String doubleFormat(double dou){
		DecimalFormat df = new DecimalFormat("0.##");
		return df.format(dou);
	}
	
	/**
	 * 根据手机号获取前三后四
	 */
	public static String mobileToStar(String mobile) {
		// Keeps indices 0–2 and everything from index 7, so 13812345678 gives 138****5678. Null or
		// empty input returns an empty string; a non-empty string shorter than 7 throws
		// StringIndexOutOfBoundsException.
		String replace = "";
		if (mobile != null && !mobile.equals("")) {
			String pre = mobile.substring(0, 3);
			String tail = mobile.substring(7);
			replace = pre + "****" + tail;
		}
		return replace;
	}
	
	/**
	 * 个数返回
	 */
	public static String number4String(int number){
		// number/100000 must exceed 1 under integer division, so only values of 200000 or more are
		// abbreviated: 250000 gives "25万+", while 150000 stays "150000".
		if(number/100000>1){
			return (number/10000)+"万+";
		}else{
			return String.valueOf(number);
		}
	}
	
	/**
	 * True only when the package manager finds the package.
	 */
	public static boolean checkIsInstall(Context context, String packageName) {
		PackageInfo packageInfo;
		boolean right = true;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		if (packageInfo == null) {
			right = false;
		}
		return right;
	}

	/**
	 * When the package is missing, errInfo is shown. If getting or starting the launch intent
	 * throws, the open_err toast is shown instead.
	 */
	public static void openApp(Context context, String packageName, String errInfo) {
		if (checkIsInstall(context, packageName)) {
			try {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				T.ss(cn.selmevex.llmao.activity.R.string.open_err);
			}
		} else {
			T.ss(errInfo);
		}
	}
}

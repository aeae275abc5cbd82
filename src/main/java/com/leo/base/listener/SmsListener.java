/*
 * Receives incoming SMS broadcasts through one static receiver registered on the application
 * context. onReceive joins all PDUs of a broadcast into one body and takes the sender from the
 * first readable part. It checks that sender against spNum, then hands the callback the sender
 * together with either the cut-out code or the whole text.
 */
package com.leo.base.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * 短信监听：收到指定号码发来的短信时，截取其中的验证码交给回调。
 * 同一时间只保留一个监听，register会替换之前的监听。
 */
public class SmsListener extends BroadcastReceiver {
	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	/**
	 * The single active receiver; register and unregister guard it with the class lock.
	 */
	private static SmsListener receiver;

	private String spNum;
	private int startPos;
	private int length;
	private SmsCallback callback;

	public interface SmsCallback {
		void onReceive(String spNum, String body);
	}

	private SmsListener(String spNum, int startPos, int length, SmsCallback callback) {
		this.spNum = spNum;
		this.startPos = startPos;
		this.length = length;
		this.callback = callback;
	}

	/**
	 * @param spNum 发送短信的号码，为空时不限号码
	 * @param startPos 验证码在短信内容中的起始位置
	 * @param length 验证码长度，不大于0时回调整条短信内容
	 */
	public static synchronized void register(Context context, String spNum, int startPos, int length,
			SmsCallback callback) {
		unregister(context);
		receiver = new SmsListener(spNum, startPos, length, callback);
		IntentFilter filter = new IntentFilter(SMS_RECEIVED);
		// Just below SYSTEM_HIGH_PRIORITY, so for ordered delivery this receiver ranks ahead of
		// receivers with lower priority.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
		// Registering on the application context lets the receiver outlive the calling activity
		// until unregister is called.
		context.getApplicationContext().registerReceiver(receiver, filter);
	}

	public static synchronized void unregister(Context context) {
		if (receiver != null) {
			try {
				context.getApplicationContext().unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			receiver = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null || callback == null) {
			return;
		}
		Object[] pdus = (Object[]) bundle.get("pdus");
		if (pdus == null) {
			return;
		}
		// The format extra tells createFromPdu whether the PDUs are 3GPP or 3GPP2.
		String format = bundle.getString("format");
		String address = null;
		StringBuilder body = new StringBuilder();
		// A long message can arrive as several PDUs, so their bodies are concatenated in order.
		for (Object pdu : pdus) {
			SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdu, format);
			if (msg == null) {
				continue;
			}
			if (address == null) {
				address = msg.getOriginatingAddress();
			}
			body.append(msg.getMessageBody());
		}
		// Messages from other senders are ignored silently.
		if (!isFromSp(address)) {
			return;
		}
		callback.onReceive(address, getCode(body.toString()));
	}

	private boolean isFromSp(String address) {
		if (spNum == null || spNum.length() == 0) {
			return true;
		}
		// Suffix matching lets a sender shown with a country prefix still match; for example,
		// spNum 12345 matches +8612345.
		return address != null && address.endsWith(spNum);
	}

	private String getCode(String body) {
		if (length <= 0) {
			return body;
		}
		// Returns null when the code window falls outside the body. For example, startPos 10 with
		// length 6 needs at least 16 characters.
		if (startPos < 0 || startPos + length > body.length()) {
			return null;
		}
		return body.substring(startPos, startPos + length);
	}
}

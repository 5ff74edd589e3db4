package com.quabera.ui.me;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.base.util.UtilHttps;
import com.base.util.SWToast;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.util.HttpHelper;

import org.json.JSONObject;

/**
 * One-pass registration by SMS: the SMPL hands out a one-time token and the number to text it to;
 * the phone sends "REG <token>" from its SIM, which tells the platform the phone's number.
 * AutoRegisterManager takes over once the message is sent.
 */
public class SMSUtil {
	private static final String TAG = "SMSUtil";
	public static final String ACTION_SMS_SENT = "com.privenor.sms.regis.sent";
	public static final String ACTION_REGIS_FAIL = "com.privenor.sms.regis.fail";

	public static boolean hasSimCard(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** Fetches a token and texts it, in the background; a failure sends ACTION_REGIS_FAIL. */
	public static void getSMSContentToken() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Context context = SWToast.getToast().getAppContext();
				try {
					JSONObject reply = new JSONObject(UtilHttps.executeGet(Parameter.getSmpl() + "sms/token", null));
					if (reply.optInt("code") == 100) {
						JSONObject data = reply.getJSONObject("data");
						String token = data.getString("token");
						Intent sent = new Intent(ACTION_SMS_SENT).putExtra("token", token);
						PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, sent,
								PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						SmsManager.getDefault().sendTextMessage(data.getString("number"), null, "REG " + token, sentIntent, null);
						return;
					}
				} catch (Exception e) {
					Log.e(TAG, "getSMSContentToken " + e);
				}
				context.sendBroadcast(new Intent(ACTION_REGIS_FAIL));
			}
		}, TAG).start();
	}
}

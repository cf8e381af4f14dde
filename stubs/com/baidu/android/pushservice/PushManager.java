// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which no registry serves: the
// push service. It keeps whether it is working; tags and notification builders are taken and not
// kept, as no push arrives. startWork binds the app:
// a channel id and a user id, made once per install and kept in the stand-in's own
// SharedPreferences, reach the app's PushMessageReceiver by a broadcast (PushMessageReceiver.ACTION_RECEIVE).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.List;

public class PushManager {
	private static final String PREFS = "baidu_pushservice";
	/** errorCode of a bind without api key. */
	private static final int ERROR_NO_API_KEY = 10001;

	private static boolean working;

	public static void startWork(Context context, int loginType, String apiKey) {
		working = true;
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
		intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, Long.toString(System.currentTimeMillis()));
		if (TextUtils.isEmpty(apiKey)) {
			intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
		} else {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			if (!prefs.contains("channel_id")) {
				SecureRandom random = new SecureRandom();
				prefs.edit()
						.putString("channel_id", Long.toString(random.nextLong() & Long.MAX_VALUE))
						.putString("user_id", Long.toString(random.nextLong() & Long.MAX_VALUE))
						.commit();
			}
			intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
			intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
			intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, prefs.getString("user_id", null));
			intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, prefs.getString("channel_id", null));
		}
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
		working = false;
	}

	public static boolean isWorking() {
		return working;
	}

	public static void setTags(Context context, List<String> newTags) {
	}

	public static void delTags(Context context, List<String> oldTags) {
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
	}
}

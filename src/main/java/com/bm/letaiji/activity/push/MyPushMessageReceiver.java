/*
 * Receives push-service callbacks; of these, only the bind result is handled here.
 */
package com.bm.letaiji.activity.push;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.bm.helper.SharedPreferencesHelper;

/**
 * 百度推送: 绑定成功后保存 channelId 和 baiduUserId, MainAc.push() 把它们提交给服务器
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// A non-zero errorCode means the bind failed. Nothing is written then, so values from an
		// earlier successful bind remain.
		if (errorCode == 0) {
			SharedPreferencesHelper.saveString("channelId", channelId);
			SharedPreferencesHelper.saveString("baiduUserId", userId);
		}
	}
}

// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: sign-in and
// sharing through QQ zone, WeChat and Sina Weibo, which are not rebuilt. Sign-in completes with
// the account the Java system properties umeng.<p>.uid, umeng.<p>.name and umeng.<p>.avatar give
// (p = qq for QZONE, weixin, sina); without a uid it fails. A share completes at once (to WEIXIN)
// and is recorded (getLastShare). Callbacks run on the main looper.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMSocialService {
	private static final int OK = 200;
	/** getPlatformInfo status when the platform gives no account. */
	private static final int NO_ACCOUNT = 404;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SocializeEntity entity;
	private String shareTitle;
	private String shareContent;
	private int shareImage;
	private String targetUrl;
	private Bundle lastShare;

	UMSocialService() {
		entity = new SocializeEntity();
	}

	private static String account(SHARE_MEDIA platform, String field) {
		String name = platform == SHARE_MEDIA.QZONE ? "qq" : platform.name().toLowerCase(Locale.US);
		return System.getProperty("umeng." + name + "." + field);
	}

	public void deleteOauth(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SocializeClientListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(OK, entity);
			}
		});
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				String uid = account(platform, "uid");
				if (TextUtils.isEmpty(uid)) {
					listener.onError(new SocializeException("no " + platform + " account"), platform);
					return;
				}
				Bundle value = new Bundle();
				value.putString("uid", uid);
				listener.onComplete(value, platform);
			}
		});
	}

	/** QZONE and SINA give uid, screen_name, profile_image_url; WEIXIN gives unionid, nickname, headimgurl. */
	public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				String uid = account(platform, "uid");
				if (TextUtils.isEmpty(uid)) {
					listener.onComplete(NO_ACCOUNT, null);
					return;
				}
				String name = account(platform, "name");
				String avatar = account(platform, "avatar");
				Map<String, Object> info = new HashMap<String, Object>();
				if (platform == SHARE_MEDIA.WEIXIN) {
					info.put("unionid", uid);
					info.put("nickname", name != null ? name : "");
					info.put("headimgurl", avatar != null ? avatar : "");
				} else {
					info.put("uid", uid);
					info.put("screen_name", name != null ? name : "");
					info.put("profile_image_url", avatar != null ? avatar : "");
				}
				listener.onComplete(OK, info);
			}
		});
	}

	public void setShareTitle(String title) {
		shareTitle = title;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(int resourceId) {
		shareImage = resourceId;
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	/** Shares the content set before; the stand-in's share board picks WEIXIN. */
	public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
		final Bundle share = new Bundle();
		share.putString("title", shareTitle);
		share.putString("content", shareContent);
		share.putInt("image", shareImage);
		share.putString("targetUrl", targetUrl);
		share.putString("platform", SHARE_MEDIA.WEIXIN.name());
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				lastShare = share;
				listener.onComplete(SHARE_MEDIA.WEIXIN, OK, entity);
			}
		});
	}

	/** The last completed share (keys title, content, image, targetUrl, platform); null before any. */
	public Bundle getLastShare() {
		return lastShare;
	}
}

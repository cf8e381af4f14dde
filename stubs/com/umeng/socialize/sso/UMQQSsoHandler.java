// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: QQ sign-in
// key and the link QQ shares carry, both taken and not kept.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void setTargetUrl(String targetUrl) {
	}
}

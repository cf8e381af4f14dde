// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the app key
// of a platform's sign-in, added to the SDK's list of handlers.
package com.umeng.socialize.sso;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public abstract class UMSsoHandler {
	private static final List<UMSsoHandler> added = new ArrayList<UMSsoHandler>();

	final String appId;
	final String appKey;

	UMSsoHandler(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void addToSocialSDK() {
		added.add(this);
	}
}

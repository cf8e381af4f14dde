// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: a platform's
// sign-in handler. Sign-in is not rebuilt (UMSocialService answers it), so its app key is taken
// and not kept, and adding it to the SDK does nothing.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {

	public void addToSocialSDK() {
	}
}

// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the screen
// WeChat returns to after a sign-in or share. WeChat is not rebuilt, so it has no result to take
// over and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}

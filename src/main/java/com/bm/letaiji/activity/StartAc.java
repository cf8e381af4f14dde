/*
 * Splash screen shown for SPLASH_DISPLAY_LENGHT ms, then routed to MainAc when a user is cached or
 * GuideAc otherwise, finishing itself so back does not return here.
 */
package com.bm.letaiji.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.bm.app.App;
import com.bm.letaiji.R;

public class StartAc extends Activity {
	private Context context;
	private final int SPLASH_DISPLAY_LENGHT = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
		setContentView(R.layout.ac_start);
		context = this;
		// The cached user is checked when the delayed task runs, not when the splash is created.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent intent = null;
				if (App.getInstance().getCurrentUser() != null) {
					intent = new Intent(context, MainAc.class);
					startActivity(intent);
				} else {
					intent = new Intent(context, GuideAc.class);
					startActivity(intent);
				}
				finish();
			}
		}, SPLASH_DISPLAY_LENGHT);

	}
}

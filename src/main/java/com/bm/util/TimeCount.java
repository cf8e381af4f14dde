package com.bm.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on a "获取验证码" view: it stays unclickable and shows the seconds left until the
 * time is up.
 */
public class TimeCount extends CountDownTimer {

	private TextView textView;

	public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setClickable(false);
		textView.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		textView.setText("获取验证码");
		textView.setClickable(true);
	}
}

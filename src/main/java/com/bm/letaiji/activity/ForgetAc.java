/*
 * First step of password recovery: the user enters a phone number, requests a verification code,
 * then moves on with that code. Requesting a code validates the number and starts a 60-second
 * countdown. The countdown disables the request label and locks the phone field. HttpUtils is then
 * asked to send the code and reports back to this activity's Handler. The next button passes the
 * phone and code as extras to the set-new-password screen, which reads them under the keys phone
 * and code.
 */
package com.bm.letaiji.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.letaiji.R;
import com.bm.util.HttpUtils;
import com.bm.util.Util;

/**
 * 忘记密码
 */
public class ForgetAc extends BaseActivity implements View.OnClickListener {
	private Button btnForgetNext;// 下一步
	private EditText et_phone;// 手机号码
	private EditText et_authCode;// 验证码
	private TextView tv_code;// 获取验证码
	private TextView tv_hintPhone;
	private TimeCount time;
	String strPhone = "";
	String strAuthCode = "";
	String strResultCode = "";
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_forget);
		setTitleName("找回密码");

		initView();
		context = this;
		// 60000 ms in total with 1000 ms steps gives about one onTick per second for one minute,
		// then onFinish.
		time = new TimeCount(60000, 1000);
	}

	private void initView() {
		btnForgetNext = (Button) findViewById(R.id.btnForgetNext);
		et_phone = findEditTextById(R.id.et_phone);
		et_authCode = findEditTextById(R.id.et_authCode);
		tv_code = findTextViewById(R.id.tv_code);
		tv_hintPhone = findTextViewById(R.id.tv_hintPhone);
		btnForgetNext.setOnClickListener(this);
		tv_code.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_code:// 获取验证码
			strPhone = et_phone.getText().toString().trim();
			if (!Util.isMobileNO(strPhone)) {
				tv_hintPhone.setVisibility(View.VISIBLE);
			} else {
				tv_hintPhone.setVisibility(View.INVISIBLE);
				time.start();
				// The phone field is made unfocusable so the number cannot be edited while its
				// code is pending; onFinish makes it focusable again.
				et_phone.setFocusable(false);
				HttpUtils.getAuthCode(context, strPhone, handler);
			}
			break;
		case R.id.btnForgetNext:
			if (et_authCode.getText().toString().trim().length() != 0) {
				getForgetNext();
			} else {
				dialogToast("请获取验证码");
			}

			break;
		default:
			break;
		}
	}

	/* 下一步 */
	public void getForgetNext() {

		strPhone = et_phone.getText().toString().trim();
		strAuthCode = et_authCode.getText().toString().trim();
		// checkPhone only shows or hides the hint; whether the next screen opens depends only on
		// the code being non-empty.
		checkPhone(strPhone);
		if (strAuthCode.length() == 0) {
			dialogToast("请输入验证码");
		} else {
			Intent intents = new Intent(ForgetAc.this, FindPassword.class);
			Bundle bundle = new Bundle();
			bundle.putString("code", strAuthCode);
			bundle.putString("phone", strPhone);
			intents.putExtras(bundle);
			startActivity(intents);

		}
	}

	public void checkPhone(String phone) {
		if (!Util.isMobileNO(phone)) {
			tv_hintPhone.setVisibility(View.VISIBLE);
		} else {
			tv_hintPhone.setVisibility(View.INVISIBLE);

		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops onTick and onFinish from touching views after the activity is
		// destroyed.
		time.cancel();
		super.onDestroy();
	}

	private class TimeCount extends CountDownTimer {// 倒计时内部类
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕
			tv_code.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tv_code.setText("获取验证码");
			tv_code.setClickable(true);
			et_phone.setFocusable(true);
			et_phone.setFocusableInTouchMode(true);
			et_phone.requestFocus();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_code.setClickable(false);
			// Integer division truncates, so 45500 ms remaining shows 45秒.
			tv_code.setText(millisUntilFinished / 1000 + "秒");

		}
	}

	private Handler handler = new Handler() {
		Intent intent = null;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Both replies from the code request, what 1 and what 2, only dismiss the progress
			// dialog.
			case 1:
				hideProgressDialog();

				break;
			case 2: {
				hideProgressDialog();
				break;
			}
			default:
				break;
			}
		}
	};
}

/*
 * First registration step: phone entry, verification code request and agreement toggle. Tapping
 * the code button validates the number and asks the server to check it. On success a 60 second
 * countdown starts, the phone field is locked, and HttpUtils.getAuthCode is called with the
 * handler. The next button requires a non-empty code and the agreement. It then passes the code
 * and phone, which this step does not verify, to RegistrationTwoAc.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.entity.res.BaseResult;
import com.bm.letaiji.R;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.bm.util.HttpUtils;
import com.bm.util.Util;

import java.util.HashMap;

/**
 * 注册
 */
public class RegistrationAc extends BaseActivity implements View.OnClickListener {

	private Context context;
	private Button btnRegNext;
	private LinearLayout ll_clickAgree;
	private ImageView img_Registration;
	private EditText et_setAuthCode, et_phone;
	private TextView tvAgreement, tv_code, tv_hintPhone;
	/**
	 * Toggled by the agreement row and required before moving on to the next step.
	 */
	private boolean agreed = false;
	/**
	 * Set when the code button is tapped and again in getRegNext; checkMobileAndSendCode and
	 * getAuthCode read it.
	 */
	String strPhone;
	String strAuthCode;
	String strResultCode;
	int rCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_registration);
		setTitleName("注册");
		context = this;
		initView();
		// 60000 ms total with a 1000 ms tick, so onTick shows e.g. "59秒", "58秒"; it must exist
		// before the check-mobile callback calls time.start.
		time = new TimeCount(60000, 1000);

	}

	public void initView() {
		btnRegNext = findButtonById(R.id.btnRegNext);
		ll_clickAgree = findLinearLayoutById(R.id.ll_clickAgree);
		tvAgreement = findTextViewById(R.id.tvAgreement);
		tv_code = findTextViewById(R.id.tv_code);
		et_setAuthCode = findEditTextById(R.id.et_setAuthCode);
		et_phone = findEditTextById(R.id.et_phone);
		tv_hintPhone = findTextViewById(R.id.tv_hintPhone);

		btnRegNext.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		tv_code.setOnClickListener(this);

		img_Registration = findImageViewById(R.id.img_Registration);
		ll_clickAgree.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_code:
				strPhone = et_phone.getText().toString().trim();
				// An invalid number only shows the hint and sends no request.
				if (!Util.isMobileNO(strPhone)) {
					tv_hintPhone.setVisibility(View.VISIBLE);
					return;
				} else {
					tv_hintPhone.setVisibility(View.INVISIBLE);
				}
				checkMobileAndSendCode();
				// The dialog is shown after the asynchronous request starts; both of its callbacks
				// hide it.
				showProgressDialog();
				break;
			case R.id.ll_clickAgree:
				// Flips both the checkbox image and the agreed flag so they stay in step.
				if (agreed) {
					img_Registration.setImageResource(R.drawable.jizhu);
					agreed = false;
				} else {
					img_Registration.setImageResource(R.drawable.jizhumima);
					agreed = true;
				}
				break;
			case R.id.tvAgreement:
				Intent intent = new Intent(this, AgreementAc.class);
				startActivity(intent);
				break;
			case R.id.btnRegNext:
				// Only emptiness is checked here; the code itself is sent with the registration in
				// the next step.
				if (et_setAuthCode.getText().toString().trim().length() == 0) {
					dialogToast("请先获取验证码");
					return;
				}
				if (!agreed) {
					dialogToast("请同意注册协议！");
					return;
				}
				getRegNext();
				break;
			default:
				break;
		}
	}

	public void getRegNext() {

		strPhone = et_phone.getText().toString().trim();
		strAuthCode = et_setAuthCode.getText().toString().trim();
		// checkPhone only updates the hint; the following isMobileNO call decides whether to stop.
		checkPhone(strPhone);
		if (!Util.isMobileNO(strPhone)) {
			return;
		} else if (strAuthCode.length() == 0) {
			dialogToast("验证码不能为空");
		} else {
			// The keys "code" and "phone" must match those read in RegistrationTwoAc.initData.
			Intent intents = new Intent(this, RegistrationTwoAc.class);
			Bundle bundle = new Bundle();
			bundle.putString("code", strAuthCode);
			bundle.putString("phone", strPhone);
			intents.putExtras(bundle);
			startActivity(intents);
		}

	}

	public void checkMobileAndSendCode() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobileNumber", strPhone);
		UserService.getInstance().getCheckMobile(map, new ServiceCallback<BaseResult>() {

			@Override
			public void error(String msg) {
				hideProgressDialog();
				dialogToast(msg);
			}

			@Override
			public void done(int what, BaseResult obj) {
				// Any non-error reply counts as an accepted number. The countdown starts, phone
				// editing is disabled until onFinish, and the code request is sent with the
				// handler for its reply.
				hideProgressDialog();
				time.start();
				et_phone.setFocusable(false);
				HttpUtils.getAuthCode(context, strPhone, handler);
			}
		});

	}

	/**
	 * Messages 1 and 2 both just hide the progress dialog; other values are ignored.
	 */
	private Handler handler = new Handler() {
		Intent intent = null;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					hideProgressDialog();
					break;
				case 2:
					hideProgressDialog();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 验证手机是否合法 phone:要验证的手机号
	 */
	public void checkPhone(String phone) {

		if (!Util.isMobileNO(phone)) {
			tv_hintPhone.setVisibility(View.VISIBLE);
			return;
		} else {
			tv_hintPhone.setVisibility(View.INVISIBLE);
		}

	}

	/* 定义一个倒计时的内部类 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button text and clickability, then makes the phone field editable and
			// focused again.
			tv_code.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tv_code.setText("获取验证码");
			tv_code.setClickable(true);
			et_phone.setFocusable(true);
			et_phone.setFocusableInTouchMode(true);
			et_phone.requestFocus();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Keeps the code button disabled and shows whole seconds left, e.g. 42500 ms shows
			// "42秒".
			tv_code.setClickable(false);
			tv_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private TimeCount time;
}

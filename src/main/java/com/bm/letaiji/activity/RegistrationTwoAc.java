/*
 * Second registration step. It reads the code and phone passed by RegistrationAc, then checks that
 * the trimmed password is 6 to 16 characters and matches its confirmation. It then sends phone,
 * password and code to the registration service. Success opens the login screen and closes this
 * one; failure only toasts the message.
 */
package com.bm.letaiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.entity.res.BaseResult;
import com.bm.letaiji.R;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;

import java.util.HashMap;

/**
 *注册下一步
 */
public class RegistrationTwoAc extends BaseActivity implements View.OnClickListener {

	private Button btn_registration;
	private EditText et_passWord, et_againPassWord;
	private TextView tv_checkPassWordLenth, tv_againCheckPassWord;
	private String strCode, strPhone, strPassWord, strAgainPassWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_registrationtwo);
		setTitleName("注册");
		initView();
	}

	public void initView() {
		btn_registration = findButtonById(R.id.btn_registration);
		et_passWord = findEditTextById(R.id.et_passWord);
		et_againPassWord = findEditTextById(R.id.et_againPassWord);
		tv_checkPassWordLenth = findTextViewById(R.id.tv_checkPassWordLenth);
		tv_againCheckPassWord = findTextViewById(R.id.tv_againCheckPassWord);
		btn_registration.setOnClickListener(this);
		initData();
	}

	public void initData() {
		// Expects the extras bundle set by RegistrationAc.getRegNext under the keys "code" and
		// "phone".
		Bundle bundle = getIntent().getExtras();
		strCode = bundle.getString("code");
		strPhone = bundle.getString("phone");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_registration:
				getRegistrion();
				break;
			default:
				break;
		}
	}

	public void getRegistrion() {
		strPassWord = et_passWord.getText().toString().trim();
		strAgainPassWord = et_againPassWord.getText().toString().trim();

		// Lengths are counted after trimming: "abc12" (5) shows the length hint, while lengths 6
		// through 16 pass on to the match check.
		if (strPassWord.length() < 6 || strPassWord.length() > 16) {
			tv_checkPassWordLenth.setVisibility(View.VISIBLE);
			return;
		} else {
			tv_checkPassWordLenth.setVisibility(View.INVISIBLE);
		}
		// Mismatched entries show the second hint and stop before any request.
		if (!strPassWord.equals(strAgainPassWord)) {
			tv_againCheckPassWord.setVisibility(View.VISIBLE);
			return;
		} else {
			tv_againCheckPassWord.setVisibility(View.INVISIBLE);
		}
		showProgressDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("mobileNumber", strPhone);
			// The confirmation value is sent; the check above makes it equal to the first entry.
			map.put("password", strAgainPassWord);
			map.put("authCode", strCode);

			UserService.getInstance().getRegistration(map, new ServiceCallback<BaseResult>() {

				@Override
				public void done(int what, BaseResult obj) {
					hideProgressDialog();
					dialogToast("注册成功");
					Intent intent = new Intent(RegistrationTwoAc.this, LoginAc.class);
					startActivity(intent);
					finish();
				}

				@Override
				public void error(String msg) {
					hideProgressDialog();
					toast(msg);
				}
			});
	}

}

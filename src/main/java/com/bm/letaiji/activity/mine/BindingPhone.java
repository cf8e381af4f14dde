/*
 * Binds a new mobile number to the signed-in account. The current number arrives in the launching
 * intent and is shown read-only. Tapping the code label validates the new number and asks
 * HttpUtils for a verification code, whose result comes back as messages to the handler.
 * Submitting validates the number and the code, then sends the user id, new number, stored
 * password and code to UserService. On success the cached user's number is updated and the screen
 * closes.
 */
package com.bm.letaiji.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.User;
import com.bm.entity.res.BaseResult;
import com.bm.helper.SharedPreferencesHelper;
import com.bm.letaiji.R;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.bm.util.HttpUtils;
import com.bm.util.TimeCount;
import com.bm.util.Util;

import java.util.HashMap;

public class BindingPhone extends BaseActivity implements View.OnClickListener {
	private Context context;
	private TextView tv_oldTel, tv_code;
	private EditText et_newPhone, et_authCode;
	private Button btn_submit;
	/**
	 * These are filled from the inputs and preferences just before each request; the success
	 * callback reuses strPhone to update the cached user.
	 */
	String strPhone, strPassWord, struUserId, strAuthCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_mine_bindingphone);
		setTitleName("绑定");
		context = this;
		initView();
	}

	public void initView() {
		tv_oldTel = (TextView) findViewById(R.id.tv_oldTel);
		et_newPhone = findEditTextById(R.id.et_newPhone);
		tv_code = findTextViewById(R.id.tv_code);
		et_authCode = findEditTextById(R.id.et_authCode);
		btn_submit = findButtonById(R.id.btn_submit);
		// The launching intent must carry extras with a "tel" entry, because getExtras() is
		// dereferenced directly.
		String strTel = getIntent().getExtras().getString("tel");
		tv_oldTel.setText(strTel);
		
		btn_submit.setOnClickListener(this);
		tv_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			getSubmit();
			break;
		case R.id.tv_code:
			strPhone = et_newPhone.getText().toString().trim();
			if (!(Util.isMobileNO(strPhone))) {
				dialogToast("手机号码有误");
			} else {
				showProgressDialog();
				HttpUtils.getAuthCode(context, strPhone, handler);
			}
			break;
		}
	}

	/**
	 * Receives the result of getAuthCode. A what of 1 starts a 120000 ms countdown bound to
	 * tv_code in 1000 ms steps (120 ticks); a what of 2 only dismisses the progress dialog.
	 */
	private Handler handler = new Handler() {
		Intent intent = null;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				hideProgressDialog();
				TimeCount count = new TimeCount(120000, 1000, tv_code);
				count.start();
				break;
			case 2:
				hideProgressDialog();
				break;
			default:
				break;
			}
		};
	};

	public void getSubmit() {
		strPhone = et_newPhone.getText().toString().trim();
		strAuthCode = et_authCode.getText().toString().trim();
		// The password and user id come from shared preferences rather than from the App user, so
		// they depend on earlier saves under "passWord" and "userId".
		strPassWord = SharedPreferencesHelper.getString("passWord");
		struUserId = SharedPreferencesHelper.getString("userId");
		if (!(Util.isMobileNO(strPhone))) {
			dialogToast("手机号码有误");
		}else if (strAuthCode.length() == 0) {
			dialogToast("请输入验证码");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", struUserId);
			map.put("mobileNumber", strPhone);
			map.put("password", strPassWord);
			map.put("authCode", strAuthCode);
			showProgressDialog();
			UserService.getInstance().getBindingPhone(map,
					new ServiceCallback<BaseResult>() {

						@Override
						public void done(int what, BaseResult obj) {
							hideProgressDialog();
							// The screen closes only when a current user exists; otherwise the
							// dialog is hidden and the user stays on this screen.
							User user = App.getInstance().getCurrentUser();
							if (user!=null) {
								user.mobileNumber=strPhone;
								App.getInstance().setUser(user);
								finish();
							}
						}

						@Override
						public void error(String msg) {
							hideProgressDialog();
							toast(msg);
						}
					});
		}
	}

}

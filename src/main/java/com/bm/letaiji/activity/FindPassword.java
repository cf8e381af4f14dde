/*
 * Final step of password recovery. It takes the phone number and verification code handed over by
 * the previous screen, checks the new password typed twice, and submits all three to the user
 * service. A successful reply opens a confirmation dialog that is given this activity's Handler.
 * When that Handler receives what 1, the activity closes and the login screen opens. Validation
 * failures only toggle inline hint labels and send nothing.
 */
package com.bm.letaiji.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.dialog.UtilDialog;
import com.bm.entity.res.BaseResult;
import com.bm.letaiji.R;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;

/**
 * 找回密码
 */
public class FindPassword extends BaseActivity implements View.OnClickListener {
	private EditText et_passWord;
	private EditText et_againPassWord;
	private TextView tv_checkPassWordLenth;
	private TextView tv_againCheckPassWord;
	private Button btn_findPassWord;
	private String strPhone;
	private String strCode;
	private String strPassWord;
	private String strAgainPassWord;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_findpassword);
		setTitleName("找回密码");

		initView();
	}

	private void initView() {
		et_passWord = findEditTextById(R.id.et_passWord);
		et_againPassWord = findEditTextById(R.id.et_againPassWord);
		tv_checkPassWordLenth = findTextViewById(R.id.tv_checkPassWordLenth);
		tv_againCheckPassWord = findTextViewById(R.id.tv_againCheckPassWord);
		btn_findPassWord = (Button) findViewById(R.id.btn_findPassWord);
		btn_findPassWord.setOnClickListener(this);
		context=this;
		initData();
	}

	public void initData() {
		// The extras must hold the code and phone values that the forgot-password screen puts
		// under these keys.
		Bundle bundle = getIntent().getExtras();
		strCode = bundle.getString("code");
		strPhone = bundle.getString("phone");
		Log.e("strPhone", strPhone+"");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_findPassWord:
			getFindPassWord();
			
			break;
		default:
			break;
		}
	}

	public void getFindPassWord() {
		strPassWord = et_passWord.getText().toString().trim();
		strAgainPassWord = et_againPassWord.getText().toString().trim();
		// Length is measured after trimming and must be 6 to 16 inclusive: a 5-character entry
		// shows the length hint, while a 16-character one passes.
		if (strPassWord.length() >= 6 && strPassWord.length() <= 16) {
			tv_checkPassWordLenth.setVisibility(View.INVISIBLE);
			if (strPassWord.equals(strAgainPassWord)) {
				tv_againCheckPassWord.setVisibility(View.INVISIBLE);
				
				showProgressDialog();
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("mobileNumber", strPhone);
				// The confirmation copy is sent; it equals strPassWord here because of the
				// equality check above.
				maps.put("password", strAgainPassWord);
				maps.put("authCode", strCode);

				UserService.getInstance().getFindPassWord(maps,
						new ServiceCallback<BaseResult>() {

							@Override
							public void done(int what, BaseResult obj) {
								// The progress dialog is hidden in both callbacks, so it does not
								// stay on screen whichever way the request ends.
								hideProgressDialog();
								UtilDialog.dialogFindPassWord(context, "确定",
										handler);
							}

							@Override
							public void error(String msg) {
								hideProgressDialog();
								toast(msg);

							}
						});
			} else {
				tv_againCheckPassWord.setVisibility(View.VISIBLE);
			}
		} else {
			tv_checkPassWordLenth.setVisibility(View.VISIBLE);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// finish() runs before the login screen is started, so going back from login does
				// not return to this screen.
				finish();
				Intent intent = new Intent(FindPassword.this, LoginAc.class);
				startActivity(intent);
				break;

			default:
				break;
			}

		};

	};
}

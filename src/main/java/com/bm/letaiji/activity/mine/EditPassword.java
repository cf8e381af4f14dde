/*
 * Changes the signed-in user's password. The button runs updatePassword, which checks the three
 * inputs in a fixed order and shows inline hints for a bad length or a mismatched confirmation. A
 * valid request sends the user id, the old password and the new password to UserService. On
 * success the new password replaces the one saved in shared preferences, this screen closes and
 * the login screen opens.
 */
package com.bm.letaiji.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.res.BaseResult;
import com.bm.helper.SharedPreferencesHelper;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.LoginAc;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;

import java.util.HashMap;

public class EditPassword extends BaseActivity implements View.OnClickListener {
	private Context context;
	private TextView tv_checkPassWordLenth, tv_againCheckPassWord;
	private Button btn_EditPassWord;
	private EditText etPassWordTwo, etPassWordNew, etPassWordOld;
	private String strPassWord, strAgainPassWord, strPhone, strCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_editpassword);
		setTitleName("密码修改");
		initView();
	}

	public void initView() {
		etPassWordOld = findEditTextById(R.id.etPassWordOld);
		etPassWordNew = findEditTextById(R.id.etPassWordNew);
		etPassWordTwo = findEditTextById(R.id.etPassWordTwo);
		tv_checkPassWordLenth = findTextViewById(R.id.tv_checkPassWordLenth);
		tv_againCheckPassWord = findTextViewById(R.id.tv_againCheckPassWord);
		btn_EditPassWord = (Button) findViewById(R.id.btn_EditPassWord);
		btn_EditPassWord.setOnClickListener(this);
	}

	/**
	 * 修改密码
	 */
	public void updatePassword() {
		strPassWord = etPassWordNew.getText().toString().trim();
		strAgainPassWord = etPassWordTwo.getText().toString().trim();
		// Empty-field errors are checked first and shown as dialogs; after that nothing happens
		// when there is no current user, because its userId is needed for the request.
		if (etPassWordOld.getText().length() == 0) {
			dialogToast("请输入旧密码！");
		} else if (etPassWordNew.getText().length() == 0) {
			dialogToast("请输入新密码！");
		} else if (App.getInstance().getCurrentUser() != null) {
			// Length is checked on the trimmed value, with 6 and 16 both allowed: "12345" shows
			// the length hint, while "123456" passes.
			if (strPassWord.length() < 6 || strPassWord.length() > 16) {
				tv_checkPassWordLenth.setVisibility(View.VISIBLE);
			} else {
				tv_checkPassWordLenth.setVisibility(View.INVISIBLE);
				// The confirmation must equal the trimmed new password exactly; the length hint
				// has already been hidden, so a mismatch shows only the confirmation hint.
				if (strPassWord.equals(strAgainPassWord)) {
					tv_againCheckPassWord.setVisibility(View.INVISIBLE);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userId", App.getInstance().getCurrentUser().userId);
					map.put("oldPassword", etPassWordOld.getText().toString());
					map.put("password", strPassWord);
					showProgressDialog();
					UserService.getInstance().updatePassword(map,
							new ServiceCallback<BaseResult>() {

								@Override
								public void error(String msg) {
									hideProgressDialog();
									dialogToast(msg);
								}

								@Override
								public void done(int what, BaseResult obj) {
									hideProgressDialog();
									dialogToast("密码修改成功");

									// The new password is stored under "passWord", the key
									// BindingPhone reads when it submits a number change.
									SharedPreferencesHelper.saveString(
											"passWord", strPassWord);
									finish();
									Intent intent = new Intent(
											EditPassword.this, LoginAc.class);
									startActivity(intent);
								}
							});
				} else {
					tv_againCheckPassWord.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_EditPassWord:
			updatePassword();
			break;
		}
	}
}

/*
 * Collects birthday, sex, height and weight for the logged-in user, prefilled from the stored
 * profile, and sends them when the right-hand title button is pressed. UpdateUserInfo checks
 * birthday, height and weight in that order, posts through UserService, and on success closes the
 * screen and has MainAc reload the user info. The birthday picker opens from either the text view
 * or its row and remembers the last chosen date in _year, _month and _day.
 */
package com.bm.letaiji.activity.mine;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.post.UserInfoPost;
import com.bm.entity.res.BaseResult;
import com.bm.http.ProgressMultiPartEntity;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.MainAc;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.bm.util.Util;

import java.util.Calendar;

/**
 * 完善个人信息
 */
public class PerfectMyInfoAc extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_birthday;
	private TextView tv_birthday;
	private EditText et_weight, et_height;
	private RadioButton rbtn_male, rbtn_woman;
	private Calendar calendar;
	
	/**
	 * Picker date, starting at today. _month is zero-based as Calendar gives it, and each pick
	 * overwrites all three so the next dialog opens on that date.
	 */
	private int _year;
	private int _month;
	private int _day;
	
	private String times;
	/**
	 * Passed as the image path to UpdateUserInfo. Nothing in this class assigns it, so it stays
	 * empty.
	 */
	String imagePath="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_mine_perfectmyinfo);
		setTitleName("完善个人信息");
		setRightName("确定");
		initView();
	}
	
	@Override
	public void clickRight() {
		super.clickRight();
		UpdateUserInfo();
	}
	
	public void initView(){
		ll_birthday = findLinearLayoutById(R.id.ll_birthday);
		tv_birthday = findTextViewById(R.id.tv_birthday);
		et_weight = findEditTextById(R.id.et_weight);
		et_height = findEditTextById(R.id.et_height);
		rbtn_male = (RadioButton) findViewById(R.id.rbtn_male);
		rbtn_woman = (RadioButton) findViewById(R.id.rbtn_woman);
		tv_birthday.setOnClickListener(this);
		ll_birthday.setOnClickListener(this);
		calendar = Calendar.getInstance();
		_year = calendar.get(Calendar.YEAR);
		_month = calendar.get(Calendar.MONTH);
		_day = calendar.get(Calendar.DAY_OF_MONTH);
		// Requires a logged-in user from getCurrentUser. Each field is prefilled only when the stored
		// value is non-empty.
		if(!TextUtils.isEmpty(App.getInstance().getCurrentUser().height))et_height.setText(getNullData(App.getInstance().getCurrentUser().height));
		if(!TextUtils.isEmpty(App.getInstance().getCurrentUser().weight))et_weight.setText(getNullData(App.getInstance().getCurrentUser().weight));
		// Stored dates are read with the pattern yyyy/MM/dd hh:mm:ss and shown as yyyy-MM-dd, the
		// pattern the picker also writes.
		if(!TextUtils.isEmpty(App.getInstance().getCurrentUser().birthdate))tv_birthday.setText(Util.toString(getNullData(App.getInstance().getCurrentUser().birthdate), "yyyy/MM/dd hh:mm:ss", "yyyy-MM-dd"));
		System.out.println("App.getInstance().getUser().height="+App.getInstance().getCurrentUser().height+"weight="+App.getInstance().getCurrentUser().weight+"birthday="+App.getInstance().getCurrentUser().birthdate);
	}
	
	private Dialog onCreateDialog() {
       
            return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                	_year = year;
                	_month  = monthOfYear;
                	_day = dayOfMonth;
                    // monthOfYear is zero-based, so picking 5 March 2001 gives 2 and builds
                    // "2001-3-5" before Util.toString parses and formats it with yyyy-MM-dd.
                    times = _year+"-"+(_month+1)+"-"+_day;
                    times = Util.toString(times, "yyyy-MM-dd", "yyyy-MM-dd");
                    tv_birthday.setText(times);
                }
            }, _year, _month,_day);
    }
	
	//更新用户资料
	public void UpdateUserInfo(){
		UserInfoPost post = new UserInfoPost();
		// Requires a logged-in user, since getCurrentUser is dereferenced without a check.
		post.userId = App.getInstance().getCurrentUser().userId;
		// The first empty field shows a toast and returns before any request. The birthday is
		// trimmed only for this check and is sent as shown.
		if(tv_birthday.getText().toString().trim().length()==0){
			dialogToast("生日不能为空");
			return;
		}
		String sex = "";
		// "0" is male and "1" female, as MyInfoAc and MyInfoEditAc read them. Anything other than
		// male being checked, including no choice, sends "1".
		if(rbtn_male.isChecked()){
			sex = "0";
		}else{
			sex = "1";
		}
		post.sex = sex;
		post.birthdate=tv_birthday.getText().toString();
		if(et_height.getText().toString().trim().length()==0){
			dialogToast("身高不能为空");
			return;
		}
		post.height = et_height.getText().toString().trim();
		
		if(et_weight.getText().toString().trim().length()==0){
			dialogToast("体重不能为空");
			return;
		}
		post.weight = et_weight.getText().toString().trim();
		showProgressDialog();
		UserService.getInstance().UpdateUserInfo(post, imagePath, new ServiceCallback<BaseResult>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
				App.toast(msg);
			}
			@Override
			public void done(int what,BaseResult obj) {
				// done does not look at obj. The screen closes and MainAc.instance, which must
				// exist, refreshes its user info.
				hideProgressDialog();
				dialogToast("修改成功");
				finish();
				MainAc.instance.getUserInfo();
			}
		}, new ProgressMultiPartEntity.ProgressListener() {
			
			@Override
			public void transferred(long num) {
				// Each progress callback calls showProgressDialog again, and total is ignored.
				showProgressDialog();
			}
			
			@Override
			public void total(long total) {
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both views open a fresh picker seeded with the last chosen date.
		case R.id.tv_birthday:
			Dialog dialog = onCreateDialog();
			dialog.show();
			break;
		case R.id.ll_birthday:
			Dialog dialogs = onCreateDialog();
			dialogs.show();
			break;
		}
	}
	
}

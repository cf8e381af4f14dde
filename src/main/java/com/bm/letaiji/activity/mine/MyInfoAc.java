/*
 * Shows the signed-in user's profile, read from App's current user with no network request.
 * initView binds the views and then calls initData to fill them; the right title image opens
 * MyInfoEditAc and finishes this screen.
 */
package com.bm.letaiji.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.User;
import com.bm.letaiji.R;
import com.bm.util.Util;
import com.bm.widget.RoundImageViewSize;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyInfoAc extends BaseActivity {
	private TextView tv_nickName;
	private TextView tv_realName;
	private TextView tv_phone;
	private TextView tv_birthday;
	private TextView tv_area;
	private TextView tv_type;
	private TextView tv_sex;
	private RoundImageViewSize rdimg_myInfo;
	private LinearLayout ll_teacherSummary;
	private TextView tv_teacherIntroduced;
	private TextView tv_nicktitle;
	private TextView tv_height;
	private TextView tv_weight;
	private TextView tv_signature;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.contentView(R.layout.ac_mine_myinfo);
		this.setTitleName("个人信息");
		this.initView();
		this.setRightImg(R.drawable.qiandao);
	}

	/**
	 * Opens the edit screen, refills the views from the current user, then finishes this activity
	 * so it leaves the back stack.
	 */
	@Override
	public void ibClickRight() {
		super.clickRight();
		Intent intent = new Intent(this,MyInfoEditAc.class);
		this.startActivity(intent);
		initView();
		this.finish();
	}
	
	private void initView(){
		ll_teacherSummary = this.findLinearLayoutById(R.id.ll_teacherSummary);
		tv_teacherIntroduced = this.findTextViewById(R.id.tv_teacherIntroduced);
		tv_nicktitle = this.findTextViewById(R.id.tv_nicktitle);
		tv_nickName = this.findTextViewById(R.id.tv_nickName);
		tv_realName = this.findTextViewById(R.id.tv_realName);
		tv_height = this.findTextViewById(R.id.tv_height);
		tv_birthday = this.findTextViewById(R.id.tv_birthday);
		tv_weight = this.findTextViewById(R.id.tv_weight);
		tv_area = this.findTextViewById(R.id.tv_area);
		tv_phone = this.findTextViewById(R.id.tv_phone);
		tv_type  = this.findTextViewById(R.id.tv_type);
		tv_signature = this.findTextViewById(R.id.tv_signature);
		tv_teacherIntroduced = this.findTextViewById(R.id.tv_teacherIntroduced);
		tv_sex = this.findTextViewById(R.id.tv_sex);
		rdimg_myInfo = (RoundImageViewSize) this.findViewById(R.id.rdimg_myInfo);
		this.initData();
	}

	// 展示用户信息
	private void initData() {
		// If no user is signed in, every view keeps its layout text.
		User user = App.getInstance().getCurrentUser();
		if (user != null) {
			// The teacher summary section shows only when userLevel equals "2"; a null level hides
			// it.
			if(user.userLevel != null && user.userLevel.equals("2")){
				ll_teacherSummary.setVisibility(View.VISIBLE);
				tv_teacherIntroduced.setText(getNullData(user.userSummary));
			}else{
				ll_teacherSummary.setVisibility(View.GONE);
			}
			// Sex: empty text when Util.isNull reports it as null, "0" gives 男, "1" gives 女, and
			// any other value leaves the view's text unchanged.
			if (Util.isNull(user.sex)){
				tv_sex.setText("");
			}else {
				if (user.sex.equals("0")) {
					tv_sex.setText("男");
				} else if (user.sex.equals("1")) {
					tv_sex.setText("女");
				}
			}
			
			tv_nickName.setText(getNullData(user.userName));
			tv_realName.setText(getNullData(user.realName));
			tv_phone.setText(getNullData(user.mobileNumber));
			// The birthdate goes to Util.toString together with the patterns yyyy/MM/dd and yyyy /
			// MM / dd.
			tv_birthday.setText(Util.toString(getNullData(user.birthdate), "yyyy/MM/dd", "yyyy / MM / dd"));
			tv_height.setText(getNullData(user.height));
			tv_weight.setText(getNullData(user.weight));
			tv_signature.setText(getNullData(user.sign));
			
			tv_area.setText(getNullData(user.address1));
			tv_type.setText(getNullData(user.diagramTypeName));
			// The avatar loads from titleMultiUrl with the app's teacher image options.
			ImageLoader.getInstance().displayImage(user.titleMultiUrl, rdimg_myInfo, App.getInstance()
					.getTeacherImageOptions());//展示头像
		}
	}

}

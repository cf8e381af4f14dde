/*
 * Test screen whose three buttons open the login, registration and main screens.
 */
package com.bm.letaiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bm.base.BaseActivity;
import com.bm.letaiji.R;

/**
 * 测试页
 */
public class TestAc extends BaseActivity implements View.OnClickListener {
	private Button btnone, btntwo, btnthree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_test);
		setTitleName("测试标题");
		initView();
	}

	private void initView() {
		btnone = (Button) findViewById(R.id.btnone);
		btntwo = (Button) findViewById(R.id.btntwo);
		btnthree = (Button) findViewById(R.id.btnthree);
		// The activity itself is the single listener for all three buttons; onClick tells them
		// apart by view id.
		btnthree.setOnClickListener(this);
		btnone.setOnClickListener(this);
		btntwo.setOnClickListener(this);

	}

	public void getdata() {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each button starts a new screen without finishing this one, so going back returns here;
		// ids other than the three buttons do nothing.
		switch (v.getId()) {
		case R.id.btnone:
			intent=new Intent(this, LoginAc.class);
			startActivity(intent);
			break;
		case R.id.btntwo:
			intent=new Intent(this, RegistrationAc.class);
			startActivity(intent);
			break;
		case R.id.btnthree:
			intent=new Intent(this, MainAc.class);
			startActivity(intent);
			break;
		}
	}
}

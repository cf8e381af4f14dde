/*
 * Submits free-text feedback for the signed-in user. The button calls submitData, which requires a
 * current user and non-empty content and sends both through UserService. The screen closes once
 * the service reports success; otherwise the error message is shown.
 */
package com.bm.letaiji.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.res.BaseResult;
import com.bm.letaiji.R;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;

import java.util.HashMap;

public class FeedbackAc extends BaseActivity implements View.OnClickListener {
	private EditText et_content;
	private Button btn_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_mine_feedback);
		setTitleName("意见反馈");
		initView();
	}

	public void initView() {
		et_content = findEditTextById(R.id.et_content);
		btn_feedback = findButtonById(R.id.btn_feedback);
		btn_feedback.setOnClickListener(this);
	}

	/**
	 * 意见反馈提交
	 */
	public void submitData() {
		// With no current user the tap does nothing, because the request needs that user's userId.
		if (App.getInstance().getCurrentUser()!=null) {
			if (et_content.getText().length()==0) {
				dialogToast("请输入反馈内容");
			}else {
				// The progress dialog is shown before the request is built and is hidden in both
				// callbacks, so every path after this point dismisses it.
				showProgressDialog();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userId", App.getInstance().getCurrentUser().userId);
				// The content is sent exactly as typed, without trimming.
				map.put("content", et_content.getText().toString());
				UserService.getInstance().submitFeedback(map, new ServiceCallback<BaseResult>() {
					
					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}
					
					@Override
					public void done(int what, BaseResult obj) {
						hideProgressDialog();
						dialogToast("提交成功");
						finish();
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback:
			submitData();
			break;
		}
	}
}

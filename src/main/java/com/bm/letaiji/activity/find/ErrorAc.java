/*
 * Collects an error report about a venue, teacher or course and submits it through the service.
 * The "pageTag" extra fixes what is being reported on. Tapping one of four option rows highlights
 * it and records the report type. Submitting checks the type, the current user, the content and
 * the contact number in that order; the first failure shows a toast and stops before anything is
 * sent, while a completed request shows a toast and closes the screen.
 */
package com.bm.letaiji.activity.find;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.User;
import com.bm.entity.post.ErrorParameter;
import com.bm.entity.res.BaseResult;
import com.bm.entity.res.CommonListResult;
import com.bm.letaiji.R;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.util.Constant;

/**
 * 纠错
 */
public class ErrorAc extends BaseActivity implements View.OnClickListener {
	private Context context;

	private EditText et_errorContent, et_errorMobileNumber;
	private LinearLayout ll_entry, ll_location, ll_infoerror, ll_other;
	private Button btn_submit;

	/**
	 * Values of the "pageTag" extra that initView compares against.
	 */
	public static final int tagAa = 1;// 场馆
	public static final int tagAb = 2;// 老师
	public static final int tagAc = 3;// 课程
	
	String reportType = null;
	String reportObject = null;
	/**
	 * Read from the "referenceId" extra only when submitting.
	 */
	String refferenceId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_error);
		setTitleName("举报");

		context = this;
		initView();
	}

	public void initView() {
		et_errorContent = findEditTextById(R.id.et_errorContent);
		et_errorMobileNumber = findEditTextById(R.id.et_errorMobileNumber);
		// 1场馆，2老师，3课程
		int pageTag = getIntent().getExtras().getInt("pageTag");
		// Any tag other than 1 or 2, including a missing extra, is treated as a course.
		if (pageTag == tagAa) {
			reportObject = Constant.commentTypeStadium;
		} else if (pageTag == tagAb) {
			reportObject = Constant.commentTypeTeacher;
		} else {
			reportObject = Constant.commentTypeCurriculum;
		}
		
		ll_entry = findLinearLayoutById(R.id.ll_entry);
		ll_location = findLinearLayoutById(R.id.ll_location);
		ll_infoerror = findLinearLayoutById(R.id.ll_infoerror);
		ll_other = findLinearLayoutById(R.id.ll_other);

		btn_submit = findButtonById(R.id.btn_submit);

		ll_entry.setOnClickListener(this);
		ll_location.setOnClickListener(this);
		ll_infoerror.setOnClickListener(this);
		ll_other.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row case gives the tapped row the selected background and the other three the
		// normal one, so only the last tapped row is highlighted and reportType holds its type.
		case R.id.ll_entry:
			ll_entry.setBackgroundResource(R.drawable.xuanzhong);
			ll_location.setBackgroundResource(R.drawable.kuangnormol);
			ll_infoerror.setBackgroundResource(R.drawable.kuangnormol);
			ll_other.setBackgroundResource(R.drawable.kuangnormol);
			
			reportType=Constant.errorTypeRepeat;
			break;
		case R.id.ll_location:
			ll_location.setBackgroundResource(R.drawable.xuanzhong);
			ll_entry.setBackgroundResource(R.drawable.kuangnormol);
			ll_infoerror.setBackgroundResource(R.drawable.kuangnormol);
			ll_other.setBackgroundResource(R.drawable.kuangnormol);
			
			reportType=Constant.errorTypePosition;
			break;
		case R.id.ll_infoerror:
			ll_location.setBackgroundResource(R.drawable.kuangnormol);
			ll_entry.setBackgroundResource(R.drawable.kuangnormol);
			ll_infoerror.setBackgroundResource(R.drawable.xuanzhong);
			ll_other.setBackgroundResource(R.drawable.kuangnormol);
			
			reportType=Constant.errorTypeMessage;
			break;
		case R.id.ll_other:
			ll_location.setBackgroundResource(R.drawable.kuangnormol);
			ll_entry.setBackgroundResource(R.drawable.kuangnormol);
			ll_infoerror.setBackgroundResource(R.drawable.kuangnormol);
			ll_other.setBackgroundResource(R.drawable.xuanzhong);
			
			reportType=Constant.errorTypeOther;
			break;
		case R.id.btn_submit:
			submitErrorInfo();
			break;
		default:
			break;
		}
	}
		//提交数据
	public void submitErrorInfo(){
		// reportType stays null until one of the four rows has been tapped.
		if(reportType==null){
			dialogToast("请选择错误类型再提交");
		}else{
			ErrorParameter eInfo=new ErrorParameter();
			
			eInfo.reportType = reportType;
			eInfo.reportObject = reportObject;

			// Trimming makes input of only spaces count as empty, which the checks below reject.
			String errorContent=et_errorContent.getText().toString().trim();
			String errorMobileNumber=et_errorMobileNumber.getText().toString().trim();
			
			refferenceId = getIntent().getExtras().getString("referenceId");
			
			eInfo.refferenceId=refferenceId;
			
			User uInfo=App.getInstance().getCurrentUser();
			if(uInfo!=null){
				eInfo.userId=uInfo.userId;
			}else{
				dialogToast("获取用户数据失败");
				return;
			}
			if(errorContent!=null&&!"".equals(errorContent)){
				eInfo.content=errorContent;
			}else{
				dialogToast("请填写具体内容在提交");
				return;
			}
			// The contact number is only checked for being non-empty, not for its format.
			if(errorMobileNumber!=null&&!"".equals(errorMobileNumber)){
				eInfo.mobileNumber=errorMobileNumber;
			}else{
				dialogToast("请填写联系方式");
				return;
			}
			
			showProgressDialog();
			DiagramService.getInstance().submitError(eInfo, new ServiceCallback<CommonListResult<BaseResult>>() {
				
				@Override
				public void error(String msg) {
					hideProgressDialog();
					dialogToast(msg);
				}
				
				@Override
				public void done(int what, CommonListResult<BaseResult> obj) {
					// done does not inspect obj; any completed callback is reported as a success
					// and closes the screen.
					hideProgressDialog();
					dialogToast("提交成功");
					finish();
				}
			});
		}
	}
}

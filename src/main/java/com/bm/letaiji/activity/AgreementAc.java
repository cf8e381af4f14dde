/*
 * Shows the registration agreement. On creation it asks the user service for the agreement,
 * passing an empty parameter map. A progress dialog stays up until the callback arrives. The
 * returned content is then rendered in a WebView.
 */
package com.bm.letaiji.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bm.base.BaseActivity;
import com.bm.entity.RegistrationProtocol;
import com.bm.entity.res.CommonResult;
import com.bm.letaiji.R;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.bm.util.HttpUtils;

import java.util.HashMap;

/**
 * 注册协议
 */
public class AgreementAc extends BaseActivity {
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_agreement);
		setTitleName("注册协议");
		
		initView();
	}
	private void initView(){
		webview = (WebView) findViewById(R.id.webview);
		initData();
	}
	private void initData(){
		HashMap<String, String> map= new HashMap<String, String>();
		showProgressDialog();
		UserService.getInstance().getRegisterAgreement(map, new ServiceCallback<CommonResult<RegistrationProtocol>>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
				dialogToast(msg);
			}
			@Override
			public void done(int what, CommonResult<RegistrationProtocol> obj) {
				hideProgressDialog();
				// If data is null nothing is rendered and the WebView keeps its layout.
				if (obj.data!=null) {
					String detailInfo=obj.data.content;
					if(detailInfo!=null){
						HttpUtils.initViewWebData(webview,detailInfo);
					}
					else{
						// Zero-by-zero layout parameters collapse the WebView so an agreement with
						// no content takes no space on screen.
						webview.setLayoutParams(new LinearLayout.LayoutParams(0,0));
					}
					
				}
			}
		});
	}
}

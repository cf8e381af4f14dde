/*
 * Shows a course's text details, passed as the "detailInfo" extra, in a WebView.
 */
package com.bm.letaiji.activity.find;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bm.base.BaseActivity;
import com.bm.letaiji.R;
import com.bm.util.HttpUtils;

/**
 * 课程文字详情
 */
public class CurriculumWordAc extends BaseActivity {
	private Context context;
	private WebView webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_curriculumword);
		setTitleName("详情");
		context=this;
		initView();
	}
	
	
	public void initView(){
		webview=(WebView)findViewById(R.id.webview);
		String detailInfo=getIntent().getExtras().getString("detailInfo");
		// Without detail text, the WebView is given a zero width and height so it takes up no
		// space; the LinearLayout params assume its parent is a LinearLayout.
		if(detailInfo!=null){
			HttpUtils.initViewWebData(webview, detailInfo);
		}else{
			webview.setLayoutParams(new LinearLayout.LayoutParams(0,0));
		}
	}
	
	
	

}

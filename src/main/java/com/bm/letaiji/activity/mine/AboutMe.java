/*
 * Shows the about page. On create it sets the layout and title, marks the screen as having no
 * data, makes the web view transparent and starts one request through UserService. The callback
 * loads the returned logo URL into the image view and renders the comment text in the web view. It
 * sets the data flag to true only when the result carries data.
 */
package com.bm.letaiji.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.AboutInfo;
import com.bm.entity.res.CommonResult;
import com.bm.letaiji.R;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.bm.util.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AboutMe extends BaseActivity {
	private WebView webview;
	private ImageView img_logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_mine_aboutme);
		setTitleName("关于我们");
		isHaveData(false);
		initView();
	}

	public void initView(){
		webview = (WebView) findViewById(R.id.webview);
		// Both the view colour and its background drawable's alpha are cleared, so the layout
		// behind the page shows through.
		webview.setBackgroundColor(Color.TRANSPARENT); 
		webview.getBackground().setAlpha(0); 
		img_logo = findImageViewById(R.id.img_logo);
		getAboutInfo();
	}

	/**
	 * 获取关于我们数据
	 */
	public void getAboutInfo(){
		showProgressDialog();
		UserService.getInstance().getAboutInfo(new ServiceCallback<CommonResult<AboutInfo>>() {

			@Override
			public void error(String msg) {
				hideProgressDialog();
				dialogToast(msg);
			}

			@Override
			public void done(int what, CommonResult<AboutInfo> obj) {
				hideProgressDialog();
				if (obj.data != null) {
					AboutInfo aboutInfo = obj.data;
					ImageLoader.getInstance().displayImage(aboutInfo.titleMultiUrl, img_logo, App.getInstance().getListViewDisplayImageOptions());
					// Web content is loaded only when comment is present; the logo and the data
					// flag are set either way.
					if (aboutInfo.comment!=null) {
						HttpUtils.initViewWebData(webview, aboutInfo.comment);
					}
					isHaveData(true);
				}else {
					isHaveData(false);
				}
			}
		});
	}

}

/*
 * Displays an advertisement's content in a WebView, and the launching Intent decides where that
 * content comes from. When the "type" extra is "2", the page at the "link" extra is loaded
 * directly, with JavaScript on and a client that keeps navigation inside the view. Otherwise the
 * "advId" extra is sent to DiagramService, and the returned description is rendered through
 * HttpUtils when the callback arrives. The back key steps through the WebView history before it
 * falls back to the superclass handling.
 */
package com.bm.letaiji.activity.index;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bm.base.BaseActivity;
import com.bm.entity.IndexInfo;
import com.bm.entity.res.CommonResult;
import com.bm.letaiji.R;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.util.HttpUtils;

import java.util.HashMap;

public class IndexAdvContentAc extends BaseActivity {

	private Context context;
	private WebView webview;
	private IndexInfo indexInfo=new IndexInfo();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		contentView(R.layout.ac_index_advcontent);
		setTitleName("");
		initView();
	}

	public void initView(){
		webview=(WebView) findViewById(R.id.webview);
		
		// The "type" extra must be present: getStringExtra returns null when it is absent, and
		// calling equals on that null would throw.
		if (getIntent().getStringExtra("type").equals("2")) {
			setTitleName(getIntent().getStringExtra("name"));
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setWebViewClient(new MyWebViewClient());
			webview.loadUrl(getIntent().getStringExtra("link"));
		}else {
			initData(getIntent().getStringExtra("advId"));
		}
	}
	
	public void initData(String advId){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("advId", advId);
		
		DiagramService.getInstance().getAdvDetail(map, new ServiceCallback<CommonResult<IndexInfo>>() {

			@Override
			public void error(String msg) {
				dialogToast(msg);
			}

			@Override
			public void done(int what, CommonResult<IndexInfo> obj) {
				// The title and body change only when data came back; a response with null data
				// leaves the blank title and an empty page.
				if (obj.data!=null) {
					indexInfo=obj.data;
					setTitleName(obj.data.name);
					if (indexInfo.description!=null) {
						HttpUtils.initViewWebData(webview, indexInfo.description);
					}
				}
			}
		});
	}
	
	 public  class MyWebViewClient extends WebViewClient{  
	    	
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url){  
	            // Loading every requested URL in this same view and returning true keeps link taps
	            // inside this screen instead of handing them to another app.
	            view.loadUrl(url);  
	            return true;  
	        }  
	          
	        @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {  
	        	super.onPageStarted(view, url, favicon);  
	        }  
	          
	        @Override
	        public void onPageFinished(WebView view, String url) {             
	        	super.onPageFinished(view, url);  
	            
	    	}  
	    }  
	 
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean handled = false;
			// The back press is consumed only when the WebView has history to go back to;
			// otherwise the key goes to the superclass handler.
			if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) { // 表示按返回键
				webview.goBack(); // 后退
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
			return handled;
		}
}

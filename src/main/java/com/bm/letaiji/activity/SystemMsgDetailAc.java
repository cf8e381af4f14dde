/*
 * Loads one system message by the id passed in the "msgId" extra and shows its title, push time
 * and body text. initView looks up the three text views before initData starts the request, so the
 * callback can fill them; when the service returns no data, the views are left untouched.
 */
package com.bm.letaiji.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.entity.MessageInfo;
import com.bm.entity.res.CommonResult;
import com.bm.letaiji.R;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.util.Util;

import java.util.HashMap;

/**
 * 系统消息详情
 */
public class SystemMsgDetailAc extends BaseActivity {
	private TextView tv_title,tv_data,tv_content;
	private String msgId;
	MessageInfo msgInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_sysmsgdetail);
		setTitleName("系统消息");
		initView();
	}
	
	public void initView(){
		tv_title=findTextViewById(R.id.tv_title);
		tv_data=findTextViewById(R.id.tv_data);
		tv_content=findTextViewById(R.id.tv_content);
		initData();
	}
	
	public void initData(){
		// The id is read from the extra and sent unchanged as "messageId"; a missing extra gives
		// null.
		msgId=getIntent().getStringExtra("msgId");
		HashMap<String,String>map=new HashMap<String,String>();
		map.put("messageId", msgId);
		showProgressDialog();
		DiagramService.getInstance().getSystemMsgDetail(map, new ServiceCallback<CommonResult<MessageInfo>>() {
			
			@Override
			public void error(String msg) {
				hideProgressDialog();
				dialogToast(msg);
			}
			
			@Override
			public void done(int what, CommonResult<MessageInfo> obj) {
				hideProgressDialog();
				if(obj.data!=null){
					msgInfo=obj.data;
					if(msgInfo!=null){
						tv_title.setText(getNullData(msgInfo.messageTitle));
						// The push time is parsed with the pattern yyyy/MM/dd HH:mm:ss and
						// rewritten with the year, month and day separated by Chinese characters,
						// followed by hours and minutes, so the seconds are dropped.
						tv_data.setText(Util.toString(getNullData(msgInfo.pushTime), "yyyy/MM/dd HH:mm:ss", "yyyy年MM月dd   HH:mm"));
						tv_content.setText(getNullData(msgInfo.detail));
					}
				}
			}
		});
	}
}

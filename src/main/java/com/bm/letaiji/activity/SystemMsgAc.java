/*
 * Shows the current user's system messages in a list and opens the detail screen for a tapped
 * message. Each time the screen resumes, initView rebinds the item click listener and initData
 * asks the service for the messages again. The response replaces the contents of the shared list
 * field, and the click handler reads that same list by position to get the message id it passes on
 * as the "msgId" extra.
 */
package com.bm.letaiji.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.MessageAdapter;
import com.bm.entity.MessageInfo;
import com.bm.entity.res.CommonListResult;
import com.bm.letaiji.R;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 系统消息
 */
public class SystemMsgAc extends BaseActivity {
	private Context context;
	private ListView list_sysmsg;
	Intent intent;
	/**
	 * Shared between the service callback, which fills it, and the click handler, which reads it
	 * by position, so the adapter must be built on this same list.
	 */
	ArrayList<MessageInfo> list=new ArrayList<MessageInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_systemmsg);
		setTitleName("系统消息");
		context = this;
		initView();
	}
	@Override
	protected void onResume() {
		// onCreate has already called initView, so the first showing loads the messages twice;
		// later resumes reload them, for example after returning from the detail screen.
		super.onResume();
		initView();
	}

	public void initView(){
		list_sysmsg=(ListView)findViewById(R.id.list_sysmsg);
		list_sysmsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				final String msgId=list.get(position).messageId;
				intent=new Intent(context, SystemMsgDetailAc.class);
				intent.putExtra("msgId", msgId);
				startActivity(intent);
			}
		});
		initData();
	}
	
	public void initData(){
		HashMap<String,String>map=new HashMap<String,String>();
		// Expects a logged-in user, because the request is keyed by the current user's id.
		map.put("userId", App.getInstance().getCurrentUser().userId);
		showProgressDialog();
		DiagramService.getInstance().getSystemMsg(map, new ServiceCallback<CommonListResult<MessageInfo>>() {
			
			@Override
			public void error(String msg) {
				hideProgressDialog();
				dialogToast(msg);
			}
			
			@Override
			public void done(int what, CommonListResult<MessageInfo> obj) {
				hideProgressDialog();
				// Clearing before adding makes a reload replace the rows instead of appending
				// duplicates; when data is null, the previous rows and adapter stay as they were.
				if(obj.data!=null){
					list.clear();
					list.addAll(obj.data);
					MessageAdapter adapter=new MessageAdapter(context, list);
					list_sysmsg.setAdapter(adapter);
				}
			}
		});
	}
}

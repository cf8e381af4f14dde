/*
 * Shows the system-message summary row and opens SystemMsgAc on tap. The latest values passed to
 * refush are kept in fields, and showData renders them whenever the text views exist.
 */
package com.bm.letaiji.fm;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.letaiji.R;
import com.bm.letaiji.activity.SystemMsgAc;

/**
 * 消息：系统消息入口，显示未读数与最近推送时间。
 */
@SuppressLint("NewApi")
public class MessageFm extends Fragment {
	private TextView tv_content, tv_pushtime;

	/**
	 * MainAc 可能在视图建好前调用 refush，先记下，onCreateView 时再显示。
	 */
	private String unreadCount = "0";
	private String pushTime = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_msg, container, false);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_pushtime = (TextView) view.findViewById(R.id.tv_pushtime);
		view.findViewById(R.id.ll_Msg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SystemMsgAc.class));
			}
		});
		showData();
		return view;
	}

	/**
	 * 更新未读消息数和最近推送时间
	 */
	public void refush(String unreadCount, String pushTime) {
		this.unreadCount = unreadCount;
		this.pushTime = pushTime;
		showData();
	}

	private void showData() {
		// Before onCreateView the views are null. The values stay stored and are shown once the
		// view is built.
		if (tv_content == null) {
			return;
		}
		// Empty or "0" counts as no unread messages; "3", for example, shows "3条未读消息".
		if (TextUtils.isEmpty(unreadCount) || "0".equals(unreadCount)) {
			tv_content.setText("暂无未读消息");
		} else {
			tv_content.setText(unreadCount + "条未读消息");
		}
		tv_pushtime.setText(pushTime == null ? "" : pushTime);
	}
}

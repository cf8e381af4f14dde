/*
 * Shows system messages. BaseAd calls setConvertView per row, which reuses the holder from the
 * row's tag and sets the title, the push time converted by Util.toString, the detail text, and an
 * unread marker driven by readFlag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.entity.MessageInfo;
import com.bm.letaiji.R;
import com.bm.util.Util;

import java.util.List;

public class MessageAdapter extends BaseAd<MessageInfo> {

	public MessageAdapter(Context context, List<MessageInfo> msg) {
		super();
		setActivity(context, msg);
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ItemView itemView;
		// Views are found only when a row is inflated; later binds get them from the tag.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_list_systemmsg, null);
			itemView.tv_sysmsg_title = (TextView) convertView.findViewById(R.id.tv_sysmsg_title);
			itemView.tv_sysmsg_time = (TextView) convertView.findViewById(R.id.tv_sysmsg_time);
			itemView.tv_sysmsg_content = (TextView) convertView.findViewById(R.id.tv_sysmsg_content);
			itemView.img_flag = (ImageView) convertView.findViewById(R.id.img_flag);
			itemView.ll_sysMsg = (LinearLayout) convertView.findViewById(R.id.ll_sysMsg);
			
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		
		MessageInfo msg = mList.get(position) ;
		itemView.tv_sysmsg_title.setText(getNullData(msg.messageTitle));
		itemView.tv_sysmsg_time.setText(Util.toString(getNullData(msg.pushTime), "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
		itemView.tv_sysmsg_content.setText(getNullData(msg.detail));
		
		// "1" hides the marker and "0" shows it. An empty or any other readFlag leaves the
		// visibility as the recycled row had it, or as the layout sets it on a fresh row.
		if (!TextUtils.isEmpty(msg.readFlag) && msg.readFlag.equals("1")) {
			itemView.img_flag.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(msg.readFlag) && msg.readFlag.equals("0")) {
			itemView.img_flag.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	class ItemView {
		private TextView tv_sysmsg_title;
		private TextView tv_sysmsg_time;
		private TextView tv_sysmsg_content;
		private ImageView img_flag;
		
		private LinearLayout ll_sysMsg;
	}

}

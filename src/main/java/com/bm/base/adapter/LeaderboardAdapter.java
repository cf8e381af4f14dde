/*
 * Shows a ranking of users. BaseAd calls setConvertView per row, which reuses the holder from the
 * row's tag and sets name, address, total hours, rank number, avatar, a medal image by rank and a
 * sex icon. The rank comes only from the list position, so the list must already be in ranking
 * order.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.entity.User;
import com.bm.letaiji.R;
import com.bm.widget.RoundImageViewSize;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LeaderboardAdapter extends BaseAd<User> {

	public LeaderboardAdapter(Context context, List<User> msg) {
		super();
		setActivity(context, msg);
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ItemView itemView;
		
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_list_leaderboard, null);
			
			itemView.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			itemView.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			itemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			itemView.tv_leader = (TextView) convertView.findViewById(R.id.tv_leader);
			itemView.rdimg_headpic = (RoundImageViewSize) convertView.findViewById(R.id.rdimg_headpic);
			itemView.img_color = (ImageView) convertView.findViewById(R.id.img_color);
			itemView.img_sex = (ImageView) convertView.findViewById(R.id.img_sex);
			itemView.ll_leaderboard = (LinearLayout) convertView.findViewById(R.id.ll_leaderboard);
			
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		
		
		final User info = mList.get(position);
		itemView.tv_nickname.setText(getNullData(info.userName));
		itemView.tv_address.setText(getNullData(info.address1));
		itemView.tv_time.setText(getNullData(info.timeTotal) + "小时");
		// Evaluated left to right: position 0 gives 0+1 = 1, then "1", so ranks start at 1.
		itemView.tv_leader.setText(position+1+"");
		// The avatar loads asynchronously with App's teacher image options.
		ImageLoader.getInstance().displayImage(info.image, itemView.rdimg_headpic, App.getInstance().getTeacherImageOptions());
		// Positions 0, 1 and 2 get the paih1, paih2 and paih3 images; every later row gets paih4.
		if(position == 0){
			itemView.img_color.setImageResource(R.drawable.paih1);
		}else if(position == 1){
			itemView.img_color.setImageResource(R.drawable.paih2);
		}else if(position == 2){
			itemView.img_color.setImageResource(R.drawable.paih3);
		}else{
			itemView.img_color.setImageResource(R.drawable.paih4);
		}
		// sex must be non-null; "0" shows the man icon and any other value shows the woman icon.
		if(info.sex.equals("0")){
			itemView.img_sex.setImageResource(R.drawable.man);
		}else{
			itemView.img_sex.setImageResource(R.drawable.woman);
		}
		return convertView;
	}
	
	class ItemView {
		private TextView tv_nickname;
		private TextView tv_address;
		private TextView tv_time;
		private TextView tv_leader;
		
		private RoundImageViewSize rdimg_headpic;
		private ImageView img_sex;
		private ImageView img_color;
		
		private LinearLayout ll_leaderboard;
	}

}

/*
 * Shows comment rows. BaseAd supplies the inflater and list and calls setConvertView, which fills
 * a holder cached in the row's tag with the author name, time, text, read-only star rating and a
 * grid of pictures. Tapping a picture opens ImageViewActivity with the whole picture list and the
 * tapped index.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.entity.Comment;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.ImageViewActivity;
import com.bm.util.Util;
import com.bm.widget.FuGridView;

import java.util.List;

public class CommentAdapter extends BaseAd<Comment> {

	/**
	 * Replaced on every bind, so it refers only to the adapter of the row bound last.
	 */
	private PicAdapter picAdapter;

	public CommentAdapter(Context context, List<Comment> msg) {
		super();
		setActivity(context, msg);
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ItemView itemView;

		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from the tag, so every field below must be set on every bind or old values show through.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_list_comment, null);
			itemView.tv_usernickname = (TextView) convertView.findViewById(R.id.tv_usernickname);
			itemView.tv_commtime = (TextView) convertView.findViewById(R.id.tv_commtime);
			itemView.tv_commcon = (TextView) convertView.findViewById(R.id.tv_commcon);
			itemView.room_ratingbar_comm = (RatingBar) convertView.findViewById(R.id.room_ratingbar_comm);
			itemView.gv_commpic = (FuGridView) convertView.findViewById(R.id.gv_commpic);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		
		// Final so the click listener below can capture this row's comment.
		final Comment info = mList.get(position);
		// Names longer than 5 characters show the first 5 plus "..", so "abcdefg" becomes
		// "abcde..". A null or empty name clears the text of the recycled row.
		if(info.userName!=null&&!"".equals(info.userName)){
			if(info.userName.length()>5){
				itemView.tv_usernickname.setText(info.userName.substring(0, 5)+"..");
			}else{
				itemView.tv_usernickname.setText(info.userName);
			}
		}else{
			itemView.tv_usernickname.setText("");
		}
		// Turns the dash form into the slash form.
		itemView.tv_commtime.setText(Util.toString(getNullData(info.lastUpdateDate), "yyyy/MM/dd HH:mm", "yyyy-MM-dd  HH:mm"));
		itemView.tv_commcon.setText(getNullData(info.commentContent));
		// serviceAvg must be a number string such as "4" or "4.5". Float.valueOf throws for null.
		itemView.room_ratingbar_comm.setRating(Float.valueOf(info.serviceAvg));
		itemView.room_ratingbar_comm.setIsIndicator(true);
		// A new picture adapter per bind, so a recycled grid does not show the pictures of the
		// comment it showed before.
		picAdapter = new PicAdapter(context, info.allMultiUrl);
		itemView.gv_commpic.setAdapter(picAdapter);		
		itemView.gv_commpic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(context,ImageViewActivity.class);  
				Bundle bundle=new Bundle();   
				// The opened screen gets the picture list and the tapped index under the keys
				// "images" and "position".
				bundle.putSerializable("images",info.allMultiUrl);   
				bundle.putInt("position",position);   
				intent.putExtras(bundle);   
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ItemView {
		private TextView tv_usernickname;
		private TextView tv_commtime;
		private TextView tv_commcon;
		private RatingBar room_ratingbar_comm;
		private LinearLayout ll_commimg;
		private ImageView img_findcurriculum;
		private FuGridView gv_commpic;
	}

}

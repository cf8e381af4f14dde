/*
 * Shows comments in a plain BaseAdapter list, one row per Comment, with the count, items and ids
 * read directly from the list given to the constructor. That list is held by reference, so each
 * call sees its current contents. getView inflates the row, fills a holder with the child views,
 * then writes a reference line, the author name, the content and the update time, and loads the
 * author image.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.entity.Comment;
import com.bm.letaiji.R;
import com.bm.util.Constant;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCommentAdapter extends BaseAdapter {
	private Context context;
	private List<Comment> list;

	public MyCommentAdapter(Context context, List<Comment> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView = null;
		if (itemView == null) {
			itemView = new ItemView();
			// Inflating with a null parent means the row root's layout parameters from XML are not
			// resolved against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_mycomment, null);
			itemView.tv_typeName = (TextView) convertView
					.findViewById(R.id.tv_typeName);
			itemView.img_mycomment_url = (ImageView) convertView
					.findViewById(R.id.img_mycomment_url);
			itemView.tv_myComment_title = (TextView) convertView
					.findViewById(R.id.tv_myComment_title);

			itemView.tv_myComment_content = (TextView) convertView
					.findViewById(R.id.tv_myComment_content);
			itemView.tv_mycomment_time = (TextView) convertView
					.findViewById(R.id.tv_mycomment_time);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		Comment info = list.get(position);
		// Stays empty when commentType matches none of the three Constant values, so only the
		// reference name is shown.
		String strReference="";
		// When commentType is null the type label is not written at all and keeps whatever text it
		// already had.
		if(info.commentType!=null){
			if (info.commentType.equals(Constant.commentTypeStadium)) {
				strReference="场馆名称:";
			} else if(info.commentType.equals(Constant.commentTypeCurriculum)){
				strReference="课程名称:";
			}else if(info.commentType.equals(Constant.commentTypeTeacher)){
				strReference="老师名称:";
			}
		// A null referenceName blanks the label; otherwise the prefix chosen above is put in front
		// of the name, so a stadium comment shows the stadium prefix followed by the stadium name.
		itemView.tv_typeName.setText(info.referenceName==null?"":strReference+info.referenceName);
		}
		itemView.tv_myComment_title.setText(info.userName);
		itemView.tv_myComment_content.setText(info.commentContent);
		// The update time is passed to Util.toString together with a slash pattern and a dash
		// pattern, both including hours and minutes.
		itemView.tv_mycomment_time.setText(Util.toString(info.lastUpdateDate,
				"yyyy/MM/dd HH:mm", "yyyy-MM-dd  HH:mm"));
		ImageLoader.getInstance().displayImage(info.userImg,
				itemView.img_mycomment_url, App.getInstance().getListViewDisplayImageOptions());
		return convertView;
	}

	class ItemView {
		private ImageView  img_mycomment_url;
		private TextView tv_myComment_title;
		private TextView tv_myComment_content;
		private TextView tv_mycomment_time;
		private TextView tv_typeName;
	}
}

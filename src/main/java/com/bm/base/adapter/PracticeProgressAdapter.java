/*
 * Lists practice progress per category. Each row shows the type and arts names, then either hours
 * or a calorie total depending on the type string given at construction, and a NumberSeekBar
 * filled from the item's percent. Rows are built through BaseAd's setConvertView with a tag
 * holder, and every bind restyles the bar and sets its progress again.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.entity.MyLXFLEntity;
import com.bm.letaiji.R;
import com.bm.widget.NumberSeekBar;

import java.util.List;

/**
 * 修炼进度
 * 
 */
public class PracticeProgressAdapter extends BaseAd<MyLXFLEntity> {
	/**
	 * Fixed at construction; it decides for every row whether time or calorie text is shown.
	 */
	private String type;

	public PracticeProgressAdapter(Context context, List<MyLXFLEntity> prolist,String type) {
		setActivity(context, prolist);
		this.type=type;
	}

	@Override
	protected View setConvertView(View convertView, int position) {

		ItemView itemView;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_list_practice_sort, null);
			itemView.tv_zs = (TextView) convertView.findViewById(R.id.tv_zs);
			itemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			itemView.pb = (NumberSeekBar) convertView.findViewById(R.id.nc);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		MyLXFLEntity model = mList.get(position);
		
		// The type name and the arts name are shown on two lines in a single text view.
		itemView.tv_zs.setText(model.diagramTypeName+"\n"+model.artsName);
		
		// Only an exact match with the time label shows hours with the timer icon; any other type,
		// including null, shows the total with a calorie suffix.
		if("时间".equals(type)){
			itemView.tv_time.setText(model.exerciseHour +"小时");
			itemView.tv_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timer1, 0, 0, 0);
		}else{
			itemView.tv_time.setText(model.expendTotal+"大卡");
		}
		
		// The bar's text size, colour and paddings are applied again on each bind, including for
		// recycled rows.
		itemView.pb.setTextSize(30);
		itemView.pb.setTextColor(Color.WHITE);
		itemView.pb.setMyPadding(10, 10, 10, 10);
		itemView.pb.setImagePadding(0, 1);
		itemView.pb.setTextPadding(-8, 0);
		// A null percent counts as 0, and the value is then scaled by 1000, so "0.25" gives a
		// progress of 250; text that is not a number makes Float.valueOf throw
		// NumberFormatException.
		float percent = Float.valueOf( model.percent==null?"0":model.percent);
		itemView.pb.setProgress((int)(1000*percent));
		
		return convertView;
	}

	public class ItemView {
		private TextView tv_zs;
		private TextView tv_time;
		private TextView tv_continuous_day;
		private FrameLayout fm_buble, fm_jindu, fm_jindu_bg;
		private NumberSeekBar pb;

	}

}

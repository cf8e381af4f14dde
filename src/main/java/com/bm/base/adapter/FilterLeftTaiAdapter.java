/*
 * Lists DiagramType entries as rows with a name and an icon, and highlights the one row whose
 * position equals selectItem by its background, text colour and icon.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.entity.DiagramType;
import com.bm.letaiji.R;

import java.util.List;

public class FilterLeftTaiAdapter extends BaseAdapter {

	private List<DiagramType> list;
	private Context context;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1; 
	
	public FilterLeftTaiAdapter(List<DiagramType> list, Context context) {
		super();
		this.list = list;
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// With an empty list no row is built and null is returned.
		if (list != null && list.size() > 0) {
			ItemView itemView;
			if (convertView == null) {
				itemView = new ItemView();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_list_lefttai, null);
				itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				itemView.img_tai = (ImageView) convertView.findViewById(R.id.img_tai);
				convertView.setTag(itemView);
			} else {
				itemView = (ItemView) convertView.getTag();
			}
			
			// Both branches set background, text colour and icon, because a recycled row keeps the
			// look of the row it showed before.
			if(position == selectItem){
				convertView.setBackgroundColor(convertView.getResources().getColor(R.color.bg_color));
				itemView.tv_name.setTextColor(context.getResources().getColor(R.color.text_black));
				itemView.img_tai.setBackgroundResource(R.drawable.jin1);
			}else{
				itemView.tv_name.setTextColor(context.getResources().getColor(R.color.txt_msg_color));
				convertView.setBackgroundColor(Color.TRANSPARENT);
				itemView.img_tai.setBackgroundResource(R.drawable.jin2);
			}
			
			DiagramType model = list.get(position);
			itemView.tv_name.setText(model.typeName == null ? "" : model.typeName);
			view = convertView;
		}
		return view;
	}

	/**
	 * Stores the index only; rows change look the next time getView runs for them, such as after
	 * notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	class ItemView {
		private TextView tv_name;
		private ImageView img_tai;
	}

}

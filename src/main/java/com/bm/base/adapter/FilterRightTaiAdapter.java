package com.bm.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.entity.DiagramArts;
import com.bm.letaiji.R;

import java.util.List;

/**
 * Right-hand filter list of DiagramArts names, the twin of FilterLeftTaiAdapter. One row can be
 * highlighted as selected.
 */
public class FilterRightTaiAdapter extends BaseAdapter {

	private List<DiagramArts> list;
	private Context context;
	/**
	 * -1 means no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;

	public FilterRightTaiAdapter(List<DiagramArts> list, Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_righttai, null);
			itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		if (position == selectItem) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
			itemView.tv_name.setTextColor(context.getResources().getColor(R.color.text_black));
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			itemView.tv_name.setTextColor(context.getResources().getColor(R.color.txt_msg_color));
		}

		DiagramArts model = list.get(position);
		itemView.tv_name.setText(model.artsName == null ? "" : model.artsName);
		return convertView;
	}

	/**
	 * The new highlight shows only when rows are next bound through getView.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	class ItemView {
		private TextView tv_name;
	}

}

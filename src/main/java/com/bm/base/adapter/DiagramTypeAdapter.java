package com.bm.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.entity.DiagramType;
import com.bm.letaiji.R;

import java.util.List;

/**
 * Spinner rows showing the DiagramType names.
 */
public class DiagramTypeAdapter extends BaseAdapter {

	private List<DiagramType> list;
	private Context context;

	public DiagramTypeAdapter(List<DiagramType> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_filter, null);
			itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		DiagramType model = list.get(position);
		itemView.tv_name.setText(model.typeName == null ? "" : model.typeName);
		return convertView;
	}

	class ItemView {
		private TextView tv_name;
	}

}

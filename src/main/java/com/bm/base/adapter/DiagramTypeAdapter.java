/*
 * Binds each DiagramType to one text row of item_list_filter. Recycled rows are reused through a
 * tag holder, and a null typeName shows as an empty string.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.entity.DiagramType;
import com.bm.letaiji.R;

import java.util.List;

/**
 * Spinner rows showing the DiagramType names.
 */
public class DiagramTypeAdapter extends BaseAd<DiagramType> {

	public DiagramTypeAdapter(List<DiagramType> list, Context context) {
		super();
		// Must run here because BaseAd's no-arg constructor leaves the inflater and context null,
		// and setConvertView needs both.
		setActivity(context, list);
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ItemView itemView;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_list_filter, null);
			itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		itemView.tv_name.setText(getNullData(mList.get(position).typeName));
		return convertView;
	}

	class ItemView {
		private TextView tv_name;
	}

}

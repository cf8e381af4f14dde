/*
 * Rows of a list of DiagramArts names, showing each item's artsName, with one row marked as
 * selected. The row whose position equals selectItem gets the bg_color background and text_black
 * text, and every other row is transparent with txt_msg_color text.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.entity.DiagramArts;
import com.bm.letaiji.R;

import java.util.List;

/**
 * Right-hand filter list of DiagramArts names, the twin of FilterLeftTaiAdapter. One row can be
 * highlighted as selected.
 */
public class FilterRightTaiAdapter extends BaseAd<DiagramArts> {

	/**
	 * -1 matches no position, so no row is marked until setSelectItem is called.
	 */
	private int selectItem = -1;

	public FilterRightTaiAdapter(List<DiagramArts> list, Context context) {
		super();
		setActivity(context, list);
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ItemView itemView;
		// Inflated views carry their ItemView as a tag, so a recycled row skips findViewById.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_list_righttai, null);
			itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		// Both branches set the background and text colour because a recycled view may still show
		// the other state.
		if (position == selectItem) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
			itemView.tv_name.setTextColor(context.getResources().getColor(R.color.text_black));
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			itemView.tv_name.setTextColor(context.getResources().getColor(R.color.txt_msg_color));
		}

		itemView.tv_name.setText(getNullData(mList.get(position).artsName));
		return convertView;
	}

	/**
	 * Only stores the index; rows change the next time setConvertView draws them.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	class ItemView {
		private TextView tv_name;
	}

}

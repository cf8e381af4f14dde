/*
 * Presents practice records as a two-level expandable list: each MyLXEntity is a month group, and
 * its days list holds the MyLXChildEntity rows shown beneath it. Counts, group lookups and child
 * lookups all index into the single list passed in, so groups and children stay aligned with it.
 * Group rows show the month, minutes and total expenditure, with an arrow that reflects whether
 * the group is expanded. Child rows show the day, type name, minutes and total. Each row kind
 * keeps its own holder class as the view tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.entity.MyLXChildEntity;
import com.bm.entity.MyLXEntity;
import com.bm.letaiji.R;
import com.bm.util.Util;

import java.util.List;

public class PracticeExpandAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<MyLXEntity> list;

	public PracticeExpandAdapter(Context mContext, List<MyLXEntity> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's days list has to be non-null, because its size is the number of children.
		return list.get(groupPosition).days.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).days.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids start again at 0 in every group, so they identify a child only together with
		// its group position.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ItemViewParent itemViewParent = null;
		// Group and child views have different layouts and holder classes, so each method keeps
		// its own tag type on the views it creates.
		if (convertView == null) {
			itemViewParent = new ItemViewParent();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_practice_detail_expend, null);
			itemViewParent.tv_year = (TextView) convertView
					.findViewById(R.id.tv_year);
			itemViewParent.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			itemViewParent.tv_ka = (TextView) convertView
					.findViewById(R.id.tv_ka);
			itemViewParent.iv_arrow = (ImageView) convertView
					.findViewById(R.id.iv_arrow);

			convertView.setTag(itemViewParent);
		} else {
			itemViewParent = (ItemViewParent) convertView.getTag();
		}

		MyLXEntity monthRecord = list.get(groupPosition);
		// The month string is passed to Util.toString with a yyyy-MM pattern and a year-month
		// display pattern.
		itemViewParent.tv_year.setText(Util.toString(monthRecord.month,
				"yyyy-MM", "yyyy年MM月"));
		itemViewParent.tv_date.setText(monthRecord.exerciseMin);
		itemViewParent.tv_ka.setText(monthRecord.actualExpendTotal);
		// The arrow is set on every bind, so a recycled group view always matches the current
		// expansion state.
		if (isExpanded) {
			itemViewParent.iv_arrow.setImageResource(R.drawable.arraw_down);
		} else {
			itemViewParent.iv_arrow.setImageResource(R.drawable.arraw_up);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ItemView itemView = null;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_practice_detail, null);
			itemView.tv_yeard = (TextView) convertView
					.findViewById(R.id.tv_yeard);
			itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			itemView.tv_dated = (TextView) convertView
					.findViewById(R.id.tv_dated);
			itemView.tv_kad = (TextView) convertView.findViewById(R.id.tv_kad);

			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		// The same group index and child index used for the count select the day record, so the
		// displayed row matches getChild.
		MyLXChildEntity dayRecord = list.get(groupPosition).days.get(
				childPosition);
		itemView.tv_yeard.setText(dayRecord.day);
		itemView.tv_name.setText(dayRecord.diagramTypeName);
		
		
		
		itemView.tv_dated.setText(dayRecord.exerciseMin);
		itemView.tv_kad.setText(dayRecord.actualExpendTotal);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets clicks on day rows reach the list's child click handling.
		return true;
	}

	class ItemView {
		private TextView tv_yeard;
		private TextView tv_dated;
		private TextView tv_kad;
		private TextView tv_name;
	}

	/**
	 * Holds the child views of a month group row, separately from the day-row holder.
	 */
	class ItemViewParent {
		private TextView tv_year;
		private TextView tv_date;
		private TextView tv_ka;
		private ImageView iv_arrow;
	}
}

/*
 * Shows each City's name in a one-line row. The constructor hands context and list to BaseAd
 * through setActivity, and setConvertView relies on the mInflater and mList it provides, reusing
 * recycled rows through an ItemView holder kept in the tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.entity.City;
import com.bm.letaiji.R;

import java.util.List;

public class SearchCityAdapter extends BaseAd<City> {

	public SearchCityAdapter(Context context, List<City> msg) {
		setActivity(context, msg);
	}

	@Override
	protected View setConvertView(View view, int position) {
		ItemView item = null;
		// Inflates and looks up the text view only for a new row; recycled rows reuse the cached
		// holder.
		if (view == null) {
			item = new ItemView();
			view = mInflater.inflate(R.layout.item_list_city, null);
			item.text = (TextView) view.findViewById(R.id.text);
			view.setTag(item);
		} else {
			item = (ItemView) view.getTag();
		}

		City info = mList.get(position);
		item.text.setText(info.cityName);

		return view;
	}

	class ItemView {
		private TextView text;
	}

}

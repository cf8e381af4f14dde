/*
 * Binds a list of Model items to rows of the platform's one-line list layout through BaseAd, which
 * supplies mInflater and mList and calls setConvertView for each row.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.entity.Model;

import java.util.List;

public class CaseAdapter extends BaseAd<Model> {

	public CaseAdapter(Context context, List<Model> prolist) {
		super();
		setActivity(context, prolist);
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		// A fresh holder is built on every call; on a recycled row it is replaced by the one
		// stored in the tag at inflation.
		ItemView itemView = new ItemView();
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, null);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		Model model = mList.get(position);
		return convertView;
	}
	
	class ItemView {
		private TextView tv_oderdate;
		private TextView tv_orderId;
		private TextView tv_amout;
		private TextView tv_pickdate;
		private TextView tv_cardnumber;
	}

}

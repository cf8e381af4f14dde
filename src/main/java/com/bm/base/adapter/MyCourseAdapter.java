/*
 * Binds Curriculum records to list rows that show the course name, current price, struck-through
 * original price, distance and title image. Like the other BaseAd subclasses, it hands the context
 * and list over through setActivity, and then setConvertView builds or reuses a row holder and
 * fills it from mList. The isShow flag shows or hides the selection icon on all rows, and each
 * item's isSelect chooses between the checked and unchecked drawable.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.entity.Curriculum;
import com.bm.letaiji.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCourseAdapter extends BaseAd<Curriculum> {

	/**
	 * Read on each bind; it controls only whether the selection icon is visible, not which icon is
	 * drawn.
	 */
	public boolean isShow;

	public MyCourseAdapter(Context context, List<Curriculum> msg) {
		setActivity(context, msg);
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	@Override
	protected View setConvertView(View convertView, int position) {

		ItemView itemView;

		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_list_mycourse, null);
			itemView.tv_findcurriculum_address = (TextView) convertView
					.findViewById(R.id.tv_findcurriculum_address);
			itemView.tv_findcurriculum_price = (TextView) convertView
					.findViewById(R.id.tv_findcurriculum_price);
			itemView.tv_findcurriculum_memberprice = (TextView) convertView
					.findViewById(R.id.tv_findcurriculum_memberprice);
			// This is done only when the row is created; the recycled row keeps the flag on its
			// paint, so later binds do not set it again.
			itemView.tv_findcurriculum_memberprice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG); // 中间划线
			itemView.tv_findcurriculum_distanct = (TextView) convertView
					.findViewById(R.id.tv_findcurriculum_distanct);
			itemView.img_findcurriculum = (ImageView) convertView
					.findViewById(R.id.img_findcurriculum);
			itemView.img_editImgUrl = (ImageView) convertView
					.findViewById(R.id.img_editImgUrl);
			itemView.ll_findcurriculum = (LinearLayout)convertView.findViewById(R.id.ll_findcurriculum);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		Curriculum info = mList.get(position);
		if (info.isSelect) {
			itemView.img_editImgUrl.setImageResource(R.drawable.xuanzhong0);
		} else {
			itemView.img_editImgUrl.setImageResource(R.drawable.weixuan);
		}
		if (isShow()) {
			itemView.img_editImgUrl.setVisibility(View.VISIBLE);
		} else {
			itemView.img_editImgUrl.setVisibility(View.GONE);
		}
		itemView.tv_findcurriculum_address.setText(getNullData(info.courseName));
		itemView.tv_findcurriculum_address
				.setText(info.courseName == null ? "" : info.courseName);
		// The current price goes through getFormat with 0 and is cut to five characters plus two
		// dots when it is longer, so 123456 becomes 12345.. while 9999 is left as it is.
		String presentCost = getFormat(getNullData(info.presentCost), 0);
		if (presentCost.length() > 5) {
			presentCost = presentCost.substring(0, 5) + "..";
		}
		itemView.tv_findcurriculum_price.setText("￥" + presentCost);
		// The original price follows the same five-character rule before it is shown in the
		// struck-through view.
		String originalCost=getFormat(getNullData(info.originalCost), 0);
		if (originalCost.length() > 5) {
			originalCost = originalCost.substring(0, 5) + "..";
		}
		itemView.tv_findcurriculum_memberprice
				.setText("￥"+ originalCost);
		// A null distance leaves the field empty; otherwise the unit is appended, so 3.2 is shown
		// as 3.2km.
		itemView.tv_findcurriculum_distanct
				.setText(info.distance == null ? "" : info.distance + "km");

		ImageLoader.getInstance().displayImage(info.titleMultiUrl,
				itemView.img_findcurriculum, App.getInstance()
						.getListViewDisplayImageOptions());
		return convertView;
	}

	class ItemView {
		private TextView tv_findcurriculum_address;
		private TextView tv_findcurriculum_price;
		private TextView tv_findcurriculum_memberprice;
		private TextView tv_findcurriculum_distanct;
		private ImageView img_findcurriculum, img_editImgUrl;
		private LinearLayout ll_findcurriculum;
	}

}

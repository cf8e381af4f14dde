/*
 * Binds a list of Venue records to list rows that show the name, comment count, distance, address,
 * a star rating and a title image. The base class BaseAd supplies mInflater, mList and the
 * setConvertView hook, and the constructor hands the context and list to it through setActivity.
 * The isShow flag, changed through setShow, decides whether every row shows its selection icon,
 * while each Venue's own isSelect picks which icon is drawn. Rows read both values only when they
 * are bound, so a change shows once rows are rebound.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.entity.Venue;
import com.bm.letaiji.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCollectionAdapter extends BaseAd<Venue> {
	/**
	 * Read on every bind: true makes the selection icon visible on all rows, and false hides it
	 * with GONE so that it takes no space.
	 */
	public boolean isShow;

	public MyCollectionAdapter(Context context, List<Venue> msg) {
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
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are found once and kept in the tag; a recycled row reuses that holder
		// instead.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_list_mycollection,
					null);
			itemView.tv_findvenue_title = (TextView) convertView
					.findViewById(R.id.tv_findvenue_title);
			itemView.tv_findvenue_commentcount = (TextView) convertView
					.findViewById(R.id.tv_findvenue_commentcount);
			itemView.tv_findvenue_distanct = (TextView) convertView
					.findViewById(R.id.tv_findvenue_distanct);
			itemView.tv_findvenue_address = (TextView) convertView
					.findViewById(R.id.tv_findvenue_address);
			itemView.img_findvenue = (ImageView) convertView
					.findViewById(R.id.img_findvenue);
			itemView.img_editImgUrl = (ImageView) convertView
					.findViewById(R.id.img_editImgUrl);

			itemView.room_ratingbar = (RatingBar) convertView
					.findViewById(R.id.room_ratingbar);
			itemView.ll_findvenue = (LinearLayout)convertView.findViewById(R.id.ll_findvenue);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		Venue info = mList.get(position);
		// Both branches set an image, so a recycled row never keeps the previous venue's selection
		// state.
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
		itemView.tv_findvenue_title.setText(getNullData(info.stadiumName));
		itemView.tv_findvenue_commentcount.setText(getNullData(info.commentCount) + "评价");
		itemView.tv_findvenue_distanct.setText(getNullData(info.distance) + "km");
		itemView.tv_findvenue_address.setText(getNullData(info.address));
		// serviceAvg goes through getFormat with 0 and is then parsed as an integer, so the stars
		// are always whole; if the formatted text is not a plain integer, Integer.valueOf throws
		// NumberFormatException.
		itemView.room_ratingbar.setRating(Integer.valueOf(getFormat(
				info.serviceAvg, 0)));
		// Indicator mode makes the bar display-only, so a touch cannot change the shown rating.
		itemView.room_ratingbar.setIsIndicator(true);
		// ImageLoader loads the title image into the reused view using the shared list options
		// from App.
		ImageLoader.getInstance().displayImage(info.titleMultiUrl,
				itemView.img_findvenue, App.getInstance()
						.getListViewDisplayImageOptions());
		return convertView;
	}

	class ItemView {
		private TextView tv_findvenue_title;
		private TextView tv_findvenue_commentcount;
		private TextView tv_findvenue_distanct;
		private TextView tv_findvenue_address;
		private ImageView img_findvenue;
		private ImageView img_editImgUrl;
		private RatingBar room_ratingbar;
		private LinearLayout ll_findvenue;
	}
}

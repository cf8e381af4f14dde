/*
 * Renders venue comments as rows with the commenter's name, avatar, time, text and a read-only
 * star rating. setConvertView inflates a row only when none is recycled, caches its child views in
 * an ItemView tag, and then fills them from the Comment at that position. Text fields pass through
 * getNullData from BaseAd, and the time goes through Util.toString with a slash pattern and a dash
 * pattern.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.entity.Comment;
import com.bm.letaiji.R;
import com.bm.util.Util;
import com.bm.widget.RoundImageViewSize;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VenueDetailCommAdapter extends BaseAd<Comment> {

	public VenueDetailCommAdapter(Context context, List<Comment> msg) {
		setActivity(context, msg);
	}

	@Override
	protected View setConvertView(View view, int position) {
		ItemView item = null;
		if (view == null) {
			item = new ItemView();
			view = mInflater.inflate(R.layout.item_list_venuedetail_comm, null);
			item.tv_venue_nickname = (TextView) view
					.findViewById(R.id.tv_venue_nickname);
			item.tv_venue_time = (TextView) view
					.findViewById(R.id.tv_venue_time);
			item.tv_venue_con = (TextView) view.findViewById(R.id.tv_venue_con);
			item.ll_venue_comm = (LinearLayout) view
					.findViewById(R.id.ll_venue_comm);
			item.room_ratingbar = (RatingBar) view
					.findViewById(R.id.room_ratingbar);
			item.img_venuepic = (RoundImageViewSize) view
					.findViewById(R.id.img_venuepic);
			// Set once at inflation so users cannot change the stars. Recycled rows keep the
			// setting, so bind time does not repeat it.
			item.room_ratingbar.setIsIndicator(true);
			view.setTag(item);
		} else {
			item = (ItemView) view.getTag();
		}

		// The item comes from mList, which setActivity receives in the constructor.
		final Comment info = mList.get(position);

		item.tv_venue_nickname.setText(getNullData(info.userName));

		// Passes the date text to Util.toString with two patterns, one with slashes and one with
		// dashes, both down to the minute.
		item.tv_venue_time.setText(Util.toString(
				getNullData(info.lastUpdateDate), "yyyy/MM/dd HH:mm",
				"yyyy-MM-dd HH:mm"));

		item.tv_venue_con.setText(getNullData(info.commentContent));

		// The avatar uses the same display options as teacher images and loads into the round
		// image view.
		ImageLoader.getInstance().displayImage(info.userImg, item.img_venuepic,
				App.getInstance().getTeacherImageOptions());

		// A null average shows zero stars; a fractional one such as "4.5" shows part of a star.
		item.room_ratingbar.setRating(Float
				.valueOf(info.serviceAvg == null ? "0" : info.serviceAvg)
				.floatValue());

		// A serviceAvg that Float.valueOf cannot parse throws NumberFormatException before this
		// row is returned.
		return view;
	}

	class ItemView {
		private RoundImageViewSize img_venuepic;
		private LinearLayout ll_venue_comm;
		private RatingBar room_ratingbar;
		private TextView tv_venue_nickname, tv_venue_time, tv_venue_con;
	}

}

/*
 * Lists the courses offered at a venue. Each row shows name, current price, struck-through
 * original price and image. Tapping a row opens FindCurriculumDetailAc with the course id, course
 * name and this adapter's stadiumId. Rows are reused through an ItemView holder in the tag.
 * stadiumId is read when the row is clicked, not when it is bound.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.entity.Curriculum;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.find.FindCurriculumDetailAc;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VenueDetailCurriAdapter extends BaseAd<Curriculum> {

	/**
	 * Stays null until the caller assigns it. Every click sends whatever value it holds at that
	 * moment.
	 */
	public String stadiumId = null;

	public VenueDetailCurriAdapter(Context context, List<Curriculum> msg) {
		setActivity(context, msg);
	}

	@Override
	protected View setConvertView(View view, int position) {
		ItemView item = null;
		if (view == null) {
			item = new ItemView();
			view = mInflater.inflate(R.layout.item_list_venuedetail_curricu,
					null);
			item.ll_findvenue = (LinearLayout) view
					.findViewById(R.id.ll_findvenue);
			item.tv_findcurriculum_Name = (TextView) view
					.findViewById(R.id.tv_findcurriculum_Name);
			item.tv_findcurriculum_price = (TextView) view
					.findViewById(R.id.tv_findcurriculum_price);
			item.tv_findcurriculum_memberprice = (TextView) view
					.findViewById(R.id.tv_findcurriculum_memberprice);
			// ORing keeps the paint's existing flags and adds the strike-through. Because this
			// runs only at inflation, recycled rows already carry it.
			item.tv_findcurriculum_memberprice.getPaint().setFlags(
					item.tv_findcurriculum_memberprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 删除线
			item.img_findcurriculum = (ImageView) view
					.findViewById(R.id.img_findcurriculum);
			view.setTag(item);
		} else {
			item = (ItemView) view.getTag();
		}

		final Curriculum info = mList.get(position);
		item.tv_findcurriculum_Name.setText(getNullData(info.courseName));

		// Prices are shown as received after getNullData, with no rounding or shortening, unlike
		// RelatedCoursesAdpter.
		item.tv_findcurriculum_price.setText("￥"
				+ getNullData(info.presentCost));

		item.tv_findcurriculum_memberprice.setText("￥"
				+ getNullData(info.originalCost));

		ImageLoader.getInstance().displayImage(info.titleMultiUrl,
				item.img_findcurriculum,
				App.getInstance().getListViewDisplayImageOptions());
		// A new listener replaces the old one on every bind. It captures this position's info, so
		// a recycled row opens the course it now shows.
		item.ll_findvenue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						FindCurriculumDetailAc.class);
				intent.putExtra("courseId", info.courseId);
				// Sends the adapter-wide stadiumId, which is the same for every row.
				intent.putExtra("stadiumId", stadiumId);
				// The course name travels with the id, so the detail screen receives both.
				intent.putExtra("courseName", info.courseName);
				context.startActivity(intent);
			}
		});
		return view;
	}

	class ItemView {
		private LinearLayout ll_findvenue;
		// 课程
		private ImageView img_findcurriculum;
		private TextView tv_findcurriculum_Name, tv_findcurriculum_price,
				tv_findcurriculum_memberprice;
	}

}

/*
 * Lists the teachers at a venue. Each row shows name, round avatar and a sex icon. Tapping a row
 * opens FindTeacherDetailAc with the teacher's userId and this adapter's stadiumId. Views are
 * created once per row and cached in an ItemView tag, then filled from the Teacher at that
 * position on every bind.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.entity.Teacher;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.find.FindTeacherDetailAc;
import com.bm.widget.RoundImageViewSize;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VenueDetailTeachAdapter extends BaseAd<Teacher> {

	/**
	 * Null until the caller sets it; each click reads its value at that moment.
	 */
	public String stadiumId = null;

	public VenueDetailTeachAdapter(Context context, List<Teacher> msg) {
		setActivity(context, msg);
	}

	@Override
	protected View setConvertView(View view, int position) {
		ItemView item = null;
		if (view == null) {
			item = new ItemView();
			view = mInflater.inflate(R.layout.item_list_venuedetail_teacher,
					null);
			item.ll_findvenue = (LinearLayout) view
					.findViewById(R.id.ll_findvenue);
			item.tv_findteacher_NickName = (TextView) view
					.findViewById(R.id.tv_findteacher_NickName);
			item.img_findteacher = (RoundImageViewSize) view
					.findViewById(R.id.img_findteacher);
			item.img_findteacher_level = (ImageView) view
					.findViewById(R.id.img_findteacher_level);
			view.setTag(item);
		} else {
			item = (ItemView) view.getTag();
		}

		final Teacher info = mList.get(position);
		item.tv_findteacher_NickName.setText(getNullData(info.userName));
		ImageLoader.getInstance().displayImage(info.titleMultiUrl,
				item.img_findteacher,
				App.getInstance().getTeacherImageOptions());

		// A missing sex value defaults to "1", so it shows the woman icon.
		String sex = info.sex == null ? "1" : info.sex;

		// "1" selects the woman icon and "0" the man icon. Any other value leaves the image
		// untouched, so a recycled row keeps the icon of the teacher it showed before.
		if ("1".equals(sex)) {
			item.img_findteacher_level.setImageResource(R.drawable.woman);
		} else if ("0".equals(sex)) {
			item.img_findteacher_level.setImageResource(R.drawable.man);
		}
		// Rebound on each call so the click opens the teacher now shown in this row, not the one
		// the recycled view held before.
		item.ll_findvenue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FindTeacherDetailAc.class);
				// The detail screen receives the teacher's userId under the "teacherId" key.
				intent.putExtra("teacherId", info.userId);
				intent.putExtra("stadiumId", stadiumId);
				context.startActivity(intent);
			}
		});
		return view;
	}

	class ItemView {
		private LinearLayout ll_findvenue;
		// 教练
		private RoundImageViewSize img_findteacher;
		private TextView tv_findteacher_NickName;
		// 性别
		private ImageView img_findteacher_level;
	}

}

/*
 * Fills teacher rows. BaseAd calls setConvertView per row, which caches views in a holder on the
 * row's tag, then sets name, age, type name and sign, an avatar through ImageLoader with App's
 * teacher image options, a distance shown only for teachers with a venue name, and a sex icon.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.entity.Teacher;
import com.bm.letaiji.R;
import com.bm.widget.RoundImageViewSize;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindTeacherAdapter extends BaseAd<Teacher> {

	public FindTeacherAdapter(Context context, List<Teacher> msg) {
		super();
		setActivity(context, msg);
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ItemView itemView;

		// Views are found only on first inflation; recycled rows get the holder back from the tag,
		// so each field is reset on every bind below.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_list_findteacher, null);
			itemView.tv_findteacher_NickName = (TextView) convertView.findViewById(R.id.tv_findteacher_NickName);
			itemView.tv_findteacher_age = (TextView) convertView.findViewById(R.id.tv_findteacher_age);
			itemView.tv_findteacher_name = (TextView) convertView.findViewById(R.id.tv_findteacher_name);
			itemView.tv_findteacher_remark = (TextView) convertView.findViewById(R.id.tv_findteacher_remark);
			itemView.tv_findteacher_distanct = (TextView) convertView.findViewById(R.id.tv_findteacher_distanct);
			itemView.img_findteacher = (RoundImageViewSize) convertView.findViewById(R.id.img_findteacher);
			itemView.img_findteacher_level = (ImageView) convertView.findViewById(R.id.img_findteacher_level);
			itemView.ll_findteacher = (LinearLayout) convertView.findViewById(R.id.ll_findteacher);
			
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		Teacher info = mList.get(position);
		itemView.tv_findteacher_NickName.setText(getNullData(info.userName));
		itemView.tv_findteacher_age.setText(getNullData(info.age));
		itemView.tv_findteacher_name.setText(getNullData(info.diagramTypeName));
		itemView.tv_findteacher_remark.setText(getNullData(info.sign));
		// Visibility is set in both branches, since a recycled row may have hidden or shown the
		// distance for an earlier teacher. With a venue name and a null distance the text is
		// empty, otherwise it is the distance plus "km", such as "2.1km".
		if (!TextUtils.isEmpty(info.stadiumName)) {
			itemView.tv_findteacher_distanct.setVisibility(View.VISIBLE);
			itemView.tv_findteacher_distanct.setText((info.distance == null?"":info.distance+"km")); 
		} else {
			itemView.tv_findteacher_distanct.setVisibility(View.GONE);
		}
		// ImageLoader loads the avatar asynchronously into the round image view.
		ImageLoader.getInstance().displayImage(info.titleMultiUrl, itemView.img_findteacher, App.getInstance().getTeacherImageOptions());
		String sex = info.sex;
		// "1" shows the woman icon and "0" the man icon. Null or any other value clears the icon.
		if (sex != null && sex.equals("1")) {
			itemView.img_findteacher_level.setImageResource(R.drawable.woman);
		} else if (sex != null && sex.equals("0")) {
			itemView.img_findteacher_level.setImageResource(R.drawable.man);
		} else {
			// Clearing the drawable keeps a recycled row from showing the icon of the previous
			// teacher.
			itemView.img_findteacher_level.setImageDrawable(null);
		}
		return convertView;
	}

	class ItemView {
		private TextView tv_findteacher_NickName;
		private TextView tv_findteacher_age;
		private TextView tv_findteacher_name;
		private TextView tv_findteacher_remark;
		private TextView tv_findteacher_distanct;
		private RoundImageViewSize img_findteacher;
		private ImageView img_findteacher_level;
		private LinearLayout ll_findteacher;
	}

}

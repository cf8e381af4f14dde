/*
 * Binds followed Teacher records to list rows that show the name, age, a bracketed type name, a
 * signature, an optional distance, a round portrait and a sex icon. It extends BaseAd, which
 * supplies the inflater and the item list after setActivity. setConvertView creates or reuses a
 * holder of child views and rewrites every field from the item on each bind. The isShow flag and
 * each item's isSelect control the selection icon in the same way as in the other "my" list
 * adapters.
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

//我的关注的老师
public class MyTeacherAdapter extends BaseAd<Teacher> {

	/**
	 * Read on each bind; true makes the selection icon visible on every row, and false removes it
	 * with GONE.
	 */
	public boolean isShow;

	public MyTeacherAdapter(Context context, List<Teacher> msg) {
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
		// A new row inflates the layout and caches its child views in an ItemView tag; a recycled
		// row takes the cached holder back from its tag.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_list_myteach, null);

			itemView.tv_findteacher_NickName = (TextView) convertView
					.findViewById(R.id.tv_findteacher_NickName);
			itemView.tv_findteacher_age = (TextView) convertView
					.findViewById(R.id.tv_findteacher_age);
			itemView.tv_findteacher_name = (TextView) convertView
					.findViewById(R.id.tv_findteacher_name);
			itemView.tv_findteacher_remark = (TextView) convertView
					.findViewById(R.id.tv_findteacher_remark);
			itemView.tv_findteacher_distanct = (TextView) convertView
					.findViewById(R.id.tv_findteacher_distanct);

			itemView.img_findteacher = (RoundImageViewSize)convertView
					.findViewById(R.id.img_findteacher);
			itemView.img_findteacher_level = (ImageView) convertView
					.findViewById(R.id.img_findteacher_level);
			itemView.img_editImgUrl = (ImageView) convertView
					.findViewById(R.id.img_editImgUrl);
			itemView.ll_findteacher=(LinearLayout)convertView.findViewById(R.id.ll_findteacher);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		Teacher info = mList.get(position);
		itemView.tv_findteacher_NickName.setText(getNullData(info.userName));
		itemView.tv_findteacher_age.setText(getNullData(info.age));
		// The type name is wrapped in round brackets, so a value X is shown as (X).
		itemView.tv_findteacher_name.setText("("
				+ getNullData(info.diagramTypeName) + ")");
		itemView.tv_findteacher_remark.setText(getNullData(info.sign));
		// Distance is shown only when the teacher has a non-empty stadiumName; otherwise the view
		// is hidden. A present stadiumName with a null distance shows an empty field, and a
		// distance of 2 is shown as 2km.
		if (!TextUtils.isEmpty(info.stadiumName)) {
			itemView.tv_findteacher_distanct.setVisibility(View.VISIBLE);
			itemView.tv_findteacher_distanct.setText(info.distance == null ? ""
					: info.distance + "km");
		} else {
			itemView.tv_findteacher_distanct.setVisibility(View.GONE);
			}
		// The portrait uses getTeacherImageOptions rather than the list options the other rows
		// use.
		ImageLoader.getInstance().displayImage(info.titleMultiUrl,
				itemView.img_findteacher, App.getInstance().getTeacherImageOptions());
		String sex;
		// A null sex falls back to "1", so a teacher with no recorded sex gets the same icon as
		// "1".
		if (info.sex == null) {
			sex = "1";
		}else{
			sex=info.sex;
		}
		// Only "1" and "0" choose an icon; any other value clears it.
		if (sex.equals("1")) {
			/* 女 */
			itemView.img_findteacher_level.setImageResource(R.drawable.woman);
		} else if (sex.equals("0")) {
			/* 男 */
			itemView.img_findteacher_level.setImageResource(R.drawable.man);
		} else {
			itemView.img_findteacher_level.setImageDrawable(null);
		}
		// Both branches set an image, so a recycled row never carries over another teacher's
		// selection state.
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
		return convertView;
	}

	class ItemView {
		private TextView tv_findteacher_NickName;
		private TextView tv_findteacher_age;
		private TextView tv_findteacher_name;
		private TextView tv_findteacher_remark;
		private ImageView img_findteacher_level;
		private RoundImageViewSize img_findteacher;
		private ImageView img_editImgUrl;
		private TextView tv_findteacher_distanct;
		private LinearLayout ll_findteacher;
	}

}

/*
 * Binds a list of Curriculum entries to rows that show an image, the course name, the current and
 * original price, and the distance. getView inflates a row only when no recycled view is given,
 * caches its child views in an ItemView holder stored as the view's tag, and then fills every
 * field from the item at that position. Prices go through getFormat, rounded to whole units, and
 * are cut to five characters plus ".." before the currency sign is added.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.entity.Curriculum;
import com.bm.letaiji.R;
import com.bm.widget.TextViewStrikeThru;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class RelatedCoursesAdpter extends BaseAdapter {

	/**
	 * Only the reference given to the constructor is kept, so getCount and getView always read its
	 * current contents.
	 */
	private List<Curriculum> list;
	private Context context;

	public RelatedCoursesAdpter(Context context, List<Curriculum> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list passed to the constructor throws NullPointerException here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the slot, not the course, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemView itemView = null;
		// Child lookups happen once per inflated row; a recycled row gets its holder back from the
		// tag instead.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_relatedcourses, null);
			itemView.img_RelatedImgUrl = (ImageView) convertView
					.findViewById(R.id.img_RelatedImgUrl);
			itemView.tv_RelatedTitle = (TextView) convertView
					.findViewById(R.id.tv_RelatedTitle);
			itemView.tv_Related_price = (TextView) convertView
					.findViewById(R.id.tv_Related_price);
			itemView.tvst_Related_memberprice = (TextViewStrikeThru) convertView
					.findViewById(R.id.tvt_Related_memberprice);
			itemView.tv_Related_distanct = (TextView) convertView
					.findViewById(R.id.tv_Related_distanct);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		// 根据Item的位置取值
		final Curriculum info = list.get(position);
		ImageLoader.getInstance().displayImage(info.titleMultiUrl,
				itemView.img_RelatedImgUrl,
				App.getInstance().getListViewDisplayImageOptions());

		itemView.tv_RelatedTitle.setText(info.courseName == null ? ""
				: info.courseName);

		String presentCost = info.presentCost == null ? "" : info.presentCost;
		if (presentCost.length() > 0) {
			// Rounds to zero decimals, so "128.6" becomes "129"; text BigDecimal cannot parse
			// throws NumberFormatException out of getView.
			presentCost = getFormat(presentCost, 0);
		}
		// Keeps the row narrow: "123456" becomes "12345..", shown as "￥12345..".
		if (presentCost.length() > 5) {
			presentCost = presentCost.substring(0, 5) + "..";
		}
		itemView.tv_Related_price.setText("￥" + presentCost);

		String originalCost = info.originalCost == null ? "" : info.originalCost;
		if (originalCost.length() > 0) {
			originalCost = getFormat(originalCost, 0);
		}
		// The original price follows the same round-then-cut rule, so "99.5" shows as "￥100".
		if (originalCost.length() > 5) {
			originalCost = originalCost.substring(0, 5) + "..";
		}
		itemView.tvst_Related_memberprice.setText("￥" + originalCost);

		// A null distance leaves the field empty without the unit, while "3.2" shows as "3.2km".
		itemView.tv_Related_distanct
				.setText(info.distance == null ? "" : info.distance + "km");

		return convertView;
	}

	/**
	 * Holder for one row's child views, created with the row and reused whenever that row is
	 * recycled.
	 */
	class ItemView {
		private LinearLayout ll_findcurriculum;
		private ImageView img_RelatedImgUrl;
		private TextView tv_RelatedTitle, tv_Related_price,
				tv_Related_distanct;
		private TextViewStrikeThru tvst_Related_memberprice;
	}

	/**
	 * 格式化数字
	 * 
	 * @param scale
	 *            保留几位小数点用于四舍五入
	 */
	public static String getFormat(String str, int scale) {
		// Rounds to scale decimal places with ties away from zero: ("12.345", 2) gives "12.35",
		// ("2.5", 0) gives "3" and ("-2.5", 0) gives "-3". Input BigDecimal cannot parse throws
		// NumberFormatException.
		BigDecimal big = new BigDecimal(str);
		big = big.setScale(scale, BigDecimal.ROUND_HALF_UP);
		return big.toString();
	}

}

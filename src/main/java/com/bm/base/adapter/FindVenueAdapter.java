/*
 * Fills venue rows. BaseAd calls setConvertView per row, which reuses a view holder from the row's
 * tag and sets a shortened title and type name, comment count, distance, address, a read-only star
 * rating and a picture or a default image.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.entity.Venue;
import com.bm.letaiji.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindVenueAdapter extends BaseAd<Venue> {

	public FindVenueAdapter(Context context, List<Venue> msg) {
		super();
		setActivity(context, msg);
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ItemView itemView;
		
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_list_findvenue, null);
			itemView.tv_findvenue_title = (TextView) convertView.findViewById(R.id.tv_findvenue_title);
			itemView.tv_findvenue_name = (TextView) convertView.findViewById(R.id.tv_findvenue_name);
			itemView.tv_findvenue_commentcount = (TextView) convertView.findViewById(R.id.tv_findvenue_commentcount);
			itemView.tv_findvenue_distanct = (TextView) convertView.findViewById(R.id.tv_findvenue_distanct);
			itemView.tv_findvenue_address = (TextView) convertView.findViewById(R.id.tv_findvenue_address);
			itemView.img_findvenue = (ImageView) convertView.findViewById(R.id.img_findvenue);
			itemView.room_ratingbar = (RatingBar) convertView.findViewById(R.id.room_ratingbar);
			// Made read-only once at inflation; the setting stays with the recycled view.
			itemView.room_ratingbar.setIsIndicator(true);
			
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		
		// Prints the list size to standard output on every bind.
		System.out.println("mList="+mList.size());
		final Venue info = mList.get(position);
		// Titles over 8 characters keep 8 plus "...", so "ABCDEFGHIJ" becomes "ABCDEFGH...". A
		// null title reaches setText(null), which a TextView shows as empty.
		if(!TextUtils.isEmpty(info.stadiumName) && info.stadiumName.length()>8){
			itemView.tv_findvenue_title.setText(info.stadiumName.substring(0, 8)+"...");
		}else{
			itemView.tv_findvenue_title.setText(info.stadiumName);
		}

		// Type names over 5 characters keep 5 plus "..", so "ABCDEFG" becomes "ABCDE..".
		if(!TextUtils.isEmpty(info.diagramTypeName) && info.diagramTypeName.length()>5){
			itemView.tv_findvenue_name.setText(info.diagramTypeName.substring(0, 5)+"..");
		}else{
			itemView.tv_findvenue_name.setText(info.diagramTypeName);
		}
		// Count and distance go through getNullData with a fixed suffix appended, so a distance of
		// "1.2" shows "1.2km".
		itemView.tv_findvenue_commentcount.setText(getNullData(info.commentCount)+"评价");  
		itemView.tv_findvenue_distanct.setText(getNullData(info.distance)+"km");
		itemView.tv_findvenue_address.setText(getNullData(info.address));
		// Runs only for a non-empty serviceAvg. getFormat with 0 must give an integer string, or
		// Integer.valueOf throws. An empty value shows no stars.
		if(!TextUtils.isEmpty(info.serviceAvg)){
			itemView.room_ratingbar.setRating(Integer.valueOf(getFormat(info.serviceAvg, 0)));
		}else{
			// Resets the stars a recycled row may still show.
			itemView.room_ratingbar.setRating(0);
		}
		// An empty picture address sets the default drawable, so a recycled row does not keep
		// another venue's picture.
		if(!TextUtils.isEmpty(info.titleMultiUrl)){
			ImageLoader.getInstance().displayImage(info.titleMultiUrl, itemView.img_findvenue, App.getInstance().getListViewDisplayImageOptions());
		}else{
			itemView.img_findvenue.setImageResource(R.drawable.default_c);
		}
		
		
		return convertView;
	}
	
	class ItemView {
		private TextView tv_findvenue_title;
		private TextView tv_findvenue_name;
		private TextView tv_findvenue_commentcount;
		private TextView tv_findvenue_distanct;
		private TextView tv_findvenue_address;
		private ImageView img_findvenue;
		private RatingBar room_ratingbar;
	}

}

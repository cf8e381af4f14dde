/*
 * Fills course rows. BaseAd calls setConvertView per row, which caches views in a holder kept in
 * the row's tag and sets the course name, current and original price, distance and a picture
 * loaded by ImageLoader.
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

public class FindCurriculumAdapter extends BaseAd<Curriculum> {

	public FindCurriculumAdapter(Context context, List<Curriculum> msg) {
		super();
		setActivity(context, msg);
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ItemView itemView;
		
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_list_findcurriculum, null);
			
			itemView.tv_findcurriculum_address = (TextView) convertView.findViewById(R.id.tv_findcurriculum_address);
			itemView.tv_findcurriculum_price = (TextView) convertView.findViewById(R.id.tv_findcurriculum_price);
			itemView.tv_findcurriculum_memberprice = (TextView) convertView.findViewById(R.id.tv_findcurriculum_memberprice);
			// Set only at inflation because the flag stays on the recycled view; setFlags replaces
			// the paint's whole flag set, so the original price is drawn struck through.
			itemView.tv_findcurriculum_memberprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			itemView.tv_findcurriculum_distanct = (TextView) convertView.findViewById(R.id.tv_findcurriculum_distanct);
			itemView.img_findcurriculum = (ImageView) convertView.findViewById(R.id.img_findcurriculum);
			itemView.ll_findcurriculum = (LinearLayout) convertView.findViewById(R.id.ll_findcurriculum);
			
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		
		
		final Curriculum info = mList.get(position);
		// A null course name shows as empty text, so a recycled row does not keep the old name.
		itemView.tv_findcurriculum_address.setText(info.courseName == null?"":info.courseName);   
		String presentCost = getNullData(info.presentCost);
		presentCost = getFormat(presentCost, 0);
		// Both prices go through getNullData and getFormat with 0, then anything longer than 5
		// characters keeps 5 plus "..", so "123456" shows as "￥12345..".
		if(presentCost.length()>5){
			presentCost = presentCost.substring(0, 5)+"..";
		}
		itemView.tv_findcurriculum_price.setText("￥"+presentCost);
		String originalCost = getNullData(info.originalCost);
		originalCost = getFormat(originalCost, 0);
		if(originalCost.length()>5){
			originalCost = originalCost.substring(0, 5)+"..";
		}
		itemView.tv_findcurriculum_memberprice.setText("￥"+originalCost);
		// A null distance leaves the text empty; "3.5" shows as "3.5km".
		itemView.tv_findcurriculum_distanct.setText((info.distance == null?"":info.distance+"km"));  
		// The picture loads asynchronously with the list image options from App.
		ImageLoader.getInstance().displayImage(info.titleMultiUrl, itemView.img_findcurriculum, App.getInstance().getListViewDisplayImageOptions());
		
		return convertView;
	}
	
	class ItemView {
		private TextView tv_findcurriculum_address;
		private TextView tv_findcurriculum_price;
		private TextView tv_findcurriculum_memberprice;
		private TextView tv_findcurriculum_distanct;
		private ImageView img_findcurriculum;
		private LinearLayout ll_findcurriculum;
	}

}

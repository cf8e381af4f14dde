package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.letaiji.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

/**
 * Grid of picture thumbnails. A url made only of digits is a drawable id (see Constant.imgPhoto).
 */
public class PicAdapter extends BaseAd<String> {

	public PicAdapter(Context context, String[] urls) {
		super();
		setActivity(context, urls == null ? null : Arrays.asList(urls));
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ItemView itemView;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_gridview_pic, null);
			itemView.img_src = (ImageView) convertView.findViewById(R.id.img_src);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(imageUri(mList.get(position)), itemView.img_src,
				App.getInstance().getListViewDisplayImageOptions());
		return convertView;
	}

	/** The uri ImageLoader loads for url: a url made only of digits becomes "drawable://" + url. */
	static String imageUri(String url) {
		if (url != null && url.matches("\\d+")) {
			return "drawable://" + url;
		}
		return url;
	}

	class ItemView {
		private ImageView img_src;
	}
}

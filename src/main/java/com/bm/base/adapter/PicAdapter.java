package com.bm.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.app.App;
import com.bm.letaiji.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid of picture thumbnails. A url made only of digits is a drawable id (see Constant.imgPhoto).
 */
public class PicAdapter extends BaseAdapter {
	private Context context;
	private String[] urls;

	public PicAdapter(Context context, String[] urls) {
		super();
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_pic, null);
			itemView.img_src = (ImageView) convertView.findViewById(R.id.img_src);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		String url = urls[position];
		if (url != null && url.matches("\\d+")) {
			url = "drawable://" + url;
		}
		ImageLoader.getInstance().displayImage(url, itemView.img_src, App.getInstance().getListViewDisplayImageOptions());
		return convertView;
	}

	class ItemView {
		private ImageView img_src;
	}
}

/*
 * Feeds ImageTag items into single-image rows, where each item holds either an image string or a
 * flag marking it as the add tile. getView inflates the row, reads the item's string and flag, and
 * asks ImageLoader to show either that string or a bundled drawable. Both cases use the shared
 * list display options from App.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.app.App;
import com.bm.entity.ImageTag;
import com.bm.letaiji.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPhotoAdapter extends BaseAdapter {
	private List<ImageTag> list;
	private Context context;

	public MyPhotoAdapter(Context context, List<ImageTag> list) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView = null;
		if (itemView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_myphoto, null);
			itemView.img_myPhotoUrl = (ImageView) convertView
					.findViewById(R.id.img_myPhotoUrl);

			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		String myPhoto = list.get(position).getImageStr();
		// When isImgTag is true, the item's own string is ignored and the bundled drawable is
		// shown instead, so such an item needs no image string.
		boolean tag = list.get(position).isImgTag();
		if (tag == false) {
			ImageLoader.getInstance().displayImage(myPhoto,
					itemView.img_myPhotoUrl, App.getInstance()
							.getListViewDisplayImageOptions());
		} else {
			String imgstr = "drawable://" + R.drawable.tianjiathree;
			ImageLoader.getInstance().displayImage(imgstr,
					itemView.img_myPhotoUrl, App.getInstance()
							.getListViewDisplayImageOptions());
		}
		return convertView;
	}

	class ItemView {
		private ImageView img_myPhotoUrl;
	}
}

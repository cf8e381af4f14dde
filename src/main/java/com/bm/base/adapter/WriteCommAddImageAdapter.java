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

public class WriteCommAddImageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Only the constructor's reference is kept, so cells reflect the list's current order; a null
	 * list throws in getCount.
	 */
	private List<ImageTag> list;

	public WriteCommAddImageAdapter(Context context, List<ImageTag> list) {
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
		// The position is the id, so ids shift when images are removed or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// always inflate a fresh row instead of reusing convertView
		ItemView itemView = new ItemView();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_list_writecomm_addimg, null);
		itemView.img_Url = (ImageView) convertView
				.findViewById(R.id.img_Url);
		convertView.setTag(itemView);

		String myPhoto = list.get(position).getImageStr();
		// A false flag means a picked photo; a true flag marks the add tile.
		boolean tag = list.get(position).isImgTag();

		String imgstr = "";
		if (!tag) {
			imgstr = "file://" + myPhoto;
			ImageLoader.getInstance().displayImage(imgstr, itemView.img_Url,
					App.getInstance().getListViewDisplayImageOptions());
		} else {

			imgstr = "drawable://" + R.drawable.add;
			ImageLoader.getInstance().displayImage(imgstr, itemView.img_Url,
					App.getInstance().getListViewDisplayImageOptions());
		}

		return convertView;
	}

	class ItemView {
		private ImageView img_Url;
	}

}

/*
 * Builds a fresh ImageView for each page when the ViewPager asks for one, loads its url through
 * ImageLoader with the app's list placeholders, and removes it again in destroyItem. The page view
 * itself is the key object, which is why isViewFromObject compares by identity.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.app.App;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One ImageView page per url. A tap on a page goes to the OnItemClickListener with its position.
 * A url made only of digits is a drawable id, as in PicAdapter.
 */
public class ImagePagerAdapters extends PagerAdapter {

	public interface OnItemClickListener {
		void onItemClick(ImageView view, int position);
	}

	private Context context;
	private String[] imageUrls;
	private OnItemClickListener onItemClickListener;

	public ImagePagerAdapters(Context context, String[] imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(PicAdapter.imageUri(imageUrls[position]), imageView,
				App.getInstance().getListViewDisplayImageOptions());
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after the pages exist still
				// receives taps.
				if (onItemClickListener != null)
					onItemClickListener.onItemClick((ImageView) v, position);
			}
		});
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView that instantiateItem returned, so this removes exactly that
		// page.
		container.removeView((View) object);
	}
}

/*
 * A full-screen image viewer. It reads the image list and a start index from the intent and
 * normalises both. It then drives a ViewPager through ImagePagerAdapters, while a label shows the
 * current page number or an empty notice.
 */
package com.bm.letaiji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.adapter.ImagePagerAdapters;
import com.bm.letaiji.R;

/**
 * 全屏查看大图。extras: "images"（String[]，putSerializable）与 "position"（int，起始页）。点击图片关闭。
 */
public class ImageViewActivity extends Activity {
	private ViewPager vp_viewpager;
	private TextView text;
	private String[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The flags are set before setContentView so they apply to the window from the start.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ac_common_image_view);
		vp_viewpager = (ViewPager) findViewById(R.id.vp_viewpager);
		text = (TextView) findViewById(R.id.text);

		int position = 0;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			images = (String[]) bundle.getSerializable("images");
			position = bundle.getInt("position", 0);
		}
		// 没有图片（如场馆无图）时显示空页
		if (images == null) {
			images = new String[0];
		}
		// An index outside the list falls back to the first page. For example, position 5 with 3
		// images shows "1/3", and with no images every position becomes 0.
		if (position < 0 || position >= images.length) {
			position = 0;
		}

		ImagePagerAdapters adapter = new ImagePagerAdapters(this, images);
		adapter.setOnItemClickListener(new ImagePagerAdapters.OnItemClickListener() {
			@Override
			public void onItemClick(ImageView view, int position) {
				// Tapping any page closes the viewer, whatever its position.
				finish();
			}
		});
		vp_viewpager.setAdapter(adapter);
		vp_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		vp_viewpager.setCurrentItem(position);
		// setCurrentItem doesn't fire onPageSelected when the item is already current, as with
		// position 0, so the label is set directly.
		showIndex(position);
	}

	/**
	 * 页码，如 "2/5"
	 */
	private void showIndex(int position) {
		if (images.length == 0) {
			text.setText("暂无图片");
		} else {
			text.setText((position + 1) + "/" + images.length);
		}
	}
}

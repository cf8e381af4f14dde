/*
 * Shows the guide images in a ViewPager, with one dot per page beneath it. Page views and dots are
 * created in the same loop, so index i in pages, in views and in the dot row always refers to the
 * same page. onPageSelected relies on that to highlight the matching dot and to decide whether the
 * enter button shows.
 */
package com.bm.letaiji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.letaiji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：StartAc 在没有登录用户时打开。最后一页的按钮进入 MainAc 并关闭本页。
 */
public class GuideAc extends Activity {
	private ViewPager vp_guide;
	private LinearLayout ll_tops;
	private Button btn_dian;

	/**
	 * Both the page count and the dot count come from this array.
	 */
	private int[] pages = { R.drawable.page_a, R.drawable.page_b, R.drawable.page_c };
	private List<ImageView> views = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, since window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_grides);
		initView();
	}

	private void initView() {
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		ll_tops = (LinearLayout) findViewById(R.id.ll_tops);
		btn_dian = (Button) findViewById(R.id.btn_dian);

		for (int i = 0; i < pages.length; i++) {
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageResource(pages[i]);
			views.add(page);

			// 每页一个圆点
			ImageView dot = new ImageView(this);
			dot.setBackgroundResource(R.drawable.dot_item_with_view_pager);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 5 dp in pixels; at density 1.5 this is 7 px, because 7.5 is truncated.
			int margin = (int) (5 * getResources().getDisplayMetrics().density);
			lp.setMargins(margin, margin, margin, margin);
			ll_tops.addView(dot, lp);
		}
		// onPageSelected is not called for the initial page, so the first dot is marked here. The
		// button's state before the first swipe comes from the layout.
		ll_tops.getChildAt(0).setSelected(true);

		vp_guide.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Identity works because instantiateItem returns the page view itself as the key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same cached ImageView is added again when a page comes back. This only works
				// because destroyItem removed it from the container first, since a view that still
				// has a parent can't be added.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});

		vp_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < ll_tops.getChildCount(); i++) {
					ll_tops.getChildAt(i).setSelected(i == position);
				}
				// 只有最后一页显示进入按钮
				btn_dian.setVisibility(position == views.size() - 1 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		btn_dian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideAc.this, MainAc.class));
				// Finishing keeps the guide out of the back stack behind MainAc.
				finish();
			}
		});
	}
}

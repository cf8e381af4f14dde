/*
 * Shows a user's practice records in two tabs. One tab is an expandable list of every record, and
 * the other is a summary list fetched for a date range and a measure (time or calories). onCreate
 * calls initView, which fills the date labels with the current month, builds the measure menu and
 * then fires both requests; their callbacks replace the shared lists and rebuild the adapters. The
 * date labels are the shared state: the month arrows, the screening result and the measure menu
 * all read tv_start_data and tv_end_data to build the summary request, and expendOrtime carries
 * the chosen measure from one request to the next.
 */
package com.bm.letaiji.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.PracticeExpandAdapter;
import com.bm.base.adapter.PracticeProgressAdapter;
import com.bm.entity.Model;
import com.bm.entity.MyLXEntity;
import com.bm.entity.MyLXFLEntity;
import com.bm.entity.res.CommonListResult;
import com.bm.helper.UITools;
import com.bm.letaiji.R;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.bm.util.Util;
import com.bm.widget.DropDownLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PracticeDetailAc extends BaseActivity implements OnClickListener {

	/**
	 * Tab labels by position, filled in initView: 0 is the all tab and 1 the sort tab; switchTvsTo
	 * relies on this order.
	 */
	private TextView[] tab_tvs = new TextView[2];
	private TextView tv_all;
	private TextView tv_sort;
	private ExpandableListView lv_leftticket;
	private PracticeExpandAdapter practiceAdapter;

	private ImageView iv_z;
	private ImageView iv_y;
	private LinearLayout ll_all, ll_sort;
	private List<MyLXEntity> practiceList = new ArrayList<MyLXEntity>();
	private List<MyLXFLEntity> myLXFLEntities = new ArrayList<MyLXFLEntity>();
	private List<Model> sortList = new ArrayList<Model>();
	private Context context;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String startDate = "";
	private String endDate = "";
	private PracticeProgressAdapter pragressAdapter;
	/**
	 * Measure name returned by the screening screen, read only in onActivityResult, where any
	 * value other than 时间, null included, maps to expend code 2.
	 */
	private String type = "时间";
	private ListView lv_listSort;
	private TextView tv_end_data;
	private TextView tv_start_data;
	private LinearLayout ll_date;
	/**
	 * True while the all tab is visible; it decides whether a tap on the sort label switches tabs
	 * or toggles the measure menu.
	 */
	private boolean allTabShown = true;
	private TextView btn_scree;
	private DropDownLinearLayout ll_selact;
	/**
	 * Menu entries, one TextView each in ll_added_array; 时间 maps to expend code 1 and the other
	 * entry to 2.
	 */
	String[] types = { "时间","卡路里"};
	/**
	 * Measure of the last summary request, passed to PracticeProgressAdapter; the month arrows
	 * reuse it, so paging keeps the chosen measure.
	 */
	private String expendOrtime = "时间";
	private LinearLayout ll_added_array;
	/**
	 * On any message, reattaches practiceAdapter and expands one group per practiceList entry.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			lv_leftticket.setAdapter(practiceAdapter);
			for (int i = 0; i < practiceList.size(); i++) {
				lv_leftticket.expandGroup(i);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_practicedetail);
		context = this;
		setTitleName("详情");
		initView();
	}

	public void initView() {
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_sort = (LinearLayout) findViewById(R.id.ll_sort);
		ll_date = (LinearLayout) findViewById(R.id.ll_date);
		btn_scree = (TextView) findViewById(R.id.btn_scree);
		tv_start_data = (TextView) findViewById(R.id.tv_start_data);
		tv_end_data = (TextView) findViewById(R.id.tv_end_data);
		lv_listSort = (ListView) findViewById(R.id.lv_listSort);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_sort = (TextView) findViewById(R.id.tv_sort);

		iv_z = (ImageView) findViewById(R.id.iv_z);
		iv_y = (ImageView) findViewById(R.id.iv_y);

		ll_selact = (DropDownLinearLayout) findLinearLayoutById(R.id.ll_selact);
		ll_selact.setVisibility(View.GONE);

		ll_added_array = findLinearLayoutById(R.id.ll_added_array);
		iv_z.setOnClickListener(this);// 左月
		iv_y.setOnClickListener(this);// 右月
		tv_all.setOnClickListener(this);// 全部
		tv_sort.setOnClickListener(this);// 分类
		btn_scree.setOnClickListener(this);

		// Must run before the requests below, because they read the date labels this fills.
		getMonth();

		// Needs ll_added_array, which is assigned just above.
		for (int i = 0; i < types.length; i++) {
			addCommunityView(types[i]);
		}

		tab_tvs[0] = tv_all;
		tab_tvs[1] = tv_sort;
		tv_all.setSelected(true);
		lv_leftticket = (ExpandableListView) findViewById(R.id.lv_lefttticket);
		// Opens BeginDetailAc with the tapped child, taken from the group's days list at
		// childPosition; returning false leaves the event to the list's default handling.
		lv_leftticket.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent();
				intent.setClass(context, BeginDetailAc.class);
				intent.putExtra("info", practiceList.get(groupPosition).days
						.get(childPosition));
				startActivity(intent);
				return false;
			}
		});

		getData();
		// The first summary request uses expend 1, matching the initial expendOrtime of 时间.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getCurrentUser().userId);
		map.put("startTime", tv_start_data.getText().toString());
		map.put("endTime", tv_end_data.getText().toString());
		map.put("expend", "1");
		getDataForFL(map);
		// Expanding one group collapses all the others. This reads practiceAdapter, which exists
		// only after getData has received data.
		lv_leftticket.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < practiceAdapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						lv_leftticket.collapseGroup(i);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.tv_sort:
			// The first tap on the sort label switches to the sort tab; later taps while that tab
			// is showing open or close the measure menu instead.
			if (allTabShown) {
				// Collapses the groups before the list is hidden, so it shows collapsed when the
				// all tab returns.
				for (int i = 0; i < practiceList.size(); i++) {
					lv_leftticket.collapseGroup(i);
				}
				switchTvsTo(1);
				ll_all.setVisibility(View.GONE);
				lv_leftticket.setVisibility(View.GONE);
				ll_sort.setVisibility(View.VISIBLE);
				allTabShown = false;
			} else {
				if (ll_selact.isOppend()) {
					this.closeLayoutMenu();
				} else {
					this.openLayoutMenu();
				}
			}
			break;
		case R.id.tv_all:
			switchTvsTo(0);
			ll_all.setVisibility(View.VISIBLE);
			lv_leftticket.setVisibility(View.VISIBLE);
			ll_sort.setVisibility(View.GONE);
			allTabShown = true;
			break;
		case R.id.iv_z:
			// The previous month is derived from the start label: a range covering one whole month
			// becomes the first through last day of the month before.
			String start = tv_start_data.getText().toString();
			tv_start_data.setText(getPreviousMonthFirst(start));
			tv_end_data.setText(getPreviousMonthEnd(start));
			map.put("userId", App.getInstance().getCurrentUser().userId);
			map.put("startTime", tv_start_data.getText().toString());
			map.put("endTime", tv_end_data.getText().toString());
			map.put("expend", "时间".equals(expendOrtime) ? "1" : "2");
			getDataForFL(map);
			break;
		case R.id.iv_y:
			// The next month is derived from the end label, so even a custom screening range snaps
			// to a whole month after paging.
			String end = tv_end_data.getText().toString();
			tv_start_data.setText(getNextMonthFirst(end));
			tv_end_data.setText(getNextMonthEnd(end));
			map.put("userId", App.getInstance().getCurrentUser().userId);
			map.put("startTime", tv_start_data.getText().toString());
			map.put("endTime", tv_end_data.getText().toString());
			map.put("expend", "时间".equals(expendOrtime) ? "1" : "2");
			getDataForFL(map);
			break;
		case R.id.btn_scree:
			Intent intent = new Intent(this, ScreeningAc.class);
			// Request code 1; onActivityResult tests the result code, not this request code.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	private void switchTvsTo(int pos) {
		for (int i = 0; i < tab_tvs.length; i++) {
			tab_tvs[i].setSelected(pos == i);
		}
	}

	/**
	 * Fetches every practice record for the user. The list is cleared first; on an empty response
	 * no new adapter is built and nothing expands. Only group 0 is expanded, and the expand
	 * listener keeps the rest closed.
	 */
	private void getData() {
		practiceList.clear();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getCurrentUser().userId);
		showProgressDialog();
		UserService.getInstance().getDataAll(map,
				new ServiceCallback<CommonListResult<MyLXEntity>>() {
					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what,
							CommonListResult<MyLXEntity> obj) {
						hideProgressDialog();
						if (obj.data.size() > 0) {
							practiceList.addAll(obj.data);
							practiceAdapter = new PracticeExpandAdapter(
									PracticeDetailAc.this, practiceList);
							lv_leftticket.setAdapter(practiceAdapter);
							lv_leftticket.setGroupIndicator(null);
							lv_leftticket.expandGroup(0);
						}
					}
				});
	}

	/**
	 * 获取列表
	 */
	private void getDataForFL(HashMap<String, String> map) {
		// Posts the date range and expend code; on success it replaces myLXFLEntities and builds a
		// new adapter with the current expendOrtime. It never shows the progress dialog itself but
		// hides it, which also closes the dialog getData showed when both run from initView.
		UserService.getInstance().getDataFL(map,
				new ServiceCallback<CommonListResult<MyLXFLEntity>>() {
					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what,
							CommonListResult<MyLXFLEntity> obj) {
						hideProgressDialog();
						if (myLXFLEntities.size() > 0) {
							myLXFLEntities.clear();
						}
						myLXFLEntities.addAll(obj.data);
						pragressAdapter = new PracticeProgressAdapter(context,
								myLXFLEntities, expendOrtime);
						lv_listSort.setAdapter(pragressAdapter);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 with data refreshes; the returned dates overwrite the labels, and the
		// returned measure becomes expendOrtime for later paging.
		if (1 == resultCode && data != null) {
			startDate = data.getStringExtra("startDate");
			endDate = data.getStringExtra("endDate");
			type = data.getStringExtra("type");
			tv_start_data.setText(startDate);
			tv_end_data.setText(endDate);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", App.getInstance().getCurrentUser().userId);
			map.put("startTime", tv_start_data.getText().toString());
			map.put("endTime", tv_end_data.getText().toString());
			map.put("expend", "时间".equals(type) ? "1" : "2");
			expendOrtime = type;
			getDataForFL(map);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 取得下月中第一天
	public String getNextMonthFirst(String currentDate) {
		// Expects yyyy-MM-dd text. Adding a month first clamps the day to the next month's length
		// (day 31 into a 30-day month gives day 30), then day 1 is set, so the result is always
		// that month's first day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar lastDate = Calendar.getInstance();
		Date date = null;
		try {
			date = sdf.parse(currentDate);
		} catch (Exception e) {

		}
		lastDate.setTime(date);
		lastDate.add(Calendar.MONTH, 1);
		lastDate.set(Calendar.DATE, 1);
		return sdf.format(lastDate.getTime());
	}

	// 取得下月中最后一天
	public String getNextMonthEnd(String currentDate) {
		// Moves to day 1 of the next month, then roll steps DATE back without changing the month,
		// so day 1 wraps to that month's last day (30 in a 30-day month) rather than the previous
		// month's end.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar lastDate = Calendar.getInstance();
		Date date = null;
		try {
			date = sdf.parse(currentDate);
		} catch (Exception e) {

		}
		lastDate.setTime(date);
		lastDate.add(Calendar.MONTH, 1);
		lastDate.set(Calendar.DATE, 1);
		lastDate.roll(Calendar.DATE, -1);
		return sdf.format(lastDate.getTime());
	}

	/**
	 * Sets day 1 before stepping back a month, giving the first day of the previous month; expects
	 * yyyy-MM-dd text.
	 */
	public String getPreviousMonthFirst(String currentDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar lastDate = Calendar.getInstance();
		Date date = null;
		try {
			date = sdf.parse(currentDate);
		} catch (Exception e) {

		}
		lastDate.setTime(date);
		lastDate.set(Calendar.DATE, 1);
		lastDate.add(Calendar.MONTH, -1);
		return sdf.format(lastDate.getTime());
	}

	/**
	 * Last day of the previous month: step back a month, go to day 1, then roll DATE back, which
	 * wraps within that month to its final day (28 or 29 in February).
	 */
	public String getPreviousMonthEnd(String currentDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar lastDate = Calendar.getInstance();
		Date date = null;
		try {
			date = sdf.parse(currentDate);
		} catch (Exception e) {

		}
		lastDate.setTime(date);
		lastDate.add(Calendar.MONTH, -1);
		lastDate.set(Calendar.DATE, 1);
		lastDate.roll(Calendar.DATE, -1);
		return sdf.format(lastDate.getTime());
	}

	// 返回当前日期
	private String getNow() {
		// Builds year-month-day from the Date getters, adding 1900 to the year and 1 to the
		// zero-based month, and hands the text to Util.setDate.
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());
		now.add(Calendar.DAY_OF_YEAR, 0);
		Date resultDate = now.getTime();
		String str = Util.setDate(resultDate.getYear() + 1900 + "-"
				+ (resultDate.getMonth() + 1) + "-" + resultDate.getDate());
		return str;
	}

	/**
	 * 设置当前月
	 */
	public void getMonth() {
		// Fills the date labels with the current month. The end uses add rather than roll: the
		// first day of next month minus one day lands on this month's last day.
		Calendar lastDate = Calendar.getInstance();
		lastDate.set(Calendar.DATE, 1);
		String first = sdf.format(lastDate.getTime());
		Calendar monthEnd = Calendar.getInstance();
		monthEnd.set(Calendar.DATE, 1);
		monthEnd.add(Calendar.MONTH, 1);
		monthEnd.add(Calendar.DATE, -1);
		String last = sdf.format(monthEnd.getTime());
		tv_start_data.setText(first);
		tv_end_data.setText(last);
	}

	/**
	 * Adds one menu entry. Tapping it closes the menu, stores the measure in expendOrtime and
	 * re-requests the summary for the labelled range, with expend 1 for 时间 and 2 otherwise.
	 */
	private void addCommunityView(final String typeName) {
		TextView tv = new TextView(context);
		tv.setBackgroundResource(R.drawable.list_item_section_bg_sl);
		int pad = UITools.dip2px(15);
		tv.setPadding(pad, pad, pad, pad);
		tv.setText(typeName);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeLayoutMenu();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userId", App.getInstance().getCurrentUser().userId);
				map.put("startTime", tv_start_data.getText().toString());
				map.put("endTime", tv_end_data.getText().toString());
				map.put("expend", "时间".equals(typeName) ? "1" : "2");
				expendOrtime = typeName;
				getDataForFL(map);
			}
		});
		ll_added_array.addView(tv, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private void closeLayoutMenu() {
		ll_selact.postSlideUp();
	}

	private void openLayoutMenu() {
		ll_selact.postSlideDown();
	}
}

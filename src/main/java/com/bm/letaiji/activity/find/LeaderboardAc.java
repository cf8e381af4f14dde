/*
 * Shows a paged leaderboard that can be filtered by a user-level tab (all, "1", "2") and a period
 * tab (dateType "1" to "4"). Each tab click or pull-down resets the pager and calls
 * getLeaderboard, which sends the filters, the logged-in user's id and the next page number to
 * DiagramService.getRankList. The callback clears userlist on a first-page response, appends the
 * returned users, shows the ranking and refreshes the adapter, which shares that same userlist.
 * Pull-up asks for the following page without a reset, and row clicks open a user or teacher
 * detail screen.
 */
package com.bm.letaiji.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.LeaderboardAdapter;
import com.bm.entity.FindRankInfo;
import com.bm.entity.User;
import com.bm.entity.res.CommonResult;
import com.bm.helper.Pager;
import com.bm.letaiji.R;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaderboardAc extends BaseActivity implements View.OnClickListener {

	private Button btn_all, btn_user, btn_teacher;
	private TextView tv_day, tv_week, tv_month, tv_year;
	private LinearLayout ll_charts;
	private Context context;
	// 刷新控件
	private RefreshViewPD refresh_view;

	/**
	 * Paging state shared by every load: tab clicks and pull-down call setFirstPage before
	 * loading, and done() records the page fetched together with the number of users returned.
	 */
	public Pager pager = new Pager(10);
	private Button[] tab_buttons = new Button[3];
	private TextView[] tab_tvs = new TextView[4];

	/**
	 * An empty userLevel means no level filter, and dateType "1" matches the day tab that starts
	 * out selected.
	 */
	private String userLevel = "";
	private String dateType = "1";
	private ListView lv_leaderboard;
	/**
	 * The adapter holds this same list object, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	ArrayList<User> userlist = new ArrayList<User>();
	LeaderboardAdapter adapter;
	private TextView tv_rank, tv_charts;
	private String ranking;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_leaderboard);
		context = this;
		isHaveData(false);
		setTitleName("排行榜");
		initView();
	}

	private void initView() {
		lv_leaderboard = findListViewById(R.id.lv_leaderboard);

		ll_charts = (LinearLayout) findViewById(R.id.ll_charts);
		btn_all = (Button) findViewById(R.id.btn_all);
		btn_user = (Button) findViewById(R.id.btn_user);
		btn_teacher = (Button) findViewById(R.id.btn_teacher);
		tv_charts = findTextViewById(R.id.tv_charts);
		btn_all.setOnClickListener(this);
		btn_user.setOnClickListener(this);
		btn_teacher.setOnClickListener(this);

		tv_day = (TextView) findViewById(R.id.tv_day);
		tv_day.setOnClickListener(this);
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_week.setOnClickListener(this);
		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_month.setOnClickListener(this);
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_year.setOnClickListener(this);
		tv_rank = findTextViewById(R.id.tv_rank);
		tab_buttons[0] = btn_all;
		tab_buttons[1] = btn_user;
		tab_buttons[2] = btn_teacher;
		// The initial selection (all tab, day tab) matches the first request made with "" and "1".
		btn_all.setSelected(true);
		tab_tvs[0] = tv_day;
		tab_tvs[1] = tv_week;
		tab_tvs[2] = tv_month;
		tab_tvs[3] = tv_year;
		tv_day.setSelected(true);


		// 开始加载

		getLeaderboard("", "1");
		refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(lv_leaderboard);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {

			@Override
			public void onSnapToTop(int distance) {
				// Pull-down goes back to the first page so done() clears the old entries; pull-up
				// below keeps the pager and requests the page after the current one.
				pager.setFirstPage();
				getLeaderboard(userLevel, dateType);
			}

			@Override
			public void onSnapToBottom(int distance) {
				getLeaderboard(userLevel, dateType);

			}
		});
		lv_leaderboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tab's userLevel picks the screen; on the all tab the row's own userLevel
				// decides, with "1" going to the user screen and any other value to the teacher
				// screen. The row's userId is passed under "userId" or "teacherId".
				if (userLevel.equals("1")) {
					intent = new Intent(context, UserDetailAc.class);
					intent.putExtra("userId", userlist.get(position).userId);

					context.startActivity(intent);
				} else if (userLevel.equals("2")) {
					intent = new Intent(context, FindTeacherDetailAc.class);
					intent.putExtra("teacherId", userlist.get(position).userId);
					context.startActivity(intent);
				} else {
					if (userlist.get(position).userLevel.equals("1")) {
						intent = new Intent(context, UserDetailAc.class);
						intent.putExtra("userId", userlist.get(position).userId);
						context.startActivity(intent);
					} else {
						intent = new Intent(context, FindTeacherDetailAc.class);
						intent.putExtra("teacherId", userlist.get(position).userId);
						context.startActivity(intent);
					}
				}


			}
		});
		adapter = new LeaderboardAdapter(context, userlist);
		lv_leaderboard.setAdapter(adapter);

	}

	public void getLeaderboard(String userLevel, String dateType) {
		// On the last page no request is sent and only a toast shows, which is why every tab
		// switch calls setFirstPage before this.
		if (pager.isLastPage()) {
			toast("没有更多了!");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			//传空才是所有排行
			if (App.getInstance().getCurrentUser() != null) {
				map.put("userId", App.getInstance().getCurrentUser().userId);
			}

			// Leaving the key out entirely is how the all tab asks for every level.
			if (!userLevel.equals("")) {
				map.put("userLevel", userLevel);
			}
			map.put("dateType", dateType);
			map.put("pageNumber", pager.nextPageToStr());
			showProgressDialog();
			DiagramService.getInstance().getRankList(map, new ServiceCallback<CommonResult<FindRankInfo>>() {
				@Override
				public void error(String msg) {
					hideProgressDialog();
					dialogToast(msg);
					isHaveData(false);
				}

				@Override
				public void done(int what, CommonResult<FindRankInfo> result) {
					// nextPage() is read again here instead of being saved when the request was
					// built; when it is 1 the previous entries are dropped so a reset replaces the
					// list instead of appending to it.
					if (pager.nextPage() == 1) {
						userlist.clear();
					}
					// The count is 0 when data is null, so that page is still recorded as fetched.
					pager.setCurrentPage(pager.nextPage(), result.data != null ? result.data.userList.size() : 0);
					hideProgressDialog();
					if (result.data != null) {
						ranking = result.data.ranking;
						tv_rank.setText(ranking + "");
						if (result.data.userList.size() > 0) {
							userlist.addAll(result.data.userList);
						}

						isHaveData(true);
					} else {
						isHaveData(false);
					}
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each filter change resets paging before loading, so the response replaces the list
			// rather than extending it.
			case R.id.btn_all:
				userLevel = "";
				switchButtonTo(0);
				pager.setFirstPage();
				getLeaderboard(userLevel, dateType);
				ll_charts.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_user:
				userLevel = "1";
				switchButtonTo(1);
				pager.setFirstPage();
				getLeaderboard(userLevel, dateType);
				// On the user tab the chart row hides only for a logged-in user whose level is
				// "2"; a missing user or level keeps it visible.
				if (App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().userLevel != null && "2".equals(App.getInstance().getCurrentUser().userLevel)) {
					ll_charts.setVisibility(View.GONE);
				} else {
					ll_charts.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_teacher:
				userLevel = "2";
				switchButtonTo(2);
				pager.setFirstPage();
				getLeaderboard(userLevel, dateType);
				// The teacher tab mirrors the user tab: the row hides only when the logged-in
				// user's level is "1".
				if (App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().userLevel != null && "1".equals(App.getInstance().getCurrentUser().userLevel)) {
					ll_charts.setVisibility(View.GONE);
				} else {
					ll_charts.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_day:
				dateType = "1";
				switchTvsTo(0);
				pager.setFirstPage();
				getLeaderboard(userLevel, dateType);
				// The label above the ranking follows the selected period.
				tv_charts.setText("您今天的排行是 ");
				break;
			case R.id.tv_week:
				dateType = "2";
				switchTvsTo(1);
				pager.setFirstPage();
				getLeaderboard(userLevel, dateType);
				tv_charts.setText("您本周的排行是 ");
				break;
			case R.id.tv_month:
				dateType = "3";
				switchTvsTo(2);
				pager.setFirstPage();
				getLeaderboard(userLevel, dateType);
				tv_charts.setText("您本月的排行是 ");
				break;
			case R.id.tv_year:
				dateType = "4";
				switchTvsTo(3);
				pager.setFirstPage();
				getLeaderboard(userLevel, dateType);
				tv_charts.setText("您今年的排行是 ");
				break;
		}
	}

	/**
	 * Selects only the button at pos (0 all, 1 user, 2 teacher) and clears the others.
	 */
	private void switchButtonTo(int pos) {
		for (int i = 0; i < tab_buttons.length; i++) {
			tab_buttons[i].setSelected(pos == i);
		}
	}

	/**
	 * Selects only the period label at pos, 0 to 3 from day to year, and clears the rest.
	 */
	private void switchTvsTo(int pos) {
		for (int i = 0; i < tab_tvs.length; i++) {
			tab_tvs[i].setSelected(pos == i);
		}
	}
}

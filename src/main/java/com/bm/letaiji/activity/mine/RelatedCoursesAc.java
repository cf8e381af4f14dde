/*
 * Shows the current user's related courses as a tappable list. onCreate starts in the empty state
 * and calls initView, which wires row taps and sends the request. The handler fills the list when
 * the reply arrives. Tapping a row opens the course detail screen with that course's id and name.
 */
package com.bm.letaiji.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.RelatedCoursesAdpter;
import com.bm.entity.City;
import com.bm.entity.Curriculum;
import com.bm.entity.User;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.find.FindCurriculumDetailAc;
import com.bm.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RelatedCoursesAc extends BaseActivity {
	private Context context;
	private ListView list_RelatedCourses;
	RelatedCoursesAdpter relatedAdpter;
	City city;
	/**
	 * The click listener reads this field on every tap, so its positions match the rows of the
	 * adapter that the handler builds from the same list.
	 */
	private List<Curriculum> list = new ArrayList<Curriculum>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_mine_relatedcourses);
		this.setTitleName("所属课程");
		context = this;
		// The screen keeps the empty state until the handler receives at least one course.
		isHaveData(false);
		initView();

	}

	public void initView() {
		// The city must be read before getCourseData, which sends its lng and lat.
		city = App.getInstance().getCity();
		list_RelatedCourses = (ListView) findViewById(R.id.list_RelatedCourses);
		list_RelatedCourses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String courseId = list.get(position).courseId;
				// Rows whose courseId is null or empty do nothing when tapped.
				if (courseId != null && !"".equals(courseId)) {
					Intent intent = new Intent(context,
							FindCurriculumDetailAc.class);
					intent.putExtra("courseId", courseId);
					intent.putExtra("courseName", list.get(position).courseName);
					RelatedCoursesAc.this.context.startActivity(intent);
				}
			}

		});
		getCourseData();
	}

	public void getCourseData() {
		HashMap<String, String> map = new HashMap<String, String>();
		User user = App.getInstance().getCurrentUser();
		// With no logged-in user, no request is sent and no progress dialog is shown, so the empty
		// state from onCreate stays.
		if (user != null) {
			String userId = user.userId;
			map.put("longitude", String.valueOf(city.lng));
			map.put("latitude", String.valueOf(city.lat));
			map.put("userId", userId);
			showProgressDialog();
			HttpUtils.getRelatedCourse(context, map, handler);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 获取所属课程列表成功
			case 16:
				hideProgressDialog();
				// The reply replaces the field, not its contents, so the listener sees the new
				// list.
				list = (List<Curriculum>) msg.obj;
				if (list != null && list.size() > 0) {
					relatedAdpter = new RelatedCoursesAdpter(context, list);
					list_RelatedCourses.setAdapter(relatedAdpter);
					isHaveData(true);
				} else {
					isHaveData(false);
				}
				break;
			// 获取所属课程列表失败
			case 15:
				// Failure only hides the dialog, so whatever state was showing before stays.
				hideProgressDialog();

				break;
			default:
				break;
			}
		};
	};
}

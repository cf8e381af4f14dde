/*
 * Shows a "more" list of venues, courses or teachers, chosen by the intent extras pageTag and tag,
 * and opens the matching detail screen when a row is tapped. initView reads the city location and
 * the extras, then starts one load. Some loads post their result to the Handler and others use a
 * ServiceCallback. Every result replaces one of the three shared lists and installs a new adapter.
 * The click listener later reads that same list by position, so the load chosen and the list read
 * on click must agree.
 */
package com.bm.letaiji.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.FindCurriculumAdapter;
import com.bm.base.adapter.FindTeacherAdapter;
import com.bm.base.adapter.FindVenueAdapter;
import com.bm.entity.City;
import com.bm.entity.Curriculum;
import com.bm.entity.ParameterEntity;
import com.bm.entity.Teacher;
import com.bm.entity.User;
import com.bm.entity.Venue;
import com.bm.entity.res.CommonListResult;
import com.bm.letaiji.R;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更多场馆、课程、老师
 */
public class MoreInfoAc extends BaseActivity {

	private ListView list_more;

	private Context context;

	/**
	 * Each list is replaced, never appended to, by whichever load matches pageTage and tag; only
	 * one of the three is filled in a given screen.
	 */
	ArrayList<Venue> vlist = new ArrayList<Venue>();
	ArrayList<Curriculum> clist = new ArrayList<Curriculum>();
	ArrayList<Teacher> tlist = new ArrayList<Teacher>();

	/**
	 * Only the id for the current pageTage is read from the extras (stadiumId for 1, teacherId for
	 * 2, courseName otherwise); the other two stay empty strings.
	 */
	String teacherId = "";
	String stadiumId = "";
	String courseName = "";

	/**
	 * organizationId is filled only for the venue page's venue list; the location and city fields
	 * come from App's current city in initView.
	 */
	String organizationId = "";
	String longitude = "";
	String latitude = "";
	String cityName = "";
	String itemId = "";
	City city;

	int tag = 0;
	int pageTage = 0;

	/**
	 * The groups share values (tagAa, tagBa and tagCa are all 1; tagAb and tagBb are 2; tagAc and
	 * tagCb are 3), so a tag means something only together with its pageTage.
	 */
	public static final int tagAa = 1;// 要显示场馆
	public static final int tagAb = 2;// 要显示课程
	public static final int tagAc = 3;// 要显示老师

	public static final int tagBa = 1;// 要显示场馆
	public static final int tagBb = 2;// 要显示课程

	public static final int tagCa = 1;// 要显示场馆
	public static final int tagCb = 3;// 要显示老师

	/**
	 * Receives results posted by the HttpUtils calls: what 1 carries a teacher list, 5 and 18 a
	 * venue list and 16 a course list in obj, while 2, 6, 15 and 17 only close the progress
	 * dialog.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				hideProgressDialog();
				tlist = (ArrayList<Teacher>) msg.obj;
				// An empty result keeps whatever adapter the list already had and only shows the
				// notice.
				if (tlist.size() > 0) {
					FindTeacherAdapter adapter = new FindTeacherAdapter(
							context, tlist);
					list_more.setAdapter(adapter);
				} else {
					dialogToast("暂无老师");
				}
				break;
			case 2:
				hideProgressDialog();
				break;
			case 5:
				hideProgressDialog();
				vlist = (ArrayList<Venue>) msg.obj;
				if (vlist.size() > 0) {
					FindVenueAdapter adapter = new FindVenueAdapter(context,
							vlist);
					list_more.setAdapter(adapter);
				} else {
					dialogToast("暂无场馆");
				}
				break;
			case 6:
				hideProgressDialog();
				break;
			case 15:
				hideProgressDialog();
				break;
			case 16:
				hideProgressDialog();
				clist = (ArrayList<Curriculum>) msg.obj;
				if (clist.size() > 0) {
					FindCurriculumAdapter adapter = new FindCurriculumAdapter(
							context, clist);
					list_more.setAdapter(adapter);
				} else {
					dialogToast("暂无课程");
				}
				break;
			case 17:
				hideProgressDialog();
				break;
			case 18:
				hideProgressDialog();
				vlist = (ArrayList<Venue>) msg.obj;
				if (vlist.size() > 0) {
					FindVenueAdapter adapter = new FindVenueAdapter(context,
							vlist);
					list_more.setAdapter(adapter);
				} else {
					dialogToast("暂无场馆");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_moreinfo);
		context = this;
		initView();
	}

	public void initView() {
		// Coordinates become strings by concatenation, e.g. lat 31.2 gives "31.2", because every
		// request sends them as text.
		city = App.getInstance().getCity();
		latitude = city.lat + "";
		longitude = city.lng + "";
		cityName = city.cityName;
		list_more = (ListView) findViewById(R.id.list_more);
		// getInt returns 0 when an extra is absent, so a missing pageTag falls through to the
		// course branch below.
		tag = getIntent().getExtras().getInt("tag");
		pageTage = getIntent().getExtras().getInt("pageTag");
		if (pageTage == 1) {
			// 进来的是场馆
			stadiumId = getIntent().getExtras().getString("stadiumId");
			// Within the venue page, any tag other than 1 or 2 loads teachers.
			if (tag == tagAa) {
				setTitleName("更多场馆");
				organizationId = getIntent().getExtras().getString(
						"organizationId");
				getVenueList();
			} else if (tag == tagAb) {
				setTitleName("更多课程");
				getCurriculumByVenueId();
			} else {
				setTitleName("更多老师");
				getTeacherByVenueId();
			}
		} else if (pageTage == 2) {
			teacherId = getIntent().getExtras().getString("teacherId");
			if (tag == tagBa) {
				setTitleName("更多场馆");
				getStadiumByTeacherId();
			} else if (tag == tagBb) {
				setTitleName("更多课程");
				getCurriculumByTeacherId();
			}
		} else {
			courseName = getIntent().getExtras().getString("courseName");
			if (tag == tagCa) {
				setTitleName("更多场馆");
				getStadiumByCourseId();
			} else if (tag == tagCb) {
				setTitleName("更多老师");
				getTeacherByCourseId();
			}
		}
		list_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes the list behind the adapter chosen for the same pageTage and tag,
				// so this branch tree must stay in step with the one in initView. Items with a
				// null or empty id open nothing.
				Intent intent = null;
				if (pageTage == 1) {// 从找场馆进来的
					if (tag == tagAa) {
						itemId = vlist.get(position).stadiumId;
						if (itemId != null && !"".equals(itemId)) {
							intent = new Intent(context,
									FindVenueDetailAc.class);
							intent.putExtra("stadiumId", itemId);
						}
					} else if (tag == tagAb) {
						itemId = clist.get(position).courseId;
						if (itemId != null && !"".equals(itemId)) {
							intent = new Intent(context,
									FindCurriculumDetailAc.class);
							intent.putExtra("courseId", itemId);
							// The venue id from the intent is passed on so the course detail keeps
							// the venue context.
							intent.putExtra("stadiumId", stadiumId);
							intent.putExtra("courseName",
									clist.get(position).courseName);
						}
					} else {
						itemId = tlist.get(position).userId;
						if (itemId != null && !"".equals(itemId)) {
							intent = new Intent(context,
									FindTeacherDetailAc.class);
							intent.putExtra("teacherId", itemId);
							intent.putExtra("stadiumId", stadiumId);
						}
					}
				} else if (pageTage == 2) {
					if (tag == tagBa) {
						itemId = vlist.get(position).stadiumId;
						if (itemId != null && !"".equals(itemId)) {
							intent = new Intent(context,
									FindVenueDetailAc.class);
							intent.putExtra("stadiumId", itemId);
						}
					} else if (tag == tagBb) {
						itemId = clist.get(position).courseId;
						if (itemId != null && !"".equals(itemId)) {
							intent = new Intent(context,
									FindCurriculumDetailAc.class);
							intent.putExtra("courseId", itemId);
							intent.putExtra("courseName",
									clist.get(position).courseName);
						}
					}
				} else {// 从找课程进来的
					if (tag == tagCa) {
						itemId = vlist.get(position).stadiumId;
						if (itemId != null && !"".equals(itemId)) {
							intent = new Intent(context,
									FindVenueDetailAc.class);
							intent.putExtra("stadiumId", itemId);
						}
					} else if (tag == tagCb) {
						itemId = tlist.get(position).userId;
						if (itemId != null && !"".equals(itemId)) {
							intent = new Intent(context,
									FindTeacherDetailAc.class);
							intent.putExtra("teacherId", itemId);
						}
					}
				}
				// intent stays null when the id check fails or no branch matched, and then nothing
				// is started.
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 获取场馆列表
	 */
	public void getVenueList() {
		ParameterEntity pEntity = new ParameterEntity();
		pEntity.cityName = cityName;
		pEntity.longitude = longitude;
		pEntity.latitude = latitude;
		pEntity.organizationId = organizationId;
		// Only the first page is requested; the result arrives through handler as a venue list.
		pEntity.pageNumber = "1";
		HttpUtils.getVenueList(context, pEntity, handler);
	}

	/**
	 * 根据老师获取课程
	 */
	public void getCurriculumByTeacherId() {
		HashMap<String, String> map = new HashMap<String, String>();
		User user = App.getInstance().getCurrentUser();
		// The request goes out only when App holds a current user; without one no load starts and
		// no dialog shows.
		if (user != null) {
			map.put("longitude", longitude);
			map.put("latitude", latitude);
			// The key userId carries the teacher's id, not the current user's.
			map.put("userId", teacherId);
			showProgressDialog();
			HttpUtils.getRelatedCourse(context, map, handler);
		}
	}

	/**
	 * 根据老师获取场馆
	 */
	public void getStadiumByTeacherId() {
		HashMap<String, String> map = new HashMap<String, String>();
		User user = App.getInstance().getCurrentUser();
		if (user != null) {
			map.put("longitude", longitude);
			map.put("latitude", latitude);
			map.put("userId", teacherId);
			showProgressDialog();
			HttpUtils.getRelatedVenues(context, map, handler);
		}
	}

	/**
	 * 获取老师列表
	 */
	public void getTeacherList() {
		ParameterEntity pEntity = new ParameterEntity();
		pEntity.longitude = longitude;
		pEntity.latitude = latitude;
		pEntity.pageNumber = "1";
		HttpUtils.getTeacherList(context, pEntity, handler);
	}

	/**
	 * 根据场馆获取老师
	 */
	public void getTeacherByVenueId() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		map.put("stadiumId", stadiumId);
		// If data is null, this callback changes nothing: the list keeps its adapter and no notice
		// appears.
		DiagramService.getInstance().getTeacherByVenueId(map,
				new ServiceCallback<CommonListResult<Teacher>>() {

					@Override
					public void done(int what, CommonListResult<Teacher> obj) {
						hideProgressDialog();
						if(obj.data != null){
							tlist = obj.data;
							if (tlist.size() > 0) {
								FindTeacherAdapter adapter = new FindTeacherAdapter(
										context, tlist);
								list_more.setAdapter(adapter);
							} else {
								dialogToast("暂无老师");
							}
						}
					}

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}
				});
	}

	/**
	 * 根据场馆能获得课程
	 */
	public void getCurriculumByVenueId() {
		HashMap<String, String> mapCurriculum = new HashMap<String, String>();
		mapCurriculum.put("latitude", latitude);
		mapCurriculum.put("longitude", longitude);
		mapCurriculum.put("stadiumId", stadiumId);
		DiagramService.getInstance().getCourseByVenueId(mapCurriculum,
				new ServiceCallback<CommonListResult<Curriculum>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					@Override
					public void done(int what,
							CommonListResult<Curriculum> obj) {
						hideProgressDialog();
						// A null data is turned into an empty list, so the notice shows and a
						// later click reads an empty list rather than null.
						clist = obj.data == null ? new ArrayList<Curriculum>() : obj.data;
						if (clist.size() > 0) {
							FindCurriculumAdapter adapter = new FindCurriculumAdapter(
									context, clist);
							list_more.setAdapter(adapter);
						} else {
							dialogToast("暂无课程");
						}
					}
				});
	}

	/**
	 * 根据课程能获得场馆
	 */
	public void getStadiumByCourseId() {
		HashMap<String, String> mapCurriculum = new HashMap<String, String>();
		mapCurriculum.put("latitude", latitude);
		mapCurriculum.put("longitude", longitude);
		// Venues and teachers for a course are looked up by course name, not by an id.
		mapCurriculum.put("courseName", courseName);
		DiagramService.getInstance().getStadiumByCourseId(mapCurriculum,
				new ServiceCallback<CommonListResult<Venue>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					@Override
					public void done(int what, CommonListResult<Venue> obj) {
						hideProgressDialog();
						// Same null-to-empty rule as the course load, here for venues.
						vlist = obj.data == null ? new ArrayList<Venue>() : obj.data;
						if (vlist.size() > 0) {
							FindVenueAdapter adapter = new FindVenueAdapter(
									context, vlist);
							list_more.setAdapter(adapter);
						} else {
							dialogToast("暂无场馆");
						}
					}
				});
	}

	/**
	 * 根据课程获得老师
	 */
	public void getTeacherByCourseId() {
		HashMap<String, String> mapCurriculum = new HashMap<String, String>();
		mapCurriculum.put("latitude", latitude);
		mapCurriculum.put("longitude", longitude);
		mapCurriculum.put("courseName", courseName);
		DiagramService.getInstance().getTeacherByCourseId(mapCurriculum,
				new ServiceCallback<CommonListResult<Teacher>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					@Override
					public void done(int what, CommonListResult<Teacher> obj) {
						hideProgressDialog();
						// Same null-to-empty rule again, for teachers.
						tlist = obj.data == null ? new ArrayList<Teacher>() : obj.data;
						if (tlist.size() > 0) {
							FindTeacherAdapter adapter = new FindTeacherAdapter(
									context, tlist);
							list_more.setAdapter(adapter);
						} else {
							dialogToast("暂无老师");
						}
					}
				});
	}
}

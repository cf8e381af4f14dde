/*
 * Shows the signed-in user's collected venues, courses and teachers in one ListView under three
 * tabs, and lets items be multi-selected and deleted. Each tab button sets currentTab and
 * collectionType and refetches; the fetch callback refills that tab's list, builds a new adapter
 * and puts it on the ListView. The right title button flips edit mode. In edit mode, row taps and
 * the select-all bar change each item's isSelect flag instead of opening a detail page. Delete
 * goes through a confirm dialog and the handler: delCollection joins the current tab's selected
 * ids and posts them, and a success message reloads that tab.
 */
package com.bm.letaiji.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.MyCollectionAdapter;
import com.bm.base.adapter.MyCourseAdapter;
import com.bm.base.adapter.MyTeacherAdapter;
import com.bm.dialog.UtilDialog;
import com.bm.entity.City;
import com.bm.entity.Curriculum;
import com.bm.entity.Teacher;
import com.bm.entity.User;
import com.bm.entity.Venue;
import com.bm.entity.post.CommentPost;
import com.bm.entity.res.CommonListResult;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.find.FindCurriculumDetailAc;
import com.bm.letaiji.activity.find.FindTeacherDetailAc;
import com.bm.letaiji.activity.find.FindVenueDetailAc;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.util.Constant;
import com.bm.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收藏页面
 */
public class MyCollectionAC extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this activity in onCreate before initView, so the adapters and intents built later
	 * get a valid context.
	 */
	private Context context;
	// ----------------------------tab选项卡---------------------------
	public int currentTab = 0;
	private ListView list_MyCollection;
	/**
	 * The three lists are only cleared and refilled, never replaced, and every adapter built for a
	 * tab is handed the same list object, so toggleSelect, Uncheck and delCollection work on the
	 * objects that were given to the adapter.
	 */
	private ArrayList<Venue> listVenues = new ArrayList<Venue>();
	private ArrayList<Curriculum> listCourse = new ArrayList<Curriculum>();
	private ArrayList<Teacher> listTeacher = new ArrayList<Teacher>();
	private LinearLayout line_Tab;// *顶部的tabbar
	private LinearLayout line_del;
	/**
	 * Reused buffer for the comma-joined ids sent by delCollection; it is emptied at the start of
	 * each call so ids from an earlier delete do not carry over.
	 */
	StringBuffer referenceId = new StringBuffer();
	/**
	 * True while in edit mode; the row click listener reads it to choose between toggling
	 * selection and opening a detail page, and each new adapter gets it through setShow.
	 */
	boolean isEdit = false;
	private Button btn_Venues;// *场馆
	private Button btn_Course;// *课程
	private Button btn_teacher;// *老师

	/**
	 * Must match currentTab, because delCollection sends this type together with ids taken from the
	 * list that currentTab picks.
	 */
	String collectionType;// 收藏的类型

	private Button[] tab_buttons = new Button[3];

	MyCollectionAdapter adapterVenues; // ********场馆数据列表的适配器=========
	MyCourseAdapter adapterCourse; // ********课程数据列表的适配器========
	MyTeacherAdapter adapterTeacher; // ********教师*********数据列表的适配器=========

	private LinearLayout line_selectAll;
	private ImageView img_selectAll;
	private Button btn_delCollection;
	/**
	 * Parity counter for the right title button, odd meaning view mode; clickRight increments
	 * before testing, so the first tap gives 2 (edit), the second 3 (view), and so on.
	 */
	int rightClick = 1;

	/**
	 * Shared request parameters for all three fetches, filled by getParameter; keys are
	 * overwritten, never cleared, so with no signed-in user whatever was put earlier (or nothing)
	 * is sent.
	 */
	HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Parity counter for the select-all bar, odd meaning not all selected; clickRight resets it to
	 * 1 on entering edit mode so the first select-all tap (1 to 2) selects every item.
	 */
	int selectAllCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_mine_mycollection);
		setTitleName("我的收藏");
		setRightName("编辑");
		this.context = this;

		this.initView();
	}

	/**
	 * Entering edit mode clears every selection on the current tab, so each edit starts with
	 * nothing chosen; leaving it only resets the select-all icon and leaves the isSelect flags as
	 * they are.
	 */
	@Override
	public void clickRight() {// 右侧点击事件
		super.clickRight();
		rightClick++;
		if (rightClick % 2 == 0) {
			line_Tab.setVisibility(View.GONE);
			setRightName("取消");
			line_del.setVisibility(View.VISIBLE);
			Uncheck();
			selectAllCount = 1;
			isEdit = true;
		} else {
			line_Tab.setVisibility(View.VISIBLE);
			setRightName("编辑");
			img_selectAll.setImageResource(R.drawable.weixuan);
			line_del.setVisibility(View.GONE);
			isEdit = false;
		}
		// Only the current tab's adapter has its checkbox display toggled. Each tab has an adapter
		// from initView on; a successful fetch replaces it.
		if (currentTab == 0) {
			if (adapterVenues.isShow) {
				adapterVenues.setShow(false);
			} else {
				adapterVenues.setShow(true);
			}
			adapterVenues.notifyDataSetChanged();
		} else if (currentTab == 2) {
			if (adapterTeacher.isShow) {
				adapterTeacher.setShow(false);
			} else {
				adapterTeacher.setShow(true);
			}
			adapterTeacher.notifyDataSetChanged();

		} else if (currentTab == 1) {
			if (adapterCourse.isShow) {
				adapterCourse.setShow(false);
			} else {
				adapterCourse.setShow(true);
			}
			adapterCourse.notifyDataSetChanged();
		}

	}

	/**
	 * The adapters are built over the still-empty lists so clickRight and RefreshDatas have an
	 * adapter to call before any fetch returns; initData runs last because its first fetch needs
	 * them and the ListView listener.
	 */
	public void initView() {

		line_Tab = (LinearLayout) this.findViewById(R.id.line_Tab);
		line_del = this.findLinearLayoutById(R.id.line_del);
		line_selectAll = this.findLinearLayoutById(R.id.line_selectAll);
		img_selectAll = (ImageView) this.findViewById(R.id.img_selectAll);
		btn_delCollection = this.findButtonById(R.id.btn_delCollection);

		btn_Venues = (Button) this.findViewById(R.id.btn_Venues);
		btn_Course = (Button) this.findViewById(R.id.btn_Course);
		btn_teacher = (Button) this.findViewById(R.id.btn_teacher);

		btn_Venues.setOnClickListener(this);
		btn_Course.setOnClickListener(this);
		btn_teacher.setOnClickListener(this);
		line_selectAll.setOnClickListener(this);
		btn_delCollection.setOnClickListener(this);

		tab_buttons[0] = btn_Venues;
		tab_buttons[1] = btn_Course;
		tab_buttons[2] = btn_teacher;
		btn_Venues.setSelected(true);

		// Starts on the venues tab, matching currentTab 0 and the selected btn_Venues.
		collectionType = Constant.commentTypeStadium;
		adapterVenues = new MyCollectionAdapter(context, listVenues);
		adapterCourse = new MyCourseAdapter(context, listCourse);
		adapterTeacher = new MyTeacherAdapter(context, listTeacher);
		this.initData();

	}

	public void initData() {
		list_MyCollection = (ListView) this.findViewById(R.id.list_MyCollection);
		list_MyCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				Intent intent = null;
				// In edit mode a tap only flips that row's selection; otherwise the id comes from
				// the list collectionType names, and nothing opens when the id is null or empty or
				// the type matches none of the three.
				if (isEdit) {
					// 编辑状态下点击即为选中
					toggleSelect(position);
				} else {
					String id = null;
					if (collectionType.equals(Constant.commentTypeStadium)) {
						id = listVenues.get(position).stadiumId;
						if ((id != null) && (!"".equals(id))) {
							intent = new Intent(context, FindVenueDetailAc.class);
							intent.putExtra("stadiumId", id);
						}
					} else if (collectionType.equals(Constant.commentTypeCurriculum)) {
						id = listCourse.get(position).courseId;
						if ((id != null) && (!"".equals(id))) {
							intent = new Intent(context, FindCurriculumDetailAc.class);
							intent.putExtra("courseId", id);
							intent.putExtra("courseName", listCourse.get(position).courseName);
						}
					} else if (collectionType.equals(Constant.commentTypeTeacher)) {
						id = listTeacher.get(position).userId;
						if ((id != null) && (!"".equals(id))) {
							intent = new Intent(context, FindTeacherDetailAc.class);
							intent.putExtra("teacherId", id);
						}
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
			}
		});
		this.getMyCollectionVenuesData();// 调用场馆
	}

	/**
	 * With no signed-in user, map is left as it was; otherwise the user id and the app city's lng
	 * and lat are put as strings.
	 */
	public void getParameter() {

		User user = App.getInstance().getCurrentUser();
		if (user != null) {
			String userId = user.userId;
			// 调用坐标接口
			City city = App.getInstance().getCity();
			map.put("longitude", city.lng + "");
			map.put("latitude", city.lat + "");
			map.put("userId", userId);
		}

	}

	/**
	 * 获取我的收藏场馆数据
	 */
	public void getMyCollectionVenuesData() {

		getParameter();
		this.showProgressDialog();
		DiagramService.getInstance().getMyCollection(map,
				new ServiceCallback<CommonListResult<Venue>>() {

					@Override
					public void done(int what, CommonListResult<Venue> obj) {
						hideProgressDialog();
						// When data is null the list and ListView are left untouched, which after
						// a tab switch means the ListView stays without an adapter.
						if (obj.data != null) {
							listVenues.clear();
							listVenues.addAll(obj.data);
							// A new adapter is built on every load; it takes the current edit mode, so
							// the check boxes stay after a delete reloads the tab.
							adapterVenues = new MyCollectionAdapter(context, listVenues);
							adapterVenues.setShow(isEdit);
							list_MyCollection.setAdapter(adapterVenues);
							// Left padding is 15 for venues and courses and 0 for teachers.
							list_MyCollection.setPadding(15, 8, 8, 8);
							RefreshDatas(0);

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
	 * 获取教师数据
	 */
	public void getMyCollectionTeacherData() {
		// Same flow as getMyCollectionVenuesData, for the teacher list and tab 2.
		getParameter();
		this.showProgressDialog();
		DiagramService.getInstance().getMyCollectionTeacher(map,
				new ServiceCallback<CommonListResult<Teacher>>() {

					@Override
					public void done(int what, CommonListResult<Teacher> obj) {
						hideProgressDialog();
						if (obj.data != null) {
							listTeacher.clear();
							listTeacher.addAll(obj.data);
							adapterTeacher = new MyTeacherAdapter(context, listTeacher);
							adapterTeacher.setShow(isEdit);
							list_MyCollection.setAdapter(adapterTeacher);
							list_MyCollection.setPadding(0, 8, 8, 8);
							RefreshDatas(2);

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
	 * 获取课程数据
	 */
	public void getMyCollectionCurriculumData() {
		// Same flow as getMyCollectionVenuesData, for the course list and tab 1.
		getParameter();
		this.showProgressDialog();
		DiagramService.getInstance().getMyCollectionCourse(map,
				new ServiceCallback<CommonListResult<Curriculum>>() {

					@Override
					public void done(int what, CommonListResult<Curriculum> obj) {
						hideProgressDialog();
						if (obj.data != null) {
							listCourse.clear();
							listCourse.addAll(obj.data);

							adapterCourse = new MyCourseAdapter(context, listCourse);
							adapterCourse.setShow(isEdit);
							list_MyCollection.setAdapter(adapterCourse);
							list_MyCollection.setPadding(15, 8, 8, 8);
							RefreshDatas(1);
						}
					}

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_teacher:// 页面切换-----教师--行家

			currentTab = 2;
			switchButtonTo(currentTab);
			this.getMyCollectionTeacherData();
			// collectionType is set after the fetch starts; the fetch callback does not read it,
			// only row taps and delCollection do.
			collectionType = Constant.commentTypeTeacher;
			break;
		case R.id.btn_Venues:// 页面切换-----场馆
			currentTab = 0;
			switchButtonTo(currentTab);
			this.getMyCollectionVenuesData();
			collectionType = Constant.commentTypeStadium;
			break;
		case R.id.btn_Course:// 页面切换------课程
			currentTab = 1;
			switchButtonTo(currentTab);
			collectionType = Constant.commentTypeCurriculum;
			this.getMyCollectionCurriculumData();

			break;
		case R.id.line_selectAll:

			// Example: after entering edit mode the count is 1; one tap makes it 2 (even) and
			// selects all, the next makes it 3 and clears all through Uncheck.
			selectAllCount++;
			if ((selectAllCount % 2 == 0)) {
				img_selectAll.setImageResource(R.drawable.xuanzhong0);
				if (currentTab == 0) {
					for (int i = 0; i < listVenues.size(); i++) {
						listVenues.get(i).isSelect = true;
					}
					RefreshDatas(0);
				} else if (currentTab == 1) {
					for (int j = 0; j < listCourse.size(); j++) {
						listCourse.get(j).isSelect = true;
					}
					RefreshDatas(1);
				} else if (currentTab == 2) {
					for (int j = 0; j < listTeacher.size(); j++) {
						listTeacher.get(j).isSelect = true;
					}
					RefreshDatas(2);
				}

			} else {
				img_selectAll.setImageResource(R.drawable.weixuan);
				Uncheck();
			}

			break;
		case R.id.btn_delCollection:// 删除按钮的点击事件
			// The dialog is given the handler, so delCollection runs only when a message with what
			// 4 later reaches handleMessage.
			UtilDialog.dialogBeginCommon(context, "确定要删除收藏选中的信息，", "取消", "确定", handler);
			break;
		}

	}

	/**
	 * 页面切换按钮选择
	 */
	private void switchButtonTo(int pos) {
		// Exactly one tab button ends up selected: the one at pos. The list shows no rows until the
		// new tab's fetch sets its adapter, so no row of the old tab can be tapped.
		for (int i = 0; i < tab_buttons.length; i++) {
			tab_buttons[i].setSelected(pos == i);
		}
		list_MyCollection.setAdapter(null);
	}

	/**
	 * 切换当前选项卡中某一项的选中状态
	 */
	public void toggleSelect(int position) {

		// Only the current tab's list is touched, and the row position is used directly as the
		// list index.
		if (currentTab == 0) {
			if (listVenues.get(position).isSelect) {
				listVenues.get(position).isSelect = false;
			} else {
				listVenues.get(position).isSelect = true;
			}
			RefreshDatas(0);

		} else if (currentTab == 1) {
			if (listCourse.get(position).isSelect) {
				listCourse.get(position).isSelect = false;
			} else {
				listCourse.get(position).isSelect = true;
			}
			RefreshDatas(1);
		} else if (currentTab == 2) {
			if (listTeacher.get(position).isSelect) {
				listTeacher.get(position).isSelect = false;
			} else {
				listTeacher.get(position).isSelect = true;
			}
			RefreshDatas(2);
		}
	}

	/**
	 * 全部未选中
	 */
	public void Uncheck() {
		// Clears isSelect on the current tab only; the other tabs' flags keep whatever they had.
		if (currentTab == 0) {
			for (int i = 0; i < listVenues.size(); i++) {
				listVenues.get(i).isSelect = false;
			}
			RefreshDatas(0);
		} else if (currentTab == 1) {

			for (int i = 0; i < listCourse.size(); i++) {
				listCourse.get(i).isSelect = false;
			}
			RefreshDatas(1);
		} else if (currentTab == 2) {
			for (int i = 0; i < listTeacher.size(); i++) {
				listTeacher.get(i).isSelect = false;
			}
			RefreshDatas(2);
		}
	}

	/**
	 * 类型 0==场馆 ==1课程==2老师
	 */
	public void RefreshDatas(int type) {
		// Any type other than 0, 1 or 2 refreshes nothing.
		if (type == 0) {
			adapterVenues.notifyDataSetChanged();
		} else if (type == 1) {
			adapterCourse.notifyDataSetChanged();
		} else if (type == 2) {
			adapterTeacher.notifyDataSetChanged();
		}
	}

	/**
	 * Both the confirm dialog and HttpUtils.deleteCollection are given this handler; what 11
	 * reloads the current tab so the deleted items leave the list, and 12 only shows a toast.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				delCollection();
				break;
			case 11:
				dialogToast("删除成功");
				if(currentTab == 0){
					getMyCollectionVenuesData();
				}else if(currentTab == 1){
					getMyCollectionCurriculumData();
				} else if(currentTab == 2){
					getMyCollectionTeacherData();
				}
				break;
			case 12:
				dialogToast("删除失败");
				break;
			}
		}
		
	};
	
	/**
	 * Appends each selected id on the current tab followed by a comma, so selecting a and c out of
	 * a, b, c gives "a,c,". That string, collectionType and the user id go into a CommentPost;
	 * with no signed-in user nothing is sent, and with no selection the id string is empty.
	 */
	public void delCollection() {
		referenceId.setLength(0);
		if (currentTab == 0) {
			for (int i = 0; i < listVenues.size(); i++) {
				Log.e("isSelect", listVenues.get(i).isSelect + "");
				if (listVenues.get(i).isSelect) {
					referenceId.append(listVenues.get(i).stadiumId + ",");
				}
			}

		} else if (currentTab == 1) {
			for (int i = 0; i < listCourse.size(); i++) {
				if (listCourse.get(i).isSelect) {
					referenceId.append(listCourse.get(i).courseId + ",");
				}
			}

		} else if (currentTab == 2) {

			for (int i = 0; i < listTeacher.size(); i++) {
				if (listTeacher.get(i).isSelect) {
					referenceId.append(listTeacher.get(i).userId + ",");
				}
			}
		}
		CommentPost cPost = new CommentPost();
		cPost.collectionType = collectionType;// 传入收藏类型
		cPost.referenceId = referenceId.toString();// 传入选中的收藏id
		User uInfo = App.getInstance().getCurrentUser();
		if (uInfo != null) {
			cPost.userId = uInfo.userId;
			HttpUtils.deleteCollection(context, cPost,handler);
		}
	}
}

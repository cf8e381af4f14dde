/*
 * Shows the current user's shared venues, courses and teachers in one ListView, one tab at a time,
 * and lets the user open a shared item or delete a selection. Each tab index 0, 1, 2 owns a list
 * and an adapter. A tab button sets currentTab and shareType, clears the list view, then loads
 * that tab from UserService, whose callback refills the list in place and installs a fresh
 * adapter. The right-hand title button toggles an edit mode that hides the tabs, shows checkboxes
 * and the select-all and delete bar, and sends row taps to selection. Deletion goes through a
 * confirm dialog and the handler, which sends the selected ids and reloads the tab when it gets
 * the success message.
 */
package com.bm.letaiji.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bm.entity.ParameterEntity;
import com.bm.entity.Teacher;
import com.bm.entity.User;
import com.bm.entity.Venue;
import com.bm.entity.post.CommentPost;
import com.bm.entity.res.CommonListResult;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.find.FindCurriculumDetailAc;
import com.bm.letaiji.activity.find.FindTeacherDetailAc;
import com.bm.letaiji.activity.find.FindVenueDetailAc;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.bm.util.Constant;
import com.bm.util.HttpUtils;

import java.util.ArrayList;

/**
 * 我的分享
 */
public class MyShareAc extends BaseActivity implements View.OnClickListener{
	private LinearLayout line_selectAll,line_delShare,line_myShareTab;
	private Button btn_delShare,btn_Venues,btn_Course,btn_teacher;
	private ImageView img_selectAll;
	/**
	 * Indexed by tab number and filled in initView: 0 venues, 1 courses, 2 teachers, the same
	 * numbering as currentTab.
	 */
	private Button tab_buttons[] = new Button[3];
	/**
	 * Tab on screen, 0 venues, 1 courses, 2 teachers. Select-all, toggleSelect, Uncheck, delShare
	 * and the handler's reload all pick their list by it.
	 */
	public int currentTab = 0;
	private static final int[] arrImg = new int[] { R.drawable.tu_1, R.drawable.tu_2, R.drawable.tu_3, };
	public static String[] arrayString = {"http://img2.imgtn.bdimg.com/it/u=1231746439,3985859921&fm=21&gp=0.jpg",
			"http://img0.imgtn.bdimg.com/it/u=3046615319,1248776921&fm=21&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=1231746439,3985859921&fm=21&gp=0.jpg"};
	public static String[] teacherImage = {"http://img4.imgtn.bdimg.com/it/u=923354079,3328523935&fm=21&gp=0.jpg",
							"http://img3.imgtn.bdimg.com/it/u=1617613609,2655029966&fm=21&gp=0.jpg",
							"http://www.2259.com/pic/20114/2011414938101.jpg"};
	private static final int[] arrImgTeacher = new int[] { R.drawable.pai1, R.drawable.pai5, R.drawable.pai3 };
	private static final int[] arrLevel = new int[] { R.drawable.man, R.drawable.woman, R.drawable.woman };
	/**
	 * Reused by delShare, which empties it before building the comma-joined id string.
	 */
	StringBuffer referenceId = new StringBuffer();
	/**
	 * True while edit mode is on. Row taps then toggle selection instead of opening a detail
	 * screen, and each load passes it to the new adapter's setShow.
	 */
	boolean isEdit = false;
	private Context context;
	private ListView list_MyShare;
	MyCollectionAdapter adapterVenues;
	MyCourseAdapter adapterCourse;
	MyTeacherAdapter adapterTeacher;
	/**
	 * The three lists are never reassigned, only cleared and refilled, so the adapters, the row
	 * click listener and delShare all read the same objects.
	 */
	private ArrayList<Venue> listVenues = new ArrayList<Venue>();
	private ArrayList<Curriculum> listCourse = new ArrayList<Curriculum>();
	private ArrayList<Teacher> listTeacher = new ArrayList<Teacher>();
	City city;
	/**
	 * Constant type of the visible tab. Row taps dispatch on it and delShare sends it, while the
	 * other code uses currentTab, so each tab click sets both.
	 */
	String shareType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_mine_myshare);
		setTitleName("我的分享");
		setRightName("编辑");
		context = this;
		initView();
	}
	/**
	 * Parity counters. rightClick starts odd, so the first click makes it 2 and enters edit mode,
	 * and the second makes it 3 and leaves it. selectAllCount works the same way for the
	 * select-all bar.
	 */
	int rightClick=1;
	int selectAllCount=1;
	@Override
	public void clickRight() {
		super.clickRight();
		rightClick = rightClick+1;
		if(rightClick%2==0){
			// Hiding the tab row keeps currentTab fixed while editing, so selection and deletion
			// act on the list that is on screen.
			line_myShareTab.setVisibility(View.GONE);
			setRightName("取消");
			line_delShare.setVisibility(View.VISIBLE);
			Uncheck();
			// Reset to odd so the first select-all tap after entering edit mode reaches 2 and
			// selects every row.
			selectAllCount = 1;
			isEdit = true;
		}else{
			line_myShareTab.setVisibility(View.VISIBLE);
			setRightName("编辑");
			img_selectAll.setImageResource(R.drawable.weixuan);
			line_delShare.setVisibility(View.GONE);
			isEdit = false;
		}
		// Each tab has an adapter from initView on. A load that returns non-null data replaces
		// it.
		if(currentTab==0){
			// Flips the checkbox column of the current tab's adapter only. The other tabs pick up
			// isEdit when their next load builds a new adapter.
			if(adapterVenues.isShow){
				adapterVenues.setShow(false);
			}else{
				adapterVenues.setShow(true);
			}
			
			adapterVenues.notifyDataSetChanged();
		}else if(currentTab==2){
			if(adapterTeacher.isShow){
				adapterTeacher.setShow(false);
			}else{
				adapterTeacher.setShow(true);
			}
			adapterTeacher.notifyDataSetChanged();
		}else if(currentTab==1){
			if(adapterCourse.isShow){
				adapterCourse.setShow(false);
			}else{
				adapterCourse.setShow(true);
			}
			adapterCourse.notifyDataSetChanged();
		}
	}
	
	

	public void initView(){
		// Read once. Every load dereferences city for lat and lng, so the app must hold a city
		// before this screen opens.
		city = App.getInstance().getCity();
		btn_delShare = findButtonById(R.id.btn_delShare);
		line_delShare = findLinearLayoutById(R.id.line_delShare);
		line_myShareTab = findLinearLayoutById(R.id.line_myShareTab);
		line_selectAll = findLinearLayoutById(R.id.line_selectAll);
		img_selectAll = (ImageView) findViewById(R.id.img_selectAll);
		btn_Venues = (Button) findViewById(R.id.btn_Venues);
		btn_Course = (Button) findViewById(R.id.btn_Course);
		btn_teacher = (Button) findViewById(R.id.btn_teacher);
		btn_Venues.setOnClickListener(this);
		btn_Course.setOnClickListener(this);
		btn_teacher.setOnClickListener(this);
		line_selectAll.setOnClickListener(this);
		btn_delShare.setOnClickListener(this);
		tab_buttons[0] = btn_Venues;
		tab_buttons[1] = btn_Course;
		tab_buttons[2] = btn_teacher;
		// Venues is the starting tab, matching currentTab 0 and the shareType set next, and
		// initData loads it first.
		btn_Venues.setSelected(true);
		shareType = Constant.commentTypeStadium;
		// Built on the empty lists so clickRight and RefreshDatas have an adapter even before the
		// first load returns.
		adapterVenues = new MyCollectionAdapter(context,listVenues);
		adapterCourse = new MyCourseAdapter(context,listCourse);
		adapterTeacher = new MyTeacherAdapter(context, listTeacher);
		initData();
	}
	
	public void initData(){
		list_MyShare = findListViewById(R.id.list_MyShare);
		getShareVenue();
		list_MyShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = null;
				// position indexes the list of the visible tab, which is the list whose adapter is
				// installed.
				if(isEdit){
					toggleSelect(position);
				}else{
					if (shareType.equals(Constant.commentTypeStadium)) {
						String stadiumId = listVenues.get(position).stadiumId;
						// A row without an id leaves intent null, so tapping it does nothing.
						if (stadiumId != null && !"".equals(stadiumId)) {
							intent = new Intent(context,FindVenueDetailAc.class);
							intent.putExtra("stadiumId", stadiumId);
						}
					}else if(shareType.equals(Constant.commentTypeCurriculum)){
						String courseId = listCourse.get(position).courseId;
						if (courseId != null && !"".equals(courseId)) {
							intent = new Intent(context,FindCurriculumDetailAc.class);
							intent.putExtra("courseId", courseId);
							intent.putExtra("courseName", listCourse.get(position).courseName);
						}
					}else if(shareType.equals(Constant.commentTypeTeacher)){
						String userId = listTeacher.get(position).userId;
						if (userId != null && !"".equals(userId)) {
							intent = new Intent(context,FindTeacherDetailAc.class);
							intent.putExtra("teacherId", userId);
						}
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
				
			}
		});
	}
	
	//场馆列表
	public void getShareVenue() {
		// With no logged-in user the request still goes out, with an empty userId.
		String userId = "";
		User user = App.getInstance().getCurrentUser();
		if (user != null) {
			userId = user.userId;
		}
		ParameterEntity pEntity = new ParameterEntity();
		// Coordinates are sent as strings built by concatenation.
		pEntity.latitude = city.lat + "";
		pEntity.longitude = city.lng + "";
		pEntity.userId = userId;
		showProgressDialog();
		UserService.getInstance().getUserShareVenue(pEntity, new ServiceCallback<CommonListResult<Venue>>() {
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					public void done(int what,CommonListResult<Venue> obj) {
						hideProgressDialog();
						// A null data field leaves the old list and adapter alone. After a tab
						// switch the list view then stays empty, because switchButtonTo removed
						// the adapter.
						if (obj.data != null) {
							listVenues.clear();
							listVenues.addAll(obj.data);
							// The fresh adapter gets setShow(isEdit) so its checkboxes match the
							// current mode. The left padding is 15 here and for courses, and 0 for
							// teachers.
							adapterVenues = new MyCollectionAdapter(context,listVenues);
							adapterVenues.setShow(isEdit);
							list_MyShare.setAdapter(adapterVenues);
							list_MyShare.setPadding(15, 8, 8, 8);
						}
					}
				});
	}
	
	// 私教列表
	public void getShareTeacher() {
		String userId = "";
		User user = App.getInstance().getCurrentUser();
		if (user != null) {
			userId = user.userId;
		}
		ParameterEntity pEntity = new ParameterEntity();
		pEntity.latitude = city.lat + "";
		pEntity.longitude = city.lng + "";
		pEntity.userId = userId;
		showProgressDialog();
		UserService.getInstance().getUserShareTeacher(pEntity,	new ServiceCallback<CommonListResult<Teacher>>() {
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					public void done(int what,CommonListResult<Teacher> obj) {
						hideProgressDialog();
						// Same flow as getShareVenue, for the teacher list, whose rows are keyed
						// by userId when opened or deleted.
						if (obj.data != null) {
							listTeacher.clear();
							listTeacher.addAll(obj.data);
							adapterTeacher = new MyTeacherAdapter(context, listTeacher);
							adapterTeacher.setShow(isEdit);
							list_MyShare.setAdapter(adapterTeacher);
							list_MyShare.setPadding(0, 8, 8, 8);
						}
					}
				});
	}

	// 课程列表
	public void getShareCurricul() {
		String userId = "";
		User user = App.getInstance().getCurrentUser();
		if (user != null) {
			userId = user.userId;
		}
		ParameterEntity pEntity = new ParameterEntity();
		pEntity.latitude = city.lat + "";
		pEntity.longitude = city.lng + "";
		pEntity.userId = userId;
		showProgressDialog();
		UserService.getInstance().getUserShareCurriculm(pEntity,new ServiceCallback<CommonListResult<Curriculum>>() {
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					public void done(int what,CommonListResult<Curriculum> obj) {
						hideProgressDialog();
						// Same flow as getShareVenue, for the course list keyed by courseId.
						if (obj.data != null) {
							listCourse.clear();
							listCourse.addAll(obj.data);
							adapterCourse = new MyCourseAdapter(context,listCourse);
							adapterCourse.setShow(isEdit);
							list_MyShare.setAdapter(adapterCourse);
							list_MyShare.setPadding(15, 8, 8, 8);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab case sets currentTab and shareType, highlights the button and then starts that
		// tab's load, so both values are set before its callback runs.
		case R.id.btn_teacher:
			currentTab=2;
			shareType = Constant.commentTypeTeacher;
			switchButtonTo(currentTab);
			getShareTeacher();
			break;
		case R.id.btn_Venues:
			currentTab=0;
			switchButtonTo(currentTab);
			shareType = Constant.commentTypeStadium;
			getShareVenue();
			break;
		case R.id.btn_Course:
			currentTab=1;
			shareType = Constant.commentTypeCurriculum;
			switchButtonTo(currentTab);
			getShareCurricul();
			break;
		case R.id.line_selectAll:
			selectAllCount = selectAllCount+1;
			// An even count selects every row of the current tab and shows the checked icon, and
			// an odd count clears them through Uncheck. From 1, the first tap makes 2 and selects
			// all, and the next makes 3 and clears.
			if(selectAllCount%2==0){
				img_selectAll.setImageResource(R.drawable.xuanzhong0);
			if(currentTab==0){
				for(int i=0;i<listVenues.size();i++){
					listVenues.get(i).isSelect=true;
				}
				RefreshDatas(0);
			}else if(currentTab==1){
				for(int i=0;i<listCourse.size();i++){
					listCourse.get(i).isSelect=true;
				}
				RefreshDatas(1);
			}else if(currentTab==2){
				for(int i=0;i<listTeacher.size();i++){
					listTeacher.get(i).isSelect=true;
				}
				RefreshDatas(2);
			}
			}else{
				img_selectAll.setImageResource(R.drawable.weixuan);
				Uncheck();
			}
			break;
		case R.id.btn_delShare:
			
			// Nothing is deleted here. The dialog gets the handler, and a message with what 4 runs
			// delShare.
			UtilDialog.dialogBeginCommon(context, "确定要删除分享选中的信息，", "取消", "确定", handler);
			break;
		}
	}
	
	/**
	 * Created as a field, so it is bound to the UI thread's looper and may touch views. 4 starts
	 * the delete, 13 reports success and reloads the current tab so removed rows disappear, and 14
	 * reports failure.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				delShare();
				break;
			case 13:
				dialogToast("删除成功");
				if(currentTab==0){
					getShareVenue();
				}else if(currentTab==1){
					getShareCurricul();
				}else if(currentTab==2){
					getShareTeacher();
				}
				break;
			case 14:
				dialogToast("删除失败");
				break;
			}
		}
	};
	
//	删除分享
	public void delShare(){
		// Each selected row's id is appended with a trailing comma, so selected venues with ids 7
		// and 9 give "7,9,".
		referenceId.setLength(0);
		if(currentTab==0){
			for(int i=0;i<listVenues.size();i++){
				if(listVenues.get(i).isSelect){
					referenceId.append(listVenues.get(i).stadiumId+",");
				}
			}
		}else if(currentTab==1){
			for(int i=0;i<listCourse.size();i++){
				if(listCourse.get(i).isSelect){
					referenceId.append(listCourse.get(i).courseId+",");
				}
			}
		}else if(currentTab==2){
			for(int i=0;i<listTeacher.size();i++){
				if(listTeacher.get(i).isSelect){
					referenceId.append(listTeacher.get(i).userId+",");
				}
			}
		}
		CommentPost cPost = new CommentPost();
		cPost.shareType = shareType;
		cPost.referenceId = referenceId.toString();
		// Without a logged-in user no request is sent, so no message reaches the handler.
		User uInfo = App.getInstance().getCurrentUser();
		if (uInfo != null) {
			cPost.userId = uInfo.userId;
			HttpUtils.deleteShare(context, cPost, handler);
		}
	}
	
	/**
	 * Leaves exactly the button at pos selected, and the list without rows until the new tab's
	 * load sets its adapter, so no row of the old tab can be tapped.
	 */
	private void switchButtonTo(int pos) {
		for (int i = 0; i < tab_buttons.length; i++) {
			tab_buttons[i].setSelected(pos == i);
		}
		list_MyShare.setAdapter(null);
	}
	
	/**
	 * Flips one row's isSelect and redraws. position comes from the row click listener and must
	 * fall within the current tab's list.
	 */
	public void toggleSelect(int position){
		if(currentTab==0){
			if(listVenues.get(position).isSelect){
				listVenues.get(position).isSelect=false;
			}else{
				listVenues.get(position).isSelect=true;
			}
			RefreshDatas(0);
		}else if(currentTab==1){
			if(listCourse.get(position).isSelect){
				listCourse.get(position).isSelect=false;
			}else{
				listCourse.get(position).isSelect=true;
			}
			RefreshDatas(1);
		}else if(currentTab==2){
			if(listTeacher.get(position).isSelect){
				listTeacher.get(position).isSelect=false;
			}else{
				listTeacher.get(position).isSelect=true;
			}
			RefreshDatas(2);
		}
	}
	
	/**
	 * Clears every selection flag in the current tab's list and redraws it. It runs on entering
	 * edit mode and on an odd select-all tap.
	 */
	public void Uncheck(){
		if(currentTab==0){
			for(int i=0;i<listVenues.size();i++){
				listVenues.get(i).isSelect=false;
			}
			RefreshDatas(0);
		}else if(currentTab==1){
			for(int i=0;i<listCourse.size();i++){
				listCourse.get(i).isSelect=false;
			}
			RefreshDatas(1);
		}else if(currentTab==2){
			for(int i=0;i<listTeacher.size();i++){
				listTeacher.get(i).isSelect=false;
			}
			RefreshDatas(2);
		}
	}
	
	/**
	 * type uses the same 0/1/2 mapping as currentTab.
	 */
	public void RefreshDatas(int type) {
		// notifyDataSetInvalidated makes the list rebuild its rows, so changed isSelect flags
		// show.
		if (type == 0) {
			adapterVenues.notifyDataSetInvalidated();
		} else if (type == 1) {
			adapterCourse.notifyDataSetInvalidated();
		} else if (type == 2) {
			adapterTeacher.notifyDataSetInvalidated();
		}
	}
}

/*
 * Shows one teacher's detail page. initView binds the views and click listeners, then calls
 * initData, which reads the city coordinates and the teacherId/stadiumId extras. initData then
 * starts four requests without waiting between them: the teacher detail (its callback fills the
 * header through refushView), the related courses and the comment list (their results come back as
 * Message codes on handler), and the photo list (its callback fills the picture grid). onClick
 * sends the user to the map, comments, call, more-info, write-comment and error screens, toggles
 * the collect state, or shares. Actions that need a login first run getUserInfo, which fills uId
 * and the shared cEntityPost or opens the login screen.
 */
package com.bm.letaiji.activity.find;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.PicAdapter;
import com.bm.base.adapter.VenueDetailCommAdapter;
import com.bm.base.adapter.VenueDetailCurriAdapter;
import com.bm.entity.City;
import com.bm.entity.Comment;
import com.bm.entity.Curriculum;
import com.bm.entity.Teacher;
import com.bm.entity.User;
import com.bm.entity.post.CommentPost;
import com.bm.entity.res.BaseResult;
import com.bm.entity.res.CommonArrayResult;
import com.bm.entity.res.CommonListResult;
import com.bm.entity.res.CommonResult;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.ImageViewActivity;
import com.bm.letaiji.activity.LoginAc;
import com.bm.letaiji.activity.index.LocationMapAc;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.bm.share.ShareModel;
import com.bm.util.Constant;
import com.bm.util.HttpUtils;
import com.bm.widget.ExpandableTextView;
import com.bm.widget.FuGridView;
import com.bm.widget.FuListView;

import java.util.ArrayList;
import java.util.HashMap;

// 指导老师详情
public class FindTeacherDetailAc extends BaseActivity implements View.OnClickListener {

	private ScrollView sv_teacher; // 滚动
	private RatingBar room_ratingbar;// 评分
	private TextView tv_presentCost; // 价格
	private TextView tv_OriginalCost;
	private TextView tv_teachername; // 老师名称
	private TextView tv_type; // 项目类型
	private TextView tv_remark; // 老师签名
	private TextView tv_collect; // 收藏
	private TextView tv_commcount; // 共多少条评论
	private TextView tv_share; // 转发
	private TextView tv_address; // 场馆地址
	private TextView tv_titlelocation; // 所在场馆
	private TextView tv_comment; // 评论
	private TextView tv_writecomm; // 写评论
	private TextView tv_readcomm; // 查看评论
	private TextView tv_error; // 纠错
	private TextView tv_callphone; // 联系电话
	private TextView tv_morevenue; // 更多场馆
	private TextView tv_morecurricu; // 更多课程
	private ImageView img_down;
	private ImageView img_call; // 拨打电话
	private LinearLayout ll_location; // 场馆位置
	private LinearLayout ll_comm; // 评论
	private FuListView list_findvenue_comm; // 评论列表
	private FuListView list_venuedetail_curriculm; // 课程列表
	private ExpandableTextView expand_text_view; // 描述
	private PicAdapter picAdapter;

	/**
	 * Set only by getUserInfo while a user is logged in; onClick checks it before the actions that
	 * need a login.
	 */
	String uId = null;
	Intent intent = null; // 意图
	/**
	 * Replaced in initData by the "teacherId" extra, which may be null; it is used as the
	 * reference id in comment, collect, error and more-info requests.
	 */
	String teacherId = "";
	String stadiumId = "";
	/**
	 * City coordinates from App, stored as strings and sent with the detail and course requests.
	 */
	String longitude = "";
	String latitude = "";
	/**
	 * Stadium position and labels copied from the detail response through getNullData; the
	 * ll_location click needs latitude, longitude and address to be non-empty.
	 */
	String locationLongitude = "";
	String locationLatitude = "";
	String locationStadiumName = "";
	String locationAddress = "";
	/**
	 * Share text built in refushView from the teacher summary, cut to 20 characters when longer.
	 */
	String teacherComment = "";
	String shareTitle = "";
	private FuGridView gv_pic;
	/**
	 * True while the teacher is in the user's collection; set from the detail response and flipped
	 * by handler codes 9 and 11, and it decides whether a tv_collect click adds or removes.
	 */
	private boolean collect = false;
	/**
	 * One request body reused for both adding and removing a collection entry; getUserInfo fills
	 * its type, reference id and user id before each use.
	 */
	CommentPost cEntityPost = new CommentPost();
	/**
	 * Holds at most three courses for the detail list; filled by handler code 16.
	 */
	ArrayList<Curriculum> listCurric = new ArrayList<Curriculum>();
	/**
	 * Holds at most two comments for the preview list; rebuilt by handler code 7.
	 */
	ArrayList<Comment> Commentlist = new ArrayList<Comment>();
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// contentView and setTitleName come from BaseActivity; the page starts in the no-data
		// state until refushView switches it on.
		contentView(R.layout.ac_findteacher_detail);
		setTitleName("老师详情");
		isHaveData(false);
		context = this;
		// initView ends by calling initData, so all loading starts during onCreate.
		initView();
		initViewListener(contentView);
	}

	private void initViewListener(View rootView) {
		rootView.findViewById(R.id.tv_share).setOnClickListener(this);
	}

	public void initView() {

		tv_presentCost = findTextViewById(R.id.tv_presentCost);
		tv_OriginalCost = findTextViewById(R.id.tv_OriginalCost);
		sv_teacher = findScrollViewById(R.id.sv_teacher);
		expand_text_view = (ExpandableTextView) findViewById(R.id.expand_text_view);
		room_ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
		tv_commcount = findTextViewById(R.id.tv_commcount);
		tv_teachername = findTextViewById(R.id.tv_teachername);
		tv_type = findTextViewById(R.id.tv_type);
		tv_remark = findTextViewById(R.id.tv_remark);
		tv_titlelocation = findTextViewById(R.id.tv_titlelocation);
		tv_address = findTextViewById(R.id.tv_address);
		tv_callphone = findTextViewById(R.id.tv_callphone);

		// The rating bar only displays the teacher's average and cannot be changed by touch.
		room_ratingbar.setIsIndicator(true);
		tv_morevenue = findTextViewById(R.id.tv_morevenue);
		tv_morecurricu = findTextViewById(R.id.tv_morecurricu);
		list_findvenue_comm = (FuListView) findViewById(R.id.list_findvenue_comm);
		list_venuedetail_curriculm = (FuListView) findViewById(R.id.list_venuedetail_curriculm);

		ll_comm = findLinearLayoutById(R.id.ll_comm);
		tv_writecomm = findTextViewById(R.id.tv_writecomm);
		tv_readcomm = findTextViewById(R.id.tv_readcomm);
		tv_comment = findTextViewById(R.id.tv_comment);
		tv_error = findTextViewById(R.id.tv_error);
		tv_collect = findTextViewById(R.id.tv_collect);
		tv_share = findTextViewById(R.id.tv_share);
		img_call = findImageViewById(R.id.img_call);
		ll_location = findLinearLayoutById(R.id.ll_location);
		tv_writecomm.setOnClickListener(this);
		tv_readcomm.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
		tv_error.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		img_call.setOnClickListener(this);
		ll_location.setOnClickListener(this);
		ll_comm.setOnClickListener(this);
		tv_morevenue.setOnClickListener(this);
		tv_morecurricu.setOnClickListener(this);
		gv_pic = (FuGridView) findViewById(R.id.gv_pic);
		// Opens the full-screen viewer at the tapped index; imgArray is set in the same photo
		// callback that gives the grid its adapter, so the grid has no items to tap before then.
		gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, ImageViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("images", imgArray);
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		initData();
	}

	/**
	 * Photo URLs from getUserPhoto, or Constant.imgPhoto when the server returns none.
	 */
	String[] imgArray;

	private void initData() {
		// 得到经纬度
		City city = App.getInstance().getCity();
		longitude = city.lng + "";
		latitude = city.lat + "";
		// 得到老师id
		teacherId = getIntent().getExtras().getString("teacherId");
		stadiumId = getIntent().getExtras().getString("stadiumId");
		// Without a teacher id no request is sent, and the page stays in the no-data state set in
		// onCreate.
		if (teacherId == null) {
			return;
		}
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		// stadiumId is optional and is only sent when the caller passed it.
		if (stadiumId != null) {
			map.put("stadiumId", stadiumId);
		}
		map.put("teacherId", teacherId);
		// userId is only added for a logged-in user.
		if (App.getInstance().getCurrentUser() != null) {
			map.put("userId", App.getInstance().getCurrentUser().userId);
		}
		// The detail request fills the header; a failure or an empty data field leaves the no-data
		// state in place.
		DiagramService.getInstance().getTeacherDetail(map, new ServiceCallback<CommonResult<Teacher>>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
				isHaveData(false);
			}

			@Override
			public void done(int what, CommonResult<Teacher> obj) {
				hideProgressDialog();
				if (obj.data != null) {
					refushView(obj.data);
				} else {
					isHaveData(false);
				}
			}
		});
		// These three requests run alongside the detail request, and each hides the progress
		// dialog on its own.
		getCurriculum();
		getCommentLists();
		getUserPhoto();
	}

	private void refushView(Teacher tInfo) {
		// The "电话：" prefix is always shown; the img_call click strips it again to build the dial
		// number.
		tv_callphone
				.setText(tInfo.mobileNumber == null ? "电话："
						: "电话：" + tInfo.mobileNumber);
		tv_teachername.setText(getNullData(tInfo.userName));
		// sex "1" shows the woman icon and "0" the man icon; any other value, or null, leaves the
		// name without an icon.
		if (tInfo.sex != null && tInfo.sex.equals("1")) {
			tv_teachername.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.woman, 0, 0, 0);
		} else if (tInfo.sex != null && tInfo.sex.equals("0")) {
			tv_teachername.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.man, 0, 0, 0);
		}

		room_ratingbar.setRating(tInfo.serviceAvg);
		tv_type.setText(getNullData(tInfo.diagramTypeName));
		tv_remark.setText(getNullData(tInfo.sign));
		expand_text_view.setText(getNullData(tInfo.userSummary));
		teacherComment = getNullData(tInfo.userSummary);
		// A 25-character summary becomes "老师介绍:" plus its first 20 characters plus ".."; a summary
		// of 20 or fewer is shared as it is, without the prefix.
		if (teacherComment.length() > 20) {
			teacherComment = "老师介绍:" + teacherComment.substring(0, 20) + "..";
		}
		shareTitle = getNullData(tInfo.userName);
		tv_address.setText(getNullData(tInfo.stadiumAddress));
		tv_titlelocation.setText(getNullData(tInfo.stadiumName));

		locationLongitude = getNullData(tInfo.stadiumLongitude);
		locationLatitude = getNullData(tInfo.stadiumLatitude);
		locationStadiumName = getNullData(tInfo.stadiumName);
		locationAddress = getNullData(tInfo.stadiumAddress);
		// Only the string "1" counts as collected; null goes through getNullData before the
		// comparison.
		if (getNullData(tInfo.isCollect).equals("1")) {
			collect = true;
		} else {
			collect = false;
		}
		if (collect) {
			tv_collect.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.select_shoucang_two, 0, 0);
			tv_collect.setTextColor(getResources().getColor(
					R.color.select_bgred));
		} else {
			tv_collect.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.shoucang_two, 0, 0);
			tv_collect.setTextColor(getResources().getColor(
					R.color.txt_teacher_color));
		}
		// Switches from the no-data state to showing the filled page.
		isHaveData(true);
	}

	/**
	 * 获取评论
	 */
	public void getCommentLists() {
		// HttpUtils posts the result to handler: code 7 carries the comment list, and code 8 only
		// hides the progress dialog.
		HttpUtils.getCommentList(context, Constant.commentTypeTeacher, teacherId, handler);
	}

	/**
	 * 获取课程--相关
	 */
	public void getCurriculum() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		// Reads the teacher id from the extras again; it is sent under the key "userId", and the
		// result comes back on handler as code 16 with the list or code 15 without one.
		String teacherId = getIntent().getExtras().getString("teacherId");
		if (teacherId == null) {
			return;
		}
		map.put("userId", getIntent().getExtras().getString("teacherId"));
		showProgressDialog();
		HttpUtils.getRelatedCourse(context, map, handler);
	}

	/**
	 * 获取用户图
	 */
	public void getUserPhoto() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", teacherId);
		showProgressDialog();
		UserService.getInstance().getUserDetailPhoto(map,
				new ServiceCallback<CommonArrayResult>() {
					@Override
					public void done(int what, CommonArrayResult obj) {
						hideProgressDialog();
						// An empty response array falls back to the constant placeholder photos,
						// so the grid always gets an adapter after a successful response.
						if (obj.data.length > 0) {
							imgArray = obj.data;
						} else {
							imgArray = Constant.imgPhoto;
						}
						picAdapter = new PicAdapter(context, imgArray);
						gv_pic.setAdapter(picAdapter);
					}

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}
				});
	}

	/**
	 * 提交分享记录
	 */
	public void shareTeacher() {
		// Records the share on the server; the response is ignored apart from hiding the dialog.
		String referenceId = getIntent().getExtras().getString("teacherId");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("shareType", Constant.commentTypeTeacher);
		map.put("referenceId", referenceId);
		if (App.getInstance().getCurrentUser() != null) {
			map.put("userId", App.getInstance().getCurrentUser().userId);
		}
		showProgressDialog();
		DiagramService.getInstance().shareInfo(map, new ServiceCallback<CommonListResult<BaseResult>>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
			}

			@Override
			public void done(int what, CommonListResult<BaseResult> obj) {
				hideProgressDialog();
			}
		});
	}

	/**
	 * 获取当前用户ID
	 */
	private void getUserInfo() {
		// 得到关联ID
		cEntityPost.collectionType = Constant.commentTypeTeacher;
		// Fills the collection request every time, whether or not a user is logged in.
		cEntityPost.referenceId = getIntent().getExtras().getString("teacherId");
		User uInfo = App.getInstance().getCurrentUser();
		if (uInfo != null) {
			uId = uInfo.userId;
			cEntityPost.userId = uId;
		} else {
			// When nobody is logged in, the login screen opens, and callers skip their action
			// because uId is still null at this point.
			intent = new Intent(context, LoginAc.class);
			startActivity(intent);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_location:
			// The stadium name may be empty, but the map is only opened when the coordinates and
			// the address are present.
			if (TextUtils.isEmpty(locationLatitude)
					|| TextUtils.isEmpty(locationLongitude)
					|| TextUtils.isEmpty(locationAddress)) {
				dialogToast("位置信息为空");
			} else {
				intent = new Intent(context, LocationMapAc.class);
				intent.putExtra("latitude", locationLatitude);
				intent.putExtra("longitude", locationLongitude);
				intent.putExtra("stadiumName", locationStadiumName);
				intent.putExtra("address", locationAddress);
				startActivity(intent);
			}
			break;
		case R.id.ll_comm:
			intent = new Intent(context, CommentInfoAc.class);
			intent.putExtra("userId", teacherId);
			intent.putExtra("pageTag", 2);
			startActivity(intent);
			break;
		case R.id.img_call:
			// The number comes from the displayed text, so "电话：12345" dials "tel:12345";
			// ACTION_CALL places the call directly and needs the call-phone permission.
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ tv_callphone.getText().toString().replace("电话：", "")));
			startActivity(intent);
			break;
		case R.id.tv_morevenue: // 更多的场馆
			intent = new Intent(context, MoreInfoAc.class);
			intent.putExtra("tag", MoreInfoAc.tagBa);
			intent.putExtra("teacherId", teacherId);
			intent.putExtra("pageTag", 2);
			startActivity(intent);
			break;
		case R.id.tv_comment:
			intent = new Intent(context, CommentInfoAc.class);
			intent.putExtra("userId", teacherId);
			intent.putExtra("pageTag", 2);
			startActivity(intent);
			break;
		case R.id.tv_writecomm: // 写评论
			getUserInfo();
			if (uId != null) {
				intent = new Intent(context, WriteCommAc.class);
				intent.putExtra("referenceId", teacherId);
				intent.putExtra("pageTag", WriteCommAc.tagAb);
				// Request code 1; onActivityResult reloads the comments when the result code is 3.
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.tv_readcomm:
			intent = new Intent(context, CommentInfoAc.class);
			intent.putExtra("userId", teacherId);
			intent.putExtra("pageTag", 2);
			startActivity(intent);
			break;
		case R.id.tv_collect: // 收藏
			getUserInfo();
			if (uId != null) {
				// Sends the removal or the addition, depending on the current state; the handler
				// codes 9 to 12 update the icon and the flag.
				if (collect) {
					HttpUtils.deleteCollection(context, cEntityPost, handler);
				} else {
					HttpUtils.getCollection(context, cEntityPost, handler);
				}
			}
			break;
		case R.id.tv_share: // 分享
			getUserInfo();
			if (uId != null) {
				shareTeacher();
				// Records the share on the server first, then opens the share sheet with the
				// teacher's name and shortened summary.
				ShareModel model = new ShareModel();
				model.title = shareTitle;
				model.conent = teacherComment;
				model.localImg = Constant.shareLocalImg;
				model.targetUrl = Constant.shareTargetUrl;
				share.shareData(model);
			}
			break;
		case R.id.tv_error: // 纠错
			getUserInfo();
			if (uId != null) {
				intent = new Intent(context, ErrorAc.class);
				intent.putExtra("referenceId", teacherId);
				intent.putExtra("pageTag", ErrorAc.tagAb);
				startActivity(intent);
			}
			break;
		case R.id.tv_morecurricu: // 更多课程
			intent = new Intent(context, MoreInfoAc.class);
			intent.putExtra("tag", MoreInfoAc.tagBb);
			intent.putExtra("teacherId", teacherId);
			intent.putExtra("pageTag", 2);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any returned screen that answers with 3 triggers a
		// comment reload.
		if (3 == resultCode) {
			getCommentLists();
		}
	}

	/**
	 * 接收消息的Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// With five comments, the first two are shown, tv_comment reads "查看全部5评价   >>" and
			// tv_commcount reads "共5条评价"; a null list leaves the views unchanged.
			case 7: // 评论列表
				hideProgressDialog();
				Commentlist.clear();
				@SuppressWarnings("unchecked")
				ArrayList<Comment> commList = (ArrayList<Comment>) msg.obj;
				if (commList != null) {
					if (commList.size() > 2) {
						for (int i = 0; i < 2; i++) {
							Comment cInfo = commList.get(i);
							Commentlist.add(cInfo);
						}
					} else {
						// Two or fewer comments replace the preview list with the received list
						// itself rather than a copy.
						Commentlist = commList;
					}

					// With no comments, the link to all comments is disabled and reads "没有相关评论
					// >>".
					if (commList.size() > 0) {
						tv_comment.setText("查看全部" + commList.size() + "评价   >>");
						tv_comment.setEnabled(true);
					} else {
						tv_comment.setText("没有相关评论   >>");
						tv_comment.setEnabled(false);
					}
					tv_commcount.setText("共" + commList.size() + "条评价");

					VenueDetailCommAdapter adapter = new VenueDetailCommAdapter(
							context, Commentlist);
					list_findvenue_comm.setAdapter(adapter);
				}
				break;
			case 8: // 评论列表
				hideProgressDialog();
				break;
			// Code 9 means the addition succeeded: the flag and the red selected icon are set
			// together.
			case 9: // 收藏
				hideProgressDialog();
				collect = true;
				tv_collect.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.select_shoucang_two, 0, 0);
				tv_collect
						.setTextColor(getResources().getColor(R.color.select_bgred));
				break;
			// Code 10 means the addition failed: msg.obj carries a message that is shown as a
			// toast, and the collect state stays as it was.
			case 10: // 收藏
				hideProgressDialog();
				dialogToast(msg.obj.toString());
				break;
			// 11 removal succeeded, 12 removal failed.
			case 11: // 取消收藏
				hideProgressDialog();
				tv_collect.setTextColor(getResources().getColor(
						R.color.txt_teacher_color));
				tv_collect.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.shoucang_two, 0, 0);
				collect = false;
				break;
			case 12: // 取消收藏
				hideProgressDialog();
				dialogToast(msg.obj.toString());
				break;
			case 15: // 老师课程
				hideProgressDialog();
				break;
			// With five courses, the first three are added to listCurric; three or fewer replace
			// listCurric with the received list.
			case 16: // 老师课程
				hideProgressDialog();
				@SuppressWarnings("unchecked")
				ArrayList<Curriculum> cLists = (ArrayList<Curriculum>) msg.obj;
				if (cLists.size() > 0) {
					if (cLists.size() > 3) {
						for (int i = 0; i < 3; i++) {
							Curriculum cInfo = cLists.get(i);
							listCurric.add(cInfo);
						}
					} else {
						listCurric = cLists;
					}
				}
				// The course adapter is built in handlerResult after a separate message with code
				// 1.
				Message mInfo = new Message();
				mInfo.what = 1;
				handlerResult.sendMessage(mInfo);
				break;
			}
		};
	};
	int teacherIntCount = 0;

	/**
	 * Only code 1 is handled: it shows listCurric in the course list with a new adapter each time.
	 */
	private Handler handlerResult = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 课程列表
				VenueDetailCurriAdapter adapterCurric = new VenueDetailCurriAdapter(
						context, listCurric);
				list_venuedetail_curriculm.setAdapter(adapterCurric);
				break;
			}
		};
	};
}

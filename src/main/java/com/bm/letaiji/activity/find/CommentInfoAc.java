/*
 * Shows the rating header and the comment list for a venue, teacher or course, chosen by the
 * "pageTag" extra. initView turns the tag into a comment type and a reference id, starts the
 * matching detail request, looks up the views and then requests the comments through HttpUtils,
 * which reports back to the handler. Each detail callback stores its entity in one of the three
 * info fields and calls refushView, which reads only the field that matches commentType. The
 * detail request starts before the header views are looked up, so the header can only be filled
 * once its callback runs after initView has returned.
 */
package com.bm.letaiji.activity.find;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.CommentAdapter;
import com.bm.entity.Comment;
import com.bm.entity.Curriculum;
import com.bm.entity.Teacher;
import com.bm.entity.Venue;
import com.bm.entity.res.CommonResult;
import com.bm.letaiji.R;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.util.Constant;
import com.bm.util.HttpUtils;
import com.bm.widget.FuListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评论列表
 */
public class CommentInfoAc extends BaseActivity {
	private Context context;
	private FuListView list_comm;
	private ImageView img_pic;
	private TextView tv_title;
	private RatingBar room_ratingbar;
	private TextView tv_commscore, tv_qualityscore, tv_attitudescore,
			tv_envirscore;
	private ScrollView sv_comm;

	ArrayList<Comment> listComment = new ArrayList<Comment>();
	/**
	 * Start as empty objects so refushView can read their fields before any detail has loaded
	 * without null checks.
	 */
	Curriculum cInfo = new Curriculum();
	Teacher tInfo = new Teacher();
	Venue vInfo = new Venue();

	/**
	 * Set once in initView and then read by the detail requests, the comment list request and
	 * refushView.
	 */
	String commentType = null;
	String referenceId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_comment);
		context = this;
		// The content stays hidden until a detail or the comment list arrives.
		isHaveData(false);
		initView();
	}

	public void initView() {
		sv_comm=findScrollViewById(R.id.sv_comm);
		// 1场馆，2老师，3课程
		final int pageTag = getIntent().getExtras().getInt("pageTag");

		// 1 selects a venue and 2 a teacher; any other value, including 0 when the extra is
		// missing, falls through to a course.
		if (pageTag == 1) {
			setTitleName("场馆评价");

			commentType = Constant.commentTypeStadium;
			referenceId = getIntent().getExtras().getString("stadiumId");
			getVenueDetail();
		} else if (pageTag == 2) {
			setTitleName("老师评价");

			commentType = Constant.commentTypeTeacher;
			// The teacher's id comes from the "userId" extra and is sent to the service as
			// "teacherId".
			referenceId = getIntent().getExtras().getString("userId");
			geTeacherDetail();
		} else {
			setTitleName("课程评价");

			commentType = Constant.commentTypeCurriculum;
			referenceId = getIntent().getExtras().getString("courseId");
			getCurriculumDetail();
		}

		list_comm = (FuListView) findViewById(R.id.list_comm);

		img_pic = findImageViewById(R.id.img_pic);
		tv_title = findTextViewById(R.id.tv_title);

		room_ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
		tv_commscore = findTextViewById(R.id.tv_commscore);
		tv_qualityscore = findTextViewById(R.id.tv_qualityscore);
		tv_attitudescore = findTextViewById(R.id.tv_attitudescore);
		tv_envirscore = findTextViewById(R.id.tv_envirscore);
		// Makes the rating bar display only, so the user cannot change the shown score.
		room_ratingbar.setIsIndicator(true);

		// The comment list is requested independently of the detail, so the two responses can
		// arrive in either order.
		getCommentLists();
	}


	public void getCommentLists() {
		// The result comes back as a Message on the handler below, not through a ServiceCallback.
		HttpUtils.getCommentList(context, commentType, referenceId, handler);
	}

	/**
	 * 获取课程详情
	 */
	public void getCurriculumDetail() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("courseId", referenceId);
		DiagramService.getInstance().getCurriculmDetail(map,
				new ServiceCallback<CommonResult<Curriculum>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						// In the course branch, both a failure and empty data hide the content;
						// the teacher and venue callbacks only close the dialog.
						isHaveData(false);
					}

					@Override
					public void done(int what, CommonResult<Curriculum> obj) {
						hideProgressDialog();
						if (obj.data != null) {
							cInfo = obj.data;
							refushView(commentType);
						} else {
							isHaveData(false);
						}
					}
				});
	}

	/**
	 * 获取老师详情
	 */
	public void geTeacherDetail() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("teacherId", referenceId);
		DiagramService.getInstance().getTeacherDetail(map,
				new ServiceCallback<CommonResult<Teacher>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
					}

					@Override
					public void done(int what, CommonResult<Teacher> obj) {
						hideProgressDialog();
						if (obj.data != null) {
							tInfo = obj.data;
							refushView(commentType);
						}
					}
				});
	}

	/**
	 * 获取场馆详情
	 */
	public void getVenueDetail() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("stadiumId", referenceId);
		DiagramService.getInstance().getVenueDetail(map,
				new ServiceCallback<CommonResult<Venue>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
					}

					@Override
					public void done(int what, CommonResult<Venue> obj) {
						hideProgressDialog();
						if (obj.data != null) {
							vInfo = obj.data;
							refushView(commentType);
						}
					}
				});
	}

	/**
	 * Created during field initialisation on the UI thread, so handleMessage runs there and may
	 * touch the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 7 carries the comment list in msg.obj; case 8 only closes the dialog.
			case 7:
				hideProgressDialog();
				// A null list means there are no comments to show, so the content is hidden.
				listComment = (ArrayList<Comment>) msg.obj;
				if (listComment != null) {
					CommentAdapter adapter = new CommentAdapter(context,
							listComment);
					list_comm.setAdapter(adapter);
					isHaveData(true);
				} else {
					isHaveData(false);
				}
				// The list sits inside a ScrollView, so setting the adapter can leave the view
				// scrolled down; this returns it to the top.
				sv_comm.smoothScrollTo(0, 0);//滚动回顶部
				break;
			case 8:
				hideProgressDialog();
				break;
			}
		};
	};

	/**
	 * Builds every value from the entity that matches type, so with a type matching none of the
	 * three constants, the header is filled with empty strings and a zero rating.
	 */
	private void refushView(String type) {
		String imgUrl = "";
		String titleName = "";

		String serviceQualityAvg = "";
		String serviceAttitudeAvg = "";
		String serviceEnvironmentAvg = "";
		String strServiceAvg = "";

		int serviceAvg = 0;

		if (type.equals(Constant.commentTypeStadium)) {
			imgUrl = getNullData(vInfo.titleMultiUrl);
			titleName = getNullData(vInfo.stadiumName);

			serviceQualityAvg = getNullData(vInfo.serviceQualityAvg);
			serviceAttitudeAvg = getNullData(vInfo.serviceAttitudeAvg);
			serviceEnvironmentAvg = getNullData(vInfo.serviceEnvironmentAvg);
			// The overall average is passed through getFormat with 0 and parsed into an int for
			// the stars, while the raw value is shown as text with the 分 suffix.
			serviceAvg = Integer.valueOf(getFormat(vInfo.serviceAvg, 0));
			strServiceAvg = vInfo.serviceAvg + "";
		} else if (type.equals(Constant.commentTypeCurriculum)) {
			imgUrl = getNullData(cInfo.titleMultiUrl);
			titleName = getNullData(cInfo.courseName);

			serviceQualityAvg = getNullData(cInfo.serviceQualityAvg);
			serviceAttitudeAvg = getNullData(cInfo.serviceAttitudeAvg);
			serviceEnvironmentAvg = getNullData(cInfo.serviceEnvironmentAvg);
			serviceAvg = Integer.valueOf(getFormat(cInfo.serviceAvg + "", 0));
			strServiceAvg = cInfo.serviceAvg + "";
		} else if (type.equals(Constant.commentTypeTeacher)) {
			imgUrl = getNullData(tInfo.titleMultiUrl);
			titleName = getNullData(tInfo.userName);

			serviceQualityAvg = getNullData(tInfo.serviceQualityAvg);
			serviceAttitudeAvg = getNullData(tInfo.serviceAttitudeAvg);
			serviceEnvironmentAvg = getNullData(tInfo.serviceEnvironmentAvg);
			serviceAvg = Integer.valueOf(getFormat(tInfo.serviceAvg + "", 0));
			strServiceAvg = tInfo.serviceAvg + "";
		}

		ImageLoader.getInstance().displayImage(imgUrl, img_pic,
				App.getInstance().getListViewDisplayImageOptions());
		tv_title.setText(titleName);

		room_ratingbar.setRating(serviceAvg);
		tv_commscore.setText(strServiceAvg + "分");

		// The three sub-scores go through getFormat with 1 before display, unlike the raw overall
		// score.
		tv_qualityscore.setText(getFormat(serviceQualityAvg, 1));
		tv_attitudescore.setText(getFormat(serviceAttitudeAvg, 1));
		tv_envirscore.setText(getFormat(serviceEnvironmentAvg, 1));

		isHaveData(true);
	}

}

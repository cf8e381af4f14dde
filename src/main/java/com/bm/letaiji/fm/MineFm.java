/*
 * The profile tab. It builds a user header and nine entry rows, and fills the header from the
 * current App user. Other code refreshes the header through the static instance, which points at
 * this fragment only while its view exists. Each row click is mapped by id to the activity it
 * starts. The two teacher-only rows are shown or hidden in initData according to the user level.
 */
package com.bm.letaiji.fm;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.entity.User;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.index.MyPractice;
import com.bm.letaiji.activity.mine.MyCollectionAC;
import com.bm.letaiji.activity.mine.MyCommentAc;
import com.bm.letaiji.activity.mine.MyInfoAc;
import com.bm.letaiji.activity.mine.MyPhotoAc;
import com.bm.letaiji.activity.mine.MyShareAc;
import com.bm.letaiji.activity.mine.RelatedCoursesAc;
import com.bm.letaiji.activity.mine.RelatedVenuesAc;
import com.bm.letaiji.activity.mine.SettingAc;
import com.bm.widget.RoundImageViewSize;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的：个人信息头部与各个入口。老师（userLevel "2"）另有相关课程、相关场馆。
 */
@SuppressLint("NewApi")
public class MineFm extends Fragment implements View.OnClickListener {
	/**
	 * 视图建好后才赋值，MainAc 取到用户信息后通过它刷新。
	 */
	public static MineFm instance;
	private Context context;

	private View lineRelatedCourses, lineVenues;
	private RoundImageViewSize img_roundImage;
	private ImageView img_teacher;
	private TextView tv_nickname, tv_account;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_mine, container, false);
		context = getActivity();
		initView(view);
		// Set after initView, so anyone calling initData through instance finds the views already
		// bound. It is set before initData, which also runs here for the first display.
		instance = this;
		initData();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared together with the view, so no caller reaches views of a destroyed layout through
		// instance.
		instance = null;
	}

	private void initView(View v) {
		img_roundImage = (RoundImageViewSize) v.findViewById(R.id.img_roundImage);
		tv_nickname = (TextView) v.findViewById(R.id.tv_nickname);
		img_teacher = (ImageView) v.findViewById(R.id.img_teacher);
		tv_account = (TextView) v.findViewById(R.id.tv_account);
		lineRelatedCourses = v.findViewById(R.id.lineRelatedCourses);
		lineVenues = v.findViewById(R.id.lineVenues);
		// Every id here must exist in fm_mine, since the lookup result is used without a null
		// check. The two teacher rows are registered too, but can only be clicked while visible.
		int[] rows = { R.id.lineMyInfo, R.id.lineMyPhoto, R.id.lineMyPractice, R.id.lineMyCollection,
				R.id.lineMyComment, R.id.lineMyShare, R.id.lineSetting, R.id.lineRelatedCourses, R.id.lineVenues };
		for (int id : rows) {
			v.findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * 显示当前登录用户的信息
	 */
	public void initData() {
		User user = App.getInstance().getCurrentUser();
		if (user == null) {
			// With no logged-in user, the header keeps whatever the layout or an earlier call set.
			return;
		}
		tv_nickname.setText(BaseAd.getNullData(user.userName));
		tv_account.setText("账号：" + BaseAd.getNullData(user.mobileNumber));
		ImageLoader.getInstance().displayImage(user.titleMultiUrl, img_roundImage,
				App.getInstance().getTeacherImageOptions());
		// 老师显示标识和相关课程、相关场馆
		if ("2".equals(user.userLevel)) {
			img_teacher.setVisibility(View.VISIBLE);
			lineRelatedCourses.setVisibility(View.VISIBLE);
			lineVenues.setVisibility(View.VISIBLE);
		} else {
			img_teacher.setVisibility(View.GONE);
			lineRelatedCourses.setVisibility(View.GONE);
			lineVenues.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Class<?> cls = null;
		switch (v.getId()) {
			case R.id.lineMyInfo:
				cls = MyInfoAc.class;
				break;
			case R.id.lineMyPhoto:
				cls = MyPhotoAc.class;
				break;
			case R.id.lineMyPractice:
				cls = MyPractice.class;
				break;
			case R.id.lineMyCollection:
				cls = MyCollectionAC.class;
				break;
			case R.id.lineMyComment:
				cls = MyCommentAc.class;
				break;
			case R.id.lineMyShare:
				cls = MyShareAc.class;
				break;
			case R.id.lineSetting:
				cls = SettingAc.class;
				break;
			case R.id.lineRelatedCourses:
				cls = RelatedCoursesAc.class;
				break;
			case R.id.lineVenues:
				cls = RelatedVenuesAc.class;
				break;
			default:
				break;
		}
		// Ids not listed leave cls null and open nothing.
		if (cls != null) {
			startActivity(new Intent(context, cls));
		}
	}
}

/*
 * Shows one user's profile, loading their photos and their profile fields by the userId intent
 * extra. initView wires the photo grid, then starts both requests; they run independently, and
 * each closes the progress dialog in its own callback. The fetched photo array is kept in a static
 * field so a tap can hand the whole set and the tapped position to the image viewer.
 */
package com.bm.letaiji.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.base.adapter.PicAdapter;
import com.bm.entity.User;
import com.bm.entity.res.CommonArrayResult;
import com.bm.entity.res.CommonResult;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.ImageViewActivity;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;

import java.util.HashMap;

/**
 * 用户详情
 */
public class UserDetailAc extends BaseActivity {

	private Context context;

	private ImageView img_sex;
	private TextView tv_username;
	private TextView tv_type;
	private TextView tv_remark;

	private GridView gv_pic;
	private PicAdapter picAdapter;
	/**
	 * Static, so every instance of this screen shares it and it keeps the last photo set loaded.
	 */
	public static String[] imgArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_userdetail);
		setTitleName("用户详情");
		context = this;
		isHaveData(false);
		initView();
	}

	public void initView() {
		img_sex = findImageViewById(R.id.img_sex);
		tv_username = findTextViewById(R.id.tv_username);
		tv_type = findTextViewById(R.id.tv_type);
		tv_remark = findTextViewById(R.id.tv_remark);

		gv_pic = (GridView) findViewById(R.id.gv_pic);
		gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The viewer gets the whole array plus the tapped position, which matches the grid
				// index because the grid adapter is built from the same array.
				Intent intent = new Intent(context, ImageViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("images", imgArray);
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		getUserPhoto();
		getUserInfo();
	}

	/**
	 * 获取用户图片
	 */
	public void getUserPhoto() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", getIntent().getStringExtra("userId"));
		showProgressDialog();
		UserService.getInstance().getUserDetailPhoto(map,
				new ServiceCallback<CommonArrayResult>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					@Override
					public void done(int what, CommonArrayResult obj) {
						hideProgressDialog();
						// imgArray and the grid are replaced only when at least one picture
						// arrives; an empty result leaves both as they were.
						if (obj.data.length > 0) {
							imgArray = obj.data;
							picAdapter = new PicAdapter(context, obj.data);
							gv_pic.setAdapter(picAdapter);
							picAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * 获得用户信息
	 */
	public void getUserInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", getIntent().getStringExtra("userId"));
		showProgressDialog();
		UserService.getInstance().getUserInfo(map,
				new ServiceCallback<CommonResult<User>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
						// A failed profile load sets the no-data state again, matching what
						// onCreate set before the request.
						isHaveData(false);
					}

					@Override
					public void done(int what, CommonResult<User> obj) {
						hideProgressDialog();
						if (obj.data != null) {
							User userInfo = obj.data;
							// The data state is switched on only once a non-null user arrives.
							isHaveData(true);
							// Sex "0" shows the man icon; any other value, null included, shows
							// the woman icon.
							if ("0".equals(userInfo.sex)) {
								img_sex.setImageResource(R.drawable.man);
							} else {
								img_sex.setImageResource(R.drawable.woman);
							}
							tv_username.setText(getNullData(userInfo.userName));
							tv_type.setText(getNullData(userInfo.diagramTypeName));
							tv_remark.setText(getNullData(userInfo.sign));
						}
					}
				});
	}
}

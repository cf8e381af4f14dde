/*
 * Lets the logged-in user edit their profile and submit it with an avatar image. initView binds
 * the views and the photo dialog, then initData fills the fields from App's current user, requests
 * the diagram types and seeds the date picker with today. The type list arrives on
 * handlerDiagramType, which hands off to handler to build the spinner and select the stored type
 * id. Clicks open the location screen, photo dialog, date picker or phone binding screen.
 * UpdateUserInfo validates the form, maps it onto a UserInfoPost and uploads it with imagePath,
 * and onResume picks up a city left in Constant.edityUserInfoCityName.
 */
package com.bm.letaiji.activity.mine;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseCaptureActivity;
import com.bm.base.adapter.DiagramTypeAdapter;
import com.bm.dialog.ThreeButtonDialog;
import com.bm.entity.DiagramType;
import com.bm.entity.User;
import com.bm.entity.post.UserInfoPost;
import com.bm.entity.res.BaseResult;
import com.bm.http.ProgressMultiPartEntity;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.MainAc;
import com.bm.letaiji.activity.index.LocationAc;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.bm.util.Constant;
import com.bm.util.HttpUtils;
import com.bm.util.ImageFileCache;
import com.bm.util.Util;
import com.bm.widget.RoundImageViewSize;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 编辑 我的资料
 */
public class MyInfoEditAc extends BaseCaptureActivity implements View.OnClickListener {
	private EditText et_nickName, et_RealName, et_height, et_weight, et_signature;
	private RelativeLayout relative_Tel, rl_head;
	private TextView tv_Tel, tv_area, tv_birthday;
	private Button tv_submitUserInfo;
	private RadioButton rbtn_male, rbtn_woman;
	private ThreeButtonDialog buttonDialog;
	private RoundImageViewSize rdimg_myInfoEdit;
	private Spinner spinner_type;
	private TextView et_teacherSummary;// 老师简介
	private RelativeLayout rl_teacherSummary;
	private RelativeLayout rl_date;

	/**
	 * Seed for the date picker: today at first, then the last picked date, so reopening the picker
	 * shows the previous choice; _month is zero-based as in Calendar.
	 */
	private Calendar calendar;
	private int _year;
	private int _month;
	private int _day;
	private String times;
	private Context context;
	/**
	 * Starts from the user's stored type, then follows the spinner selection; while empty,
	 * UpdateUserInfo refuses to submit.
	 */
	String diagramTypeId = ""; // 太极类型传递参数
	/**
	 * File sent as the avatar on submit: the cached copy of the current avatar, or the photo
	 * passed to onPhotoTaked.
	 */
	String imagePath = "";
	User user = null;
	/**
	 * Backs the spinner, so a spinner position is also an index into this list.
	 */
	List<DiagramType> list = new ArrayList<DiagramType>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_mine_myinfoedit);
		context = MyInfoEditAc.this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setTitleName("个人信息");
		initView();
	}

	private void initView() {
		rl_teacherSummary = findRelativeLayoutById(R.id.rl_teacherSummary);
		tv_birthday = findTextViewById(R.id.tv_birthday);
		et_nickName = findEditTextById(R.id.et_nickName); // 用户名
		et_RealName = findEditTextById(R.id.et_RealName); // 姓名
		rbtn_male = (RadioButton) findViewById(R.id.rbtn_male);
		rbtn_woman = (RadioButton) findViewById(R.id.rbtn_woman);
		et_height = findEditTextById(R.id.et_height);
		et_weight = findEditTextById(R.id.et_weight);
		tv_area = findTextViewById(R.id.tv_area);
		tv_area.setOnClickListener(this);
		et_signature = findEditTextById(R.id.et_signature);
		et_teacherSummary = findTextViewById(R.id.et_teacherSummary);
		relative_Tel = (RelativeLayout) findViewById(R.id.relative_Tel);
		tv_submitUserInfo = (Button) findViewById(R.id.tv_submitUserInfo);
		tv_Tel = (TextView) findViewById(R.id.tv_Tel);
		rdimg_myInfoEdit = (RoundImageViewSize) findViewById(R.id.rdimg_myInfoEdit);
		spinner_type = (Spinner) findViewById(R.id.spinner_type);
		rl_head = findRelativeLayoutById(R.id.rl_head);
		rl_date = findRelativeLayoutById(R.id.rl_date);
		relative_Tel.setOnClickListener(this);
		rl_head.setOnClickListener(this);
		rl_date.setOnClickListener(this);
		tv_submitUserInfo.setOnClickListener(this);
		// Camera and gallery both come from BaseCaptureActivity; the chosen photo comes back
		// through onPhotoTaked.
		buttonDialog = new ThreeButtonDialog(this)
			.setFirstButtonText("拍照")
			.setBtn1Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					takePhoto();
				}
			})
			.setThecondButtonText("从相册选取")
			.setBtn2Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickPhoto();
				}
			})
			.autoHide();
		initData();
	}

	private void initData() {
		// handlerDiagramType takes what 1 with the list in obj, or what 2, which only hides the
		// progress dialog.
		HttpUtils.getDiagramType(context, handlerDiagramType); // 获取太极类型
		spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				diagramTypeId = list.get(position).typeId;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 读取当前登录用户信息
		user = App.getInstance().getCurrentUser();
		if (user != null) {
			et_nickName.setText(getNullData(user.userName));
			et_RealName.setText(getNullData(user.realName));
			tv_Tel.setText(getNullData(user.mobileNumber));
			et_height.setText(getNullData(user.height));
			et_weight.setText(getNullData(user.weight));
			tv_area.setText(getNullData(user.address1));
			et_signature.setText(getNullData(user.sign));
			// Input and output patterns are the same, so the birthday is shown in the yyyy/MM/dd
			// form that UpdateUserInfo later parses.
			tv_birthday.setText(Util.toString(getNullData(user.birthdate), "yyyy/MM/dd", "yyyy/MM/dd"));
			String sex = getNullData(user.sex);
			// "1" checks woman and any other value checks male, matching the "0"/"1" mapping in
			// UpdateUserInfo; a null sex leaves the radio buttons as the layout set them.
			if (user.sex != null) {
				if (sex.equals("1")) {
					rbtn_male.setChecked(false);
					rbtn_woman.setChecked(true);
				} else {
					rbtn_woman.setChecked(false);
					rbtn_male.setChecked(true);
				}
			}
			// Only level "2" shows the teacher summary row, and UpdateUserInfo sends the summary
			// only for that level.
			if (user.userLevel != null) {
				if (user.userLevel.equals("2")) {
					rl_teacherSummary.setVisibility(View.VISIBLE);
					et_teacherSummary.setText(getNullData(user.userSummary));
				} else {
					rl_teacherSummary.setVisibility(View.GONE);
				}
			}
			if (!TextUtils.isEmpty(user.diagramType)) {
				diagramTypeId = user.diagramType;
			}
			final ImageFileCache cache = new ImageFileCache();
			ImageLoader.getInstance().displayImage(getNullData(user.titleMultiUrl), rdimg_myInfoEdit, App.getInstance().getTeacherImageOptions(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Saving the loaded bitmap under a name derived from the URL puts it at the
					// same cache path that imagePath is set to below, so an unchanged avatar can
					// still be uploaded.
					final String url = ImageFileCache.getUrlImageName(user.titleMultiUrl);
					if (url != null) {
						cache.saveBitmap(loadedImage, url);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});

			// Derives the cache file for the avatar URL with the same naming as the listener
			// above.
			if (!TextUtils.isEmpty(App.getInstance().getCurrentUser().titleMultiUrl)) {
				String url = ImageFileCache.getUrlImageName(App.getInstance().getCurrentUser().titleMultiUrl);
				imagePath = new ImageFileCache().getFilePath(url).getAbsolutePath();
			}
		}
		calendar = Calendar.getInstance();
		_year = calendar.get(Calendar.YEAR);
		_month = calendar.get(Calendar.MONTH);
		_day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Appends each received list to list, then posts what 1 to handler to rebuild the spinner
	 * adapter.
	 */
	private Handler handlerDiagramType = new Handler() {
		Intent intent = null;

		@Override
		public void handleMessage(Message msg) {
			List<DiagramType> diaList;
			Message mInfo;
			switch (msg.what) {
			case 1:
				hideProgressDialog();
				diaList = (List<DiagramType>) msg.obj;
				if (diaList != null) {
					list.addAll(diaList);
					mInfo = new Message();
					mInfo.what = 1;
					handler.sendMessage(mInfo);
				}
				break;
			case 2:
				hideProgressDialog();
				break;
			}
		};
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DiagramTypeAdapter adapter = new DiagramTypeAdapter(list, context);
				spinner_type.setAdapter(adapter);
				for (int i = 0; i < list.size(); i++) {
					// Selects the entry whose typeId equals diagramTypeId; if none matches, the
					// spinner's own default selection sets diagramTypeId through onItemSelected.
					if (list.get(i).typeId.equals(diagramTypeId)) {
						spinner_type.setSelection(i, true);
					}
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_area:
			// The chosen city is not read from an activity result here; onResume reads it from
			// Constant.edityUserInfoCityName.
			Intent intent = new Intent(context, LocationAc.class);
			intent.putExtra("resultCode ", 2);
			startActivityForResult(intent, 2);
			break;
		case R.id.rl_head:
			buttonDialog.show();
			break;
		case R.id.rl_date:
			Dialog dialog = onCreateDialog();
			dialog.show();
			break;
		case R.id.relative_Tel: // 手机绑定
			String tel = tv_Tel.getText().toString();
			// Passes the number currently shown under the key "tel".
			Intent bindIntent = new Intent(this, BindingPhone.class);
			Bundle bundle = new Bundle();
			bundle.putString("tel", tel);
			bindIntent.putExtras(bundle);
			startActivity(bindIntent);
			break;
		case R.id.tv_submitUserInfo:
			UpdateUserInfo();
			break;
		}
	}

	private Dialog onCreateDialog() {
		return new DatePickerDialog(MyInfoEditAc.this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				_year = year;
				_month = monthOfYear;
				_day = dayOfMonth;
				// Picking 5 March 1990 gives monthOfYear 2, so times becomes "1990-3-5" before it
				// is converted from yyyy-MM-dd to yyyy/MM/dd.
				times = _year + "-" + (_month + 1) + "-" + _day;
				times = Util.toString(times, "yyyy-MM-dd", "yyyy/MM/dd");
				tv_birthday.setText(times);
			}
		}, _year, _month, _day);
	};

	@Override
	protected void onPhotoTaked(String photoPath) {
		// Replacing imagePath makes the next submit upload this photo instead of the cached
		// avatar.
		imagePath = photoPath;
		ImageLoader.getInstance().displayImage("file://" + photoPath, rdimg_myInfoEdit, App.getInstance().getListViewDisplayImageOptions());
	}

	/**
	 * 上传数据
	 */
	public void UpdateUserInfo() {
		final UserInfoPost post = new UserInfoPost();
		post.userId = user == null ? null : user.userId;
		// 用户名 姓名 生日 身高 体重 地址 手机号 老师简介 签名
		String userName = et_nickName.getText().toString().trim();
		String realName = et_RealName.getText().toString().trim();
		String birthday = tv_birthday.getText().toString().trim();
		String height = et_height.getText().toString().trim();
		String weight = et_weight.getText().toString().trim();
		String area = tv_area.getText().toString().trim();
		String telephoneNumber = tv_Tel.getText().toString().trim();
		String sign = et_signature.getText().toString().trim(); // 个性签名
		String summary = et_teacherSummary.getText().toString().trim();
		// Birthday, weight and type are checked in that order and only the first empty one is
		// reported; the other fields may be empty.
		if (birthday.length() == 0) {
			dialogToast("生日不能为空");
		} else if (weight.length() == 0) {
			dialogToast("体重不能为空");
		} else if (diagramTypeId.length() == 0) {
			dialogToast("太极类型不能为空");
		} else {
			if ("2".equals(user.userLevel)) {
				post.userSummary = summary;
			}
			post.userName = userName;
			post.realName = realName;
			// Converts the displayed yyyy/MM/dd birthday back to yyyy-MM-dd for the request.
			post.birthdate = Util.toString(birthday, "yyyy/MM/dd", "yyyy-MM-dd");
			// Male is sent as "0" and woman as "1".
			post.sex = rbtn_male.isChecked() ? "0" : "1";
			post.height = height;
			post.weight = weight;
			post.telephoneNumber = telephoneNumber;
			post.address1 = area;
			post.sign = sign;
			post.diagramTypeId = diagramTypeId;
			System.out.println("imagePathaaaaaaaaa:" + imagePath);
			showProgressDialog();
			UserService.getInstance().UpdateUserInfo(post, imagePath, new ServiceCallback<BaseResult>() {
				@Override
				public void error(String msg) {
					hideProgressDialog();
					App.toast(msg);
				}

				@Override
				public void done(int what, BaseResult obj) {
					hideProgressDialog();
					dialogToast("修改成功");
					// Clears the city handoff so onResume does not restore it later, then
					// refreshes the user data in MainAc before closing.
					Constant.edityUserInfoCityName = null;
					MainAc.instance.getUserInfo();
					finish();
				}
			}, new ProgressMultiPartEntity.ProgressListener() {
				@Override
				public void transferred(long num) {
					// Keeps the progress dialog shown while bytes are being sent.
					showProgressDialog();
				}

				@Override
				public void total(long total) {

				}
			});
		}
	};

	protected void onResume() {
		super.onResume();
		// Shows a city left by the location screen; it stays set until a successful submit clears
		// it.
		if (Constant.edityUserInfoCityName != null) {
			tv_area.setText(Constant.edityUserInfoCityName);
		}
	};
}

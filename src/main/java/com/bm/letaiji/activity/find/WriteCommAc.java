/*
 * Collects a review with three 1–5 star scores, a text body and optional photos, then posts it
 * through DiagramService as a multipart upload. initView finds the star views and gives each row
 * its own listener. It reads pageTag and referenceId from the launching intent and builds the
 * photo dialog and grid. Tapping a star stores the score and widens the yellow overlay through
 * startsLength. Photos arrive through onPhotoTaked from the capture base class and rebuild the
 * grid list. submitComment validates the text, builds a CommentPost, uploads the files, and on
 * success returns a result code chosen by pageTag and finishes.
 */
package com.bm.letaiji.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.app.App;
import com.bm.base.BaseCaptureActivity;
import com.bm.base.adapter.WriteCommAddImageAdapter;
import com.bm.dialog.ThreeButtonDialog;
import com.bm.entity.ImageTag;
import com.bm.entity.User;
import com.bm.entity.post.CommentPost;
import com.bm.entity.res.BaseResult;
import com.bm.http.ProgressMultiPartEntity;
import com.bm.letaiji.R;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.util.Constant;
import com.bm.widget.FuGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表评价
 */
public class WriteCommAc extends BaseCaptureActivity implements View.OnClickListener {

	private Context context;

	/**
	 * Each rating row has five gray and five yellow star views wired to one listener, so tapping
	 * the gray or the yellow star at position n sets that row's score to n.
	 */
	private ImageView iv_gray_td_1, iv_gray_td_2, iv_gray_td_3, iv_gray_td_4, iv_gray_td_5, iv_td_1, iv_td_2, iv_td_3,
			iv_td_4, iv_td_5;
	private ImageView iv_gray_sd_1, iv_gray_sd_2, iv_gray_sd_3, iv_gray_sd_4, iv_gray_sd_5, iv_sd_1, iv_sd_2, iv_sd_3,
			iv_sd_4, iv_sd_5;
	private ImageView iv_gray_whl_1, iv_gray_whl_2, iv_gray_whl_3, iv_gray_whl_4, iv_gray_whl_5, iv_whl_1, iv_whl_2,
			iv_whl_3, iv_whl_4, iv_whl_5;

	/**
	 * The gray layout shows the full row and the yellow one is resized over it; startsLength casts
	 * the yellow layout's params to FrameLayout.LayoutParams, so it must sit inside a FrameLayout.
	 */
	private LinearLayout ll_td_stars_gray, ll_td_stars_yellow;
	private LinearLayout ll_sd_stars_gray, ll_sd_stars_yellow;
	private LinearLayout ll_whl_stars_gray, ll_whl_stars_yellow;

	/**
	 * Scores start at 5, so any row the user never taps is submitted as 5.
	 */
	private int tdNum = 5;
	private int sdNum = 5;
	private int whlNum = 5;

	/**
	 * Set in initView from pageTag and sent as CommentPost.commentType.
	 */
	String commentType = "";
	String referenceId = "";
	/**
	 * Chosen by the caller; it selects both the comment type and the result code returned on
	 * success.
	 */
	int pageTag = 0;

	private Button btn_submit;
	private EditText et_commentContext;

	// 拍照和相册弹出框
	private ThreeButtonDialog buttonDialog;
	private ImageView img_addImage;

	/**
	 * Values expected in the pageTag extra; any value other than tagAa or tagAb is treated as the
	 * curriculum case.
	 */
	public static final int tagAa = 1;
	public static final int tagAb = 2;
	public static final int tagAc = 3;

	private String[] imgArrays;
	private FuGridView fgv_addImage;
	WriteCommAddImageAdapter adapter;
	/**
	 * Adapter data for the photo grid: one entry per chosen photo plus a trailing placeholder with
	 * imgTag true, which is the add-photo cell.
	 */
	private List<ImageTag> listImg = new ArrayList<ImageTag>();
	/**
	 * File paths that are actually uploaded; listImg is rebuilt from this list.
	 */
	private List<String> uploadListImg = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_writecomm);
		setTitleName("写评价");
		context = this;
		// Keeps the soft keyboard closed when the screen opens even though the layout has an
		// EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initView();
	}

	public void initView() {
		ll_td_stars_gray = findLinearLayoutById(R.id.ll_td_stars_gray);
		ll_td_stars_yellow = findLinearLayoutById(R.id.ll_td_stars_yellow);

		iv_gray_td_1 = findImageViewById(R.id.iv_gray_td_1);
		iv_gray_td_2 = findImageViewById(R.id.iv_gray_td_2);
		iv_gray_td_3 = findImageViewById(R.id.iv_gray_td_3);
		iv_gray_td_4 = findImageViewById(R.id.iv_gray_td_4);
		iv_gray_td_5 = findImageViewById(R.id.iv_gray_td_5);

		iv_td_1 = findImageViewById(R.id.iv_td_1);
		iv_td_2 = findImageViewById(R.id.iv_td_2);
		iv_td_3 = findImageViewById(R.id.iv_td_3);
		iv_td_4 = findImageViewById(R.id.iv_td_4);
		iv_td_5 = findImageViewById(R.id.iv_td_5);

		ll_sd_stars_gray = findLinearLayoutById(R.id.ll_sd_stars_gray);
		ll_sd_stars_yellow = findLinearLayoutById(R.id.ll_sd_stars_yellow);

		iv_gray_sd_1 = findImageViewById(R.id.iv_gray_sd_1);
		iv_gray_sd_2 = findImageViewById(R.id.iv_gray_sd_2);
		iv_gray_sd_3 = findImageViewById(R.id.iv_gray_sd_3);
		iv_gray_sd_4 = findImageViewById(R.id.iv_gray_sd_4);
		iv_gray_sd_5 = findImageViewById(R.id.iv_gray_sd_5);

		iv_sd_1 = findImageViewById(R.id.iv_sd_1);
		iv_sd_2 = findImageViewById(R.id.iv_sd_2);
		iv_sd_3 = findImageViewById(R.id.iv_sd_3);
		iv_sd_4 = findImageViewById(R.id.iv_sd_4);
		iv_sd_5 = findImageViewById(R.id.iv_sd_5);

		ll_whl_stars_gray = findLinearLayoutById(R.id.ll_whl_stars_gray);
		ll_whl_stars_yellow = findLinearLayoutById(R.id.ll_whl_stars_yellow);

		iv_gray_whl_1 = findImageViewById(R.id.iv_gray_whl_1);
		iv_gray_whl_2 = findImageViewById(R.id.iv_gray_whl_2);
		iv_gray_whl_3 = findImageViewById(R.id.iv_gray_whl_3);
		iv_gray_whl_4 = findImageViewById(R.id.iv_gray_whl_4);
		iv_gray_whl_5 = findImageViewById(R.id.iv_gray_whl_5);

		iv_whl_1 = findImageViewById(R.id.iv_whl_1);
		iv_whl_2 = findImageViewById(R.id.iv_whl_2);
		iv_whl_3 = findImageViewById(R.id.iv_whl_3);
		iv_whl_4 = findImageViewById(R.id.iv_whl_4);
		iv_whl_5 = findImageViewById(R.id.iv_whl_5);

		iv_gray_td_1.setOnClickListener(tdStarListener);
		iv_gray_td_2.setOnClickListener(tdStarListener);
		iv_gray_td_3.setOnClickListener(tdStarListener);
		iv_gray_td_4.setOnClickListener(tdStarListener);
		iv_gray_td_5.setOnClickListener(tdStarListener);
		iv_td_1.setOnClickListener(tdStarListener);
		iv_td_2.setOnClickListener(tdStarListener);
		iv_td_3.setOnClickListener(tdStarListener);
		iv_td_4.setOnClickListener(tdStarListener);
		iv_td_5.setOnClickListener(tdStarListener);

		iv_gray_sd_1.setOnClickListener(sdStarListener);
		iv_gray_sd_2.setOnClickListener(sdStarListener);
		iv_gray_sd_3.setOnClickListener(sdStarListener);
		iv_gray_sd_4.setOnClickListener(sdStarListener);
		iv_gray_sd_5.setOnClickListener(sdStarListener);
		iv_sd_1.setOnClickListener(sdStarListener);
		iv_sd_2.setOnClickListener(sdStarListener);
		iv_sd_3.setOnClickListener(sdStarListener);
		iv_sd_4.setOnClickListener(sdStarListener);
		iv_sd_5.setOnClickListener(sdStarListener);

		iv_gray_whl_1.setOnClickListener(whlStarListener);
		iv_gray_whl_2.setOnClickListener(whlStarListener);
		iv_gray_whl_3.setOnClickListener(whlStarListener);
		iv_gray_whl_4.setOnClickListener(whlStarListener);
		iv_gray_whl_5.setOnClickListener(whlStarListener);
		iv_whl_1.setOnClickListener(whlStarListener);
		iv_whl_2.setOnClickListener(whlStarListener);
		iv_whl_3.setOnClickListener(whlStarListener);
		iv_whl_4.setOnClickListener(whlStarListener);
		iv_whl_5.setOnClickListener(whlStarListener);

		// 弹出框初始化
		/** 设置拍照按钮 */
		buttonDialog = new ThreeButtonDialog(WriteCommAc.this).setFirstButtonText("拍照").setBtn1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
			}
		}).setThecondButtonText("相册").setBtn2Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickPhoto();
			}
		}).autoHide();

		// getExtras() must be non-null, so the caller has to supply extras; a missing pageTag
		// reads as 0 and falls through to the curriculum type.
		pageTag = getIntent().getExtras().getInt("pageTag");
		referenceId = getIntent().getExtras().getString("referenceId");
		// Example: pageTag 2 (tagAb) fails the first test and selects commentTypeTeacher.
		if (pageTag == tagAa) {
			commentType = Constant.commentTypeStadium;
		} else if (pageTag == tagAb) {
			commentType = Constant.commentTypeTeacher;
		} else {
			commentType = Constant.commentTypeCurriculum;
		}
		et_commentContext = findEditTextById(R.id.et_commentContext);
		btn_submit = findButtonById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		fgv_addImage = (FuGridView) findViewById(R.id.fgv_addImage);
		// The adapter holds the same listImg instance, so later edits to listImg show up after
		// notifyDataSetChanged.
		adapter = new WriteCommAddImageAdapter(context, listImg);
		fgv_addImage.setAdapter(adapter);
		// Must run after the adapter and buttonDialog exist, because initData uses the adapter and
		// its click handler shows the dialog.
		initData();

	}

	/**
	 * Sizes the yellow overlay to starCount fifths of the gray row's measured width, which shows
	 * starCount of 5 stars. All three rows use it.
	 */
	private void startsLength(LinearLayout ll_stars_gray, LinearLayout ll_stars_yellow, int starCount) {
		// The measured width is 0 until the row has been laid out; here it is only read from star
		// taps, after the row is on screen. Multiplying before dividing keeps precision: a width
		// of 303 with 3 stars gives 909 / 5 = 181, while dividing first would give 180.
		int totalWidth = ll_stars_gray.getMeasuredWidth();
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ll_stars_yellow.getLayoutParams();
		lp.width = totalWidth * starCount / 5;
		ll_stars_yellow.setLayoutParams(lp);
	}

	private void initData() {
		ImageTag imageTag = new ImageTag();
		imageTag.setImageStr("");
		imageTag.setImgTag(true);
		// At first the placeholder is the only grid item, so position 0 opens the photo dialog.
		listImg.add(imageTag);
		adapter.notifyDataSetChanged();
		fgv_addImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last cell, always the placeholder, opens the take/pick dialog; taps on
				// photo cells do nothing.
				if (position == listImg.size() - 1) {
					buttonDialog.show();
				}
			}
		});

	}

	/**
	 * Maps both the gray and the yellow star id of the first row to a score of 1 to 5; the value
	 * ends up in serviceQuality.
	 */
	View.OnClickListener tdStarListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_gray_td_1:
			case R.id.iv_td_1:
				tdNum = 1;
				startsLength(ll_td_stars_gray, ll_td_stars_yellow, tdNum);
				break;
			case R.id.iv_gray_td_2:
			case R.id.iv_td_2:
				tdNum = 2;
				startsLength(ll_td_stars_gray, ll_td_stars_yellow, tdNum);
				break;
			case R.id.iv_gray_td_3:
			case R.id.iv_td_3:
				tdNum = 3;
				startsLength(ll_td_stars_gray, ll_td_stars_yellow, tdNum);
				break;
			case R.id.iv_gray_td_4:
			case R.id.iv_td_4:
				tdNum = 4;
				startsLength(ll_td_stars_gray, ll_td_stars_yellow, tdNum);
				break;
			case R.id.iv_gray_td_5:
			case R.id.iv_td_5:
				tdNum = 5;
				startsLength(ll_td_stars_gray, ll_td_stars_yellow, tdNum);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Same mapping for the second row; the value ends up in serviceAttitude.
	 */
	View.OnClickListener sdStarListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_gray_sd_1:
			case R.id.iv_sd_1:
				sdNum = 1;
				startsLength(ll_sd_stars_gray, ll_sd_stars_yellow, sdNum);
				break;
			case R.id.iv_gray_sd_2:
			case R.id.iv_sd_2:
				sdNum = 2;
				startsLength(ll_sd_stars_gray, ll_sd_stars_yellow, sdNum);
				break;
			case R.id.iv_gray_sd_3:
			case R.id.iv_sd_3:
				sdNum = 3;
				startsLength(ll_sd_stars_gray, ll_sd_stars_yellow, sdNum);
				break;
			case R.id.iv_gray_sd_4:
			case R.id.iv_sd_4:
				sdNum = 4;
				startsLength(ll_sd_stars_gray, ll_sd_stars_yellow, sdNum);
				break;
			case R.id.iv_gray_sd_5:
			case R.id.iv_sd_5:
				sdNum = 5;
				startsLength(ll_sd_stars_gray, ll_sd_stars_yellow, sdNum);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Same mapping for the third row; the value ends up in serviceEnvironment.
	 */
	View.OnClickListener whlStarListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_gray_whl_1:
			case R.id.iv_whl_1:
				whlNum = 1;
				startsLength(ll_whl_stars_gray, ll_whl_stars_yellow, whlNum);
				break;
			case R.id.iv_gray_whl_2:
			case R.id.iv_whl_2:
				whlNum = 2;
				startsLength(ll_whl_stars_gray, ll_whl_stars_yellow, whlNum);
				break;
			case R.id.iv_gray_whl_3:
			case R.id.iv_whl_3:
				whlNum = 3;
				startsLength(ll_whl_stars_gray, ll_whl_stars_yellow, whlNum);
				break;
			case R.id.iv_gray_whl_4:
			case R.id.iv_whl_4:
				whlNum = 4;
				startsLength(ll_whl_stars_gray, ll_whl_stars_yellow, whlNum);
				break;
			case R.id.iv_gray_whl_5:
			case R.id.iv_whl_5:
				whlNum = 5;
				startsLength(ll_whl_stars_gray, ll_whl_stars_yellow, whlNum);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submitComment();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPhotoTaked(String photoPath) {
		// The capture base class calls this with the path of a taken or picked photo. The path is
		// appended, then the grid list is rebuilt.
		uploadListImg.add(photoPath);
		notifyList();
	}

	public void notifyList() {
		// The list is rebuilt from scratch so the placeholder stays last. With two photos the grid
		// holds three items and the dialog opens only from position 2.
		listImg.clear();
		for (int i = 0; i < uploadListImg.size(); i++) {
			ImageTag imageTag = new ImageTag();
			imageTag.setImageStr(uploadListImg.get(i));
			imageTag.setImgTag(false);
			listImg.add(imageTag);
		}
		ImageTag imageTag = new ImageTag();
		imageTag.setImageStr("");
		imageTag.setImgTag(true);
		listImg.add(imageTag);
		adapter.notifyDataSetChanged();
	}

	public void submitComment() {
		String commentContext = et_commentContext.getText().toString().trim();
		// Length is checked after trim, so whitespace-only text counts as empty; exactly 250
		// characters is accepted and 251 is rejected.
		if (commentContext.length() == 0) {
			App.toast("请输入描述信息！");
			return;
		} else if (commentContext.length() > 250) {
			App.toast("字数不能超过250！");
			return;
		}

		List<File> files = new ArrayList<File>();
		for (int i = 0; i < uploadListImg.size(); i++) {
			// Each stored path becomes a File for the multipart body; with no photos an empty list
			// is sent.
			files.add(new File(uploadListImg.get(i)));
		}
		User user = App.getInstance().getCurrentUser();
		String userId = "";
		// With no logged-in user, an empty userId is sent instead of stopping the submit.
		if (user != null) {
			userId = user.userId;
		}
		
		CommentPost cInfo = new CommentPost();
		cInfo.commentType = commentType;
		cInfo.commentContent = commentContext;
		cInfo.userId = userId;
		cInfo.referenceId = referenceId;
		// The three scores are sent as decimal strings, for example tdNum 4 becomes "4".
		cInfo.serviceQuality = tdNum + "";
		cInfo.serviceAttitude = sdNum + "";
		cInfo.serviceEnvironment = whlNum + "";
		
		System.out.println("serviceQuality="+tdNum+"serviceAttitude="+sdNum+"serviceEnvironment="+whlNum);

		// The progress dialog shown here is hidden in done or in error, whichever callback runs.
		showProgressDialog();
		DiagramService.getInstance().submitComment(cInfo, files, new ServiceCallback<BaseResult>() {
			@Override
			public void done(int what, BaseResult obj) {
				hideProgressDialog();

				// The intent only carries the result back; setClass does not start the named
				// activity. Result codes are 2 for venue, 3 for teacher and 4 for curriculum,
				// matching pageTag.
				Intent intent = new Intent();
				if (pageTag == tagAa) {
					intent.setClass(WriteCommAc.this, FindVenueDetailAc.class);
					setResult(2, intent);
				} else if (pageTag == tagAb) {
					intent.setClass(WriteCommAc.this, FindTeacherDetailAc.class);
					setResult(3, intent);
				} else {
					intent.setClass(WriteCommAc.this, FindCurriculumDetailAc.class);
					setResult(4, intent);
				}
				// The screen closes after any done callback; the what code and the BaseResult are
				// not inspected.
				finish();

			}

			@Override
			public void error(String msg) {
				System.out.println("msg:" + msg);
				hideProgressDialog();
				// On error the screen stays open with the text and photos kept, so the user can
				// submit again.
				dialogToast(msg);
			}
		}, new ProgressMultiPartEntity.ProgressListener() {
			long total = 0;

			// Each progress report calls showProgressDialog again, which keeps the dialog visible
			// while the upload runs.
			@Override
			public void transferred(long num) {
				double progress = Math.floor((double) num / total * 100.0);
				StringBuffer sb = new StringBuffer();
				sb.append(progress);
				sb.append("%");
				showProgressDialog();
			}

			@Override
			public void total(long num) {
			}
		});

	}

}

/*
 * Shows the current user's uploaded photos in a grid ending with an "add" tile, and supports
 * uploading, full-screen viewing and deleting. uploadListImg holds the photo names from the
 * server; notifyList rebuilds listImg from it and appends the add tile (empty string, tag true).
 * Tapping the last tile opens the camera/gallery dialog, and tapping any other tile opens
 * ImageViewActivity with all the names and the tapped position. A long press asks for confirmation
 * through UtilDialog, whose answer comes back to handler. Uploads and deletions both end by
 * reloading the list with getUserPhoto.
 */
package com.bm.letaiji.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bm.app.App;
import com.bm.base.BaseCaptureActivity;
import com.bm.base.adapter.MyPhotoAdapter;
import com.bm.dialog.ThreeButtonDialog;
import com.bm.dialog.UtilDialog;
import com.bm.entity.ImageTag;
import com.bm.entity.MyPhoto;
import com.bm.entity.post.UserPhoto;
import com.bm.entity.res.BaseResult;
import com.bm.entity.res.CommonListResult;
import com.bm.http.ProgressMultiPartEntity;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.ImageViewActivity;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的照片
 * 
 */
public class MyPhotoAc extends BaseCaptureActivity {
	private GridView gv_MyPhoto;
	private ThreeButtonDialog buttonDialog;
	MyPhotoAdapter adapter; // gridview适配器
	private Context context;
	/**
	 * Grid data: one entry per uploaded photo, in server order, followed by the add tile, so grid
	 * position i matches uploadListImg index i.
	 */
	private List<ImageTag> listImg = new ArrayList<ImageTag>();
	private List<String> uploadListImg = new ArrayList<String>();
	/**
	 * Grid position of the last long press, read when the delete is confirmed.
	 */
	int deletePosition = 0;
	String fileName = null;
	private List<MyPhoto> list = new ArrayList<MyPhoto>();
	UserPhoto uInfo = new UserPhoto();
	List<String> imgList;
	/**
	 * Rebuilt from uploadListImg on each tap, so its indices line up with grid positions.
	 */
	private String[] imgArrays; // 当前大图集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_myphoto);
		setTitleName("我的照片");
		context = this;
		initView();
	}

	private void initView() {
		buttonDialog = new ThreeButtonDialog(this)
			.setFirstButtonText("拍照")
			.setBtn1Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					takePhoto();
				}
			})
			.setThecondButtonText("相册")
			.setBtn2Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickPhoto();
				}
			})
			.autoHide();
		gv_MyPhoto = (GridView) findViewById(R.id.gv_MyPhoto);
		adapter = new MyPhotoAdapter(context, listImg);
		gv_MyPhoto.setAdapter(adapter);
		gv_MyPhoto.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// While true, taps are ignored; handler clears it when the dialog posts 3, 4 or 5.
				isLongClick = true;
				UtilDialog.dialogBeginCommon(context, "确定删除当前照片", "取消", "确定", handler);
				deletePosition = position;
				return false;
			}
		});

		gv_MyPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isLongClick) {
					putArrayImg();
					// The last position is always the add tile, so it opens the capture dialog
					// instead of the viewer.
					if (position == listImg.size() - 1) {
						buttonDialog.show();
					} else {
						Intent intent = new Intent(context, ImageViewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("images", imgArrays);
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			}
		});

		initData();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		System.out.println("按下了back键   onBackPressed()");
	}

	private void initData() {
		uInfo.userId = App.getInstance().getCurrentUser().userId;
		// The add tile goes in before the server answers, so the grid can offer uploads while the
		// list is still loading.
		ImageTag tag = new ImageTag();
		tag.setImageStr("");
		tag.setImgTag(true);
		listImg.add(tag);
		getUserPhoto(); // 查询当前用户照片
		adapter.notifyDataSetChanged();
	}

	private void putArrayImg() {
		imgArrays = new String[uploadListImg.size()];
		for (int i = 0; i < uploadListImg.size(); i++) {
			imgArrays[i] = uploadListImg.get(i);
		}
	}

	private boolean isLongClick = false;
	private Handler handler = new Handler() {
		Intent intent = null;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				isLongClick = false;
				break;
			case 4: // 删除当前照片
				isLongClick = false;
				// the last grid item is the "add photo" tile, not an uploaded photo
				if (deletePosition < uploadListImg.size()) {
					fileName = uploadListImg.get(deletePosition);
					delUserPhoto();
				}
				break;
			case 5:
				isLongClick = false;
				break;
			}
		}
	};

	@Override
	protected void onPhotoTaked(String photoPath) {
		// On success the list is fetched again from the server instead of being added to locally.
		DiagramService.getInstance().UserUploadImage(uInfo, photoPath, new ServiceCallback<BaseResult>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
				dialogToast(msg);
			}

			@Override
			public void done(int what, BaseResult obj) {
				getUserPhoto();
			}
		}, new ProgressMultiPartEntity.ProgressListener() {
			// Set by total() so that transferred() can work out a percentage, for example 512 of
			// 2048 bytes gives 25.0%.
			long total = 0;

			@Override
			public void transferred(long num) {
				new StringBuilder(String.valueOf(Math.floor(((double) num / total) * 100))).append("%").toString();
			}

			@Override
			public void total(long total) {
				this.total = total;
			}
		});
	}

	/**
	 * 获取用户图片列表
	 */
	public void getUserPhoto() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", uInfo.userId);
		UserService.getInstance().getUserPhoto(map, new ServiceCallback<CommonListResult<String>>() {
			@Override
			public void error(String msg) {
				dialogToast(msg);
			}

			@Override
			public void done(int what, CommonListResult<String> obj) {
				// Null data leaves the grid unchanged.
				if (obj.data != null) {
					// Replaces the local names with the server's list, then rebuilds the grid
					// entries.
					uploadListImg.clear();
					imgList = obj.data;
					uploadListImg.addAll(imgList);
					notifyList();
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 删除用户已上传图片
	 */
	public void delUserPhoto() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("fileName", fileName);
		map.put("userId", uInfo.userId);
		UserService.getInstance().delUserPhoto(map, new ServiceCallback<CommonListResult<BaseResult>>() {
			@Override
			public void error(String msg) {
				dialogToast(msg);
			}

			@Override
			public void done(int what, CommonListResult<BaseResult> obj) {
				// Reloads the list so the grid and the deletion indices match the server.
				getUserPhoto();
			}
		});
	}

	/**
	 * Every refresh rebuilds listImg from scratch so the add tile stays last.
	 */
	public void notifyList() {
		listImg.clear();
		for (int i = 0; i < uploadListImg.size(); i++) {
			ImageTag tag = new ImageTag();
			tag.setImageStr(uploadListImg.get(i));
			tag.setImgTag(false);
			listImg.add(tag);
		}
		ImageTag tag = new ImageTag();
		tag.setImageStr("");
		tag.setImgTag(true);
		listImg.add(tag);
		adapter.notifyDataSetChanged();
	}
}

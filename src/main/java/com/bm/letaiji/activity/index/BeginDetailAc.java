/*
 * Shows one finished practice record. The "info" intent extra supplies a recordId, UserService
 * fetches the record's detail, and setData fills the text views and places a map marker. The
 * content is flagged as having no data until setData completes, and a failed request leaves it
 * that way and shows a toast. The marker icon bdA is kept for the activity's life and recycled in
 * onDestroy after the map view is destroyed.
 */
package com.bm.letaiji.activity.index;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bm.base.BaseActivity;
import com.bm.entity.MyLXChildEntity;
import com.bm.entity.MyLXDetialEntity;
import com.bm.entity.res.CommonResult;
import com.bm.letaiji.R;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;

import java.util.HashMap;

/**
 * 练习详情
 */
public class BeginDetailAc extends BaseActivity implements View.OnClickListener {

	private Context context;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private TextView tv_kll, tv_time, tv_mbtime, tv_zs,
			tv_qs,
			tv_address, tv_address_detial, tv_remark;
	private InfoWindow mInfoWindow;

	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_marka);

	private Marker mMarkerA;
	/**
	 * Only its recordId is used, as the key of the detail request.
	 */
	private MyLXChildEntity info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_begindetail);
		context = this;
		setTitleName("详情");
		// Hides the content until a successful load calls isHaveData(true) at the end of setData.
		isHaveData(false);
		info = (MyLXChildEntity) getIntent().getSerializableExtra("info");
		initView();
	}

	/**
	 * 实例化
	 */
	public void initView() {
		tv_kll = findTextViewById(R.id.tv_kll);
		tv_time = findTextViewById(R.id.tv_time);
		tv_mbtime = findTextViewById(R.id.tv_mbtime);
		tv_zs = findTextViewById(R.id.tv_zs);
		tv_qs = findTextViewById(R.id.tv_qs);
		tv_address = findTextViewById(R.id.tv_address);
		tv_address_detial = findTextViewById(R.id.tv_address_detial);
		tv_remark = findTextViewById(R.id.tv_remark);
		mMapView = (MapView) findViewById(R.id.bmapView);
		initData();
	}

	/**
	 * 地图加载
	 */
	private void initData() {
		mBaiduMap = mMapView.getMap();
		// Zoom level 14 is set before the record loads. initOverlay later moves only the centre.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		getData();
	}

	@Override
	public void onClick(View v) {
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("recordId", info.recordId);
		showProgressDialog();
		UserService.getInstance().getMyLXDetial(map,
				new ServiceCallback<CommonResult<MyLXDetialEntity>>() {
					@Override
					public void error(String msg) {
						hideProgressDialog();
						isHaveData(false);
						toast(msg);
					}

					@Override
					public void done(int what, CommonResult<MyLXDetialEntity> obj) {
						hideProgressDialog();
						// A reply without data hides the progress dialog but leaves the content
						// flagged as empty.
						if (obj.data != null) {
							setData(obj.data);
						}
					}
				});

	}

	/**
	 * 设置数据除外地图
	 * 
	 * @param data
	 */
	private void setData(MyLXDetialEntity data) {
		tv_kll.setText(data.actualExpendTotal);// 实际练习卡路里
		tv_time.setText(data.exerciseMin);// 实际练习时间
		tv_zs.setText(data.artsName);// 锻炼类型
		tv_qs.setText(data.diagramTypeName);// 图表类型
		tv_address.setText(data.address);
		// Only exercise type "002" has a target. targetTypeId "001" shows the minute total and
		// "002" the calorie total, both passed through getFormat with 0. Any other id leaves the
		// target field and its label unset.
		if (data.exerciseTypeId.equals("002")) { 
			if (data.targetTypeId != null && data.targetTypeId.equals("001")) {
				tv_mbtime.setText(getFormat(data.timeTotal, 0));
				tv_remark.setText("目标时间(分钟)");
			} else if (data.targetTypeId != null
					&& data.targetTypeId.equals("002")) {
				tv_mbtime.setText(getFormat(data.expendTotal, 0));
				tv_remark.setText("目标卡路里(大卡)");
			}
		} else {
			tv_mbtime.setText("--");
			tv_remark.setText("普通练习");
		}

		// Both coordinates must be non-empty. Otherwise a dialog reports them as empty and no
		// marker is drawn, but the rest of the data still shows.
		if (!TextUtils.isEmpty(data.longitude)
				&& !TextUtils.isEmpty(data.latitude)) {
			initOverlay(data.longitude, data.latitude);
		} else {
			dialogToast("经纬度为空");
		}
		isHaveData(true);
	}

	/**
	 * 添加地图
	 * 
	 * @param lng
	 */
	public void initOverlay(String lng, String lat) {
		// add marker overlay
		LatLng llA = new LatLng(Double.parseDouble(lat),
				Double.parseDouble(lng));
		// The marker uses the shared bdA icon with draw order 9. The map is then centred on the
		// same point, with latitude passed first to LatLng.
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
				.zIndex(9);
		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(Double
				.parseDouble(lat), Double.parseDouble(lng)));
		mBaiduMap.setMapStatus(u);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
		// The icon is recycled only after the map view is destroyed, so the marker no longer uses
		// it.
		bdA.recycle();
	}
}

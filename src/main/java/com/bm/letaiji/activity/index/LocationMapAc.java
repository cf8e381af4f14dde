/*
 * Shows one location on a Baidu map. The title and the address label come from intent extras, and
 * the map zooms to level 16. If the latitude and longitude strings parse, a marker is placed and
 * the map is centred on it. The MapView lifecycle calls are forwarded from the Activity.
 */
package com.bm.letaiji.activity.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bm.base.BaseActivity;
import com.bm.letaiji.R;

/**
 * 地图上显示一个地点（场馆）。String extras: latitude, longitude, stadiumName, address。
 */
public class LocationMapAc extends BaseActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView tv_address;
	/**
	 * The marker icon is created once per Activity and recycled in onDestroy.
	 */
	private BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.dingwei);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_location_map);
		String latitude = getIntent().getStringExtra("latitude");
		String longitude = getIntent().getStringExtra("longitude");
		String stadiumName = getIntent().getStringExtra("stadiumName");
		String address = getIntent().getStringExtra("address");

		setTitleName(TextUtils.isEmpty(stadiumName) ? "位置" : stadiumName);
		tv_address = findTextViewById(R.id.tv_address);
		tv_address.setText(getNullData(address));

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Zoom is set before centring; newLatLng only moves the centre, so level 16 stays.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));

		// FindVenueDetailAc 不检查经纬度，空或非数字时只显示地址
		LatLng point = null;
		try {
			// Double.parseDouble throws NullPointerException for a missing extra and
			// NumberFormatException for non-numeric text. Both land in the catch and leave point
			// null.
			point = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		} catch (Exception e) {
			point = null;
		}
		if (point != null) {
			mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(bdA));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		} else {
			dialogToast("位置信息为空");
		}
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
		bdA.recycle();
	}
}

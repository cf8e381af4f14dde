/*
 * Static wrapper around one Baidu LocationClient. The first locate call creates the client on the
 * application context and registers one shared listener. Later calls only swap the callback and
 * start the client again. Results other than network locations are dropped, and each accepted one
 * is cached before the current callback runs.
 */
package com.bm.helper;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位: 开始/停止定位, 并缓存最近一次定位结果
 */
public class BDLocationHelper {

	public interface MyLocationListener {
		void success(BDLocation location);
	}

	public static class LocationInfo {
		public String city;
		public double lat;
		public double lng;
		public String address;
	}

	private static LocationClient client;
	private static MyLocationListener listener;
	private static LocationInfo cacheLocation;

	public static void locate(Context context, MyLocationListener myListener) {
		// The shared listener forwards to this static field, so only the latest caller receives
		// results.
		listener = myListener;
		if (client == null) {
			// The application context keeps the static client from holding on to an activity.
			client = new LocationClient(context.getApplicationContext());
			client.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					if (location == null
							|| location.getLocType() != BDLocation.TypeNetWorkLocation) {
						return;
					}
					LocationInfo info = new LocationInfo();
					info.city = location.getCity();
					info.lat = location.getLatitude();
					info.lng = location.getLongitude();
					info.address = location.getAddrStr();
					cacheLocation = info;
					if (listener != null) {
						listener.success(location);
					}
				}
			});
		}
		client.start();
	}

	public static void stopLocation() {
		// The client and its listener survive stop, so the next locate reuses them.
		if (client != null) {
			client.stop();
		}
	}

	/** 最近一次定位结果, 还没有定位成功时为 null */
	public static LocationInfo getCacheLocation() {
		return cacheLocation;
	}
}

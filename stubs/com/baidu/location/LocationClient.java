// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: the
// locating device. After start() it reports, on the main looper, the position that the Java
// system properties baidu.location.lat, baidu.location.lng, baidu.location.city and
// baidu.location.address give; without lat and lng it reports no fix (TypeServerError).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private static BDLocation locate() {
		String lat = System.getProperty("baidu.location.lat");
		String lng = System.getProperty("baidu.location.lng");
		if (lat == null || lng == null) {
			return new BDLocation(BDLocation.TypeServerError, 0, 0, null, null);
		}
		return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(lat),
				Double.parseDouble(lng), System.getProperty("baidu.location.city"),
				System.getProperty("baidu.location.address"));
	}
}

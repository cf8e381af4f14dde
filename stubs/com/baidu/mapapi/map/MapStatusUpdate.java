// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a change of the
// map's centre and/or zoom, applied by BaiduMap.setMapStatus (which keeps only the centre).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	/** null: centre unchanged. */
	final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a change of the
// map's centre and/or zoom, applied by BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	/** null: centre unchanged. */
	final LatLng target;
	/** null: zoom unchanged. */
	final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the map model. It
// keeps its centre; overlays are made and handed back but not kept, zoom is not kept, and nothing
// is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	private LatLng center;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
	}

	public Overlay addOverlay(OverlayOptions options) {
		return options.createOverlay();
	}

	/** null until a MapStatusUpdate with a position was applied. */
	public LatLng getCenter() {
		return center;
	}
}

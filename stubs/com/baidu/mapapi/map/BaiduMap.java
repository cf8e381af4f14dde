// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the map model. It
// keeps its overlays, centre and zoom; nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private LatLng center;
	private float zoom;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		return overlay;
	}

	void clear() {
		overlays.clear();
	}

	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(overlays);
	}

	/** null until a MapStatusUpdate with a position was applied. */
	public LatLng getCenter() {
		return center;
	}

	public float getZoom() {
		return zoom;
	}
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the map view. It
// holds a BaiduMap with its state; nothing is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing renders, so there is nothing to pause. */
	public void onPause() {
	}

	/** Nothing renders, so there is nothing to resume. */
	public void onResume() {
	}

	/** The map keeps no overlays, so there is nothing to release. */
	public void onDestroy() {
	}
}

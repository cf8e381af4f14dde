// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a marker image;
// nothing draws it, so it holds nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}

	public void recycle() {
	}
}

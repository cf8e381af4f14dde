// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a marker placed on
// a BaiduMap; the app only keeps it in a field.
package com.baidu.mapapi.map;

public class Marker extends Overlay {
}

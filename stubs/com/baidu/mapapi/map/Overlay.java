// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: something placed
// on a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
}

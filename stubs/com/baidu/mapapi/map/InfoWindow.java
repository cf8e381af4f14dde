// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a pop-up over the
// map; the app only declares a field of this type.
package com.baidu.mapapi.map;

public class InfoWindow {
}

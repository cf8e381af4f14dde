/*
 * Serializable city record with coordinates kept as strings, which App stores as Gson JSON.
 */
package com.bm.entity;

import java.io.Serializable;

public class City implements Serializable {

	private static final long serialVersionUID = 4718562290351806021L;
	public String cityName; // 城市名称
	public String lat; // 纬度
	public String lng; // 经度
	public String address; // 地址

	public City() {
	}
}

package com.bm.entity;

import java.io.Serializable;

/**
 * 用于获取服务器端版本信息
 */
public class VersionInfo implements Serializable {
	/**
	 * 用于检验实体类是否一致
	 */
	private static final long serialVersionUID = -3744107470810639655L;

	// 当前版本号
	public int androidNumber;

	// 当前版本名称
	public String androidName;

	// 新版地址
	public String titleMultiUrl;

}

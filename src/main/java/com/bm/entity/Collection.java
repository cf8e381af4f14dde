package com.bm.entity;

import java.io.Serializable;

public class Collection implements Serializable{

	/**
	 * 收藏信息
	 */
	private static final long serialVersionUID = 6551884010427409638L;
	/**
	 * All fields are private, and this class declares no accessors.
	 */
	private String collectionType;//收藏类型
	private String referenceId;//教练id或场馆id   1：教练 2：场馆
	private String collectionId;//收藏id 为空为新增收藏
	private String userId;//用户id
	
	

}

package com.bm.entity;

/**
 * 数据模型示例类
 */
public class Model {

	//为了实现图文混排, 实际的json中, 每个节点可有下面3种可能
	public String imageUrl = ""; 	// only picture
	/**
	 * name starts null, while imageUrl and propertyOne start empty, so their null checks differ.
	 */
	public String name;				// only text
	public String propertyOne = "";	// text
	public int degree; 				// text
	
	
}

/*
 * Venue list query: position as strings, sort and type codes as noted per field, and a page number
 * defaulting to 0.
 */
package com.bm.entity.post;

public class GetVenuePost extends BasePostEntity {

	private static final long serialVersionUID = 8794081037619080800L;
	public String latitude;// 纬度
	public String longitude;// 经度
	public String sortKey;// 排序顺序：距离排序：1，评分排序：2，综合排序：3
	public String scopeID;// 距离范围id
	public String diagramType;// 场馆类型：所有：1，馆：2，操课：3，培训：4
	public int pageNumber;// 页数
}

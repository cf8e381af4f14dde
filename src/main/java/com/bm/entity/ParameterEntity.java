package com.bm.entity;

import com.bm.entity.post.BasePostEntity;

/**
 * Every parameter is a string, pageNumber and coordinates included; for example, page 2 is sent as
 * "2".
 */
public class ParameterEntity extends BasePostEntity {
	public String cityName;//地区名称
	public String longitude;//经度
	public String latitude;//纬度
	public String sortKey;//排序标准
	public String pageNumber;//页数
	public String organizationId;//场馆名称ID
	public String scopeID;//附近范围ID
	public String courseName;//课程名称
	public String teacherName;//教练名称
	public String diagramType;// 图谱类型Id
	public String stadiumName;//场馆名称
	public String userId;//  用户id
}

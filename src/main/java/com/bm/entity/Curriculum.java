package com.bm.entity;

import java.io.Serializable;

/**
 * 课程
 */
public class Curriculum implements Serializable {


	public String distance;//场馆距离
	public String stadiumAddress;//场馆地址
	public String stadiumName;//场馆名称
	public String stadiumLatitude;//场馆纬度
	public String stadiumLongitude;//场馆经度
	public String stadiumId;//场馆ID
	private static final long serialVersionUID = -7322224372243854866L;
	public String courseId;         //课程Id
	public String courseName;         //课程名称
	public String organizationId;         //机构Id
	public String address;         //地址
	/**
	 * Prices are text, so parse them before comparing; as strings, "100" sorts before "20".
	 */
	public String originalCost;       //原来价格
	public String presentCost;	  //现在价格
	public String telephoneNumber;  //电话
	public String commentCount;     //评论总数
	public String[] allMultiUrl;          //多图
	public String titleMultiUrl;          //封面图
	/**
	 * isCollect is a string flag, not a boolean.
	 */
	public String isCollect;          //是否被收藏
	public String teacherId;            //教练Id
	public String diagramTypeId;		//图谱类型Id
	public String diagramTypeName;		//图谱类型名称
	public String instructionType;      //课程类型
	public boolean isSelect;      //是否选中
	public String instructionTime;      //上课时间
	public String detail;
	public String serviceQualityAvg;	//服务质量平均分
	public String serviceAttitudeAvg;	//服务态度平均分
	public String serviceEnvironmentAvg;//服务环境平均分
	/**
	 * serviceAvg is an int, so a missing value reads 0, while the three part averages are strings
	 * that stay null.
	 */
	public int serviceAvg;				//服务综合平均分


}

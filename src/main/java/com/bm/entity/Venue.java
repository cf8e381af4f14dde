package com.bm.entity;

import java.io.Serializable;

public class Venue implements Serializable {

    /**
     * 场馆基本信息
     */
    private static final long serialVersionUID = 8947748470800153103L;

    public String stadiumId;//场馆ID
    public String stadiumName;//场馆名称
    public String organizationId;//机构ID
    public String organizationName;//机构名称
    public String diagramType;//图谱类型
    public String diagramTypeName;//图谱类型名称
    public String address;//地址
    public String phoneNumber;//电话
    /**
     * The coordinates and distance are text; as strings, "9.5" sorts after "10".
     */
    public String latitude;//纬度
    public String longitude;//经度
    public String comment;//评论
    public String serviceQualityAvg;//服务质量平均分
    public String serviceAttitudeAvg;//服务态度平均分
    public String serviceEnvironmentAvg;//服务环境平均分
    /**
     * All four scores are strings here, unlike the int serviceAvg in Teacher and Curriculum.
     */
    public String serviceAvg;//服务平均分
    public String distance;//距离
    public String isCollect;//是否收藏
    public String[] allMultiUrl;//场馆多图
    public String titleMultiUrl;
    public String commentCount;//评论总数
    /**
     * isSelect is the only primitive here and starts false.
     */
    public boolean isSelect;

}

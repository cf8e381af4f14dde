package com.bm.entity;

import java.io.Serializable;

public class MyLXDetialEntity implements Serializable {
        /*
    记录日志
     */
    private static final long serialVersionUID = -7697773545115259368L;
    public String recordId;    //练习记录ID
    public String userId;/*用户ID*/
    public String targetTypeId;/*目标类型ID*/
    public String exerciseTypeId;/*练习类型Id  目标类型  [1-练气  2-养心  3-炼神  4-合一]*/
    public String artsName;/*功法名称*/
    public String diagramTypeId;/*图谱类型ID*/
    public String diagramTypeName;/*图谱类型名称*/
    /**
     * Both exerciseExpendTotal and actualExpendTotal are kept, each as text beside expendTotal.
     */
    public String timeTotal;/*总时时间*/
    public String exerciseExpendTotal;/*实消数*/
    public String expendTotal;/*消耗数*/
    public String month;
    public String startTime;
    public String endTime;
    public String exerciseMin;
    public String actualExpendTotal;/*实消参数*/
    /**
     * The location is three strings; parse latitude and longitude to double before any distance
     * math.
     */
    public String address; // 地址
	public String latitude; // 纬度
	public String longitude; // 经度
}

package com.bm.entity;

import java.io.Serializable;

public class MyPracticeData implements Serializable {

    private static final long serialVersionUID = 2285326624275055065L;
    public String artsName;		//练习名称
    public String diagramTypeId;		//图谱类型Id
    public String diagramTypeName;	//图谱类型名称
    /**
     * timeTotal is minutes here but seconds in MyPracticeList, so convert before mixing: 120 s is
     * 2 min.
     */
    public String timeTotal;		//学习时间（分钟）
    public String expendTotal;		//理论消耗气
    public String actualExpendTotal;		//实消参数
    public String day;		//日
    public String month;
    public String startTime; // 开始时间
    public String endTime; // 结束时间
    public String address; // 地址
    public String exerciseMin; // 练习分钟数
    /**
     * days and week are strings here, while MyPracticeList uses days as a list of this class.
     */
    public String days; // 天
    public String week; // 周

    public String userId;/*用户ID*/
    public String recordId;    //练习记录ID
    public String targetTypeId;/*目标类型ID*/
    public String exerciseTypeId;/*练习类型Id  目标类型  [1-练气  2-养心  3-炼神  4-合一]*/
    public String timeTotalHour;/*总时时间*/
    public String exerciseHour;/*练习时间*/
    public String latitude;/*纬度*/
    public String longitude; /*经度*/
}

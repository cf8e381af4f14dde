/*
 * Serializable practice summary with string fields for ids, names, time totals, place and
 * coordinates, plus three lists of MyPracticeData records named days, weeks and months. Time is
 * stored in several units side by side, and nothing here derives one unit from another.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyPracticeList implements Serializable {

    private static final long serialVersionUID = -6451156860262512409L;
    public String recordId;    //练习记录ID
    public String userId;    //账号ID
    public String targetTypeId;    //练习目标
    public String exerciseTypeId;    //练习类型
    public String artsName;		//功法名称
    public String diagramTypeId;		//图谱类型Id
    public String diagramTypeName;	//图谱类型名称
    public String timeTotal;		//学习时间（秒）
    public String exerciseHour;		//学习时间（小时）
    public String exerciseMin;		//学习时间（分钟）
    public String expendTotal;		//消耗
    public String timeTotalHour;		//总时时间
    public String startTime; // 开始时间
    public String endTime; // 结束时间
    public String address; // 地址
    public String latitude;/*纬度*/
    public String longitude; /*经度*/
    /**
     * The three lists have no initializer and stay null until assigned.
     */
    public ArrayList<MyPracticeData> days;
    public ArrayList<MyPracticeData> weeks;
    public ArrayList<MyPracticeData> months;

}

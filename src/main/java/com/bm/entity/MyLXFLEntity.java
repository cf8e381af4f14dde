/*
 * Serializable practice record like MyLXChildEntity, but with timeTotal instead of an hour and
 * minute split, and an extra percent string. Every field is a public string with no conversion, so
 * readers must parse numbers themselves.
 */
package com.bm.entity;

import java.io.Serializable;

public class MyLXFLEntity implements Serializable {
        /*
    记录日志
     */
    private static final long serialVersionUID = 4721188051464045994L;
    public String recordId;    //练习记录ID
    public String userId;/*用户ID*/
    public String targetTypeId;/*目标类型ID*/
    public String exerciseTypeId;/*练习类型Id*/
    public String artsName;/*功法名称*/
    public String diagramTypeId;/*图谱类型ID*/
    public String diagramTypeName;/*图谱类型名称*/
    public String timeTotal;/*总时时间*/
    public String exerciseHour;/*练习时间*/
    public String actualExpendTotal;/*实消数*/
    public String expendTotal;/*消耗数*/
    public String day;/*日*/
    public String month;
    public String startTime;
    public String endTime;
    public String percent;
}

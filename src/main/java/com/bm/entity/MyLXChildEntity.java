/*
 * Serializable record for one practice entry, holding ids, names, totals and time values, all as
 * strings, so any arithmetic on them requires parsing first. MyLXEntity collects these records in
 * its days list, and no field has an initializer.
 */
package com.bm.entity;

import java.io.Serializable;

public class MyLXChildEntity implements Serializable {
    /**
     * 列表类型子实体信息
     */
    private static final long serialVersionUID = -8889393040537713600L;
    public String recordId;/*练习记录ID*/
    public String userId;/*用户ID*/
    public String targetTypeId;/*目标类型ID*/
    public String exerciseTypeId;/*练习类型Id*/
    public String artsName;/*功法名称*/
    public String diagramTypeId;/*图谱类型ID*/
    public String diagramTypeName;/*图谱类型名称*/
    public String timeTotalHour;/*总时时间*/
    public String exerciseHour;/*练习时间*/
    public String exerciseMin;/*练习分钟数*/
    public String actualExpendTotal;/*实消数*/
    public String expendTotal;/*消耗数*/
    public String day;/*日*/
    public String month;
    public String startTime;
    public String endTime;

}

package com.bm.entity;

/**
 * 主页计数器实体信息
 */
public class IndexCountInfo {

    /**
     * Every counter is a string, so show it as given or parse it first.
     */
    public String userCount;/*注册用户*/
    public String stadiumCount;/*场馆*/
    public String number;/*人次*/
    public String timeTotal;/*训练时间*/
    public String expendTotal;/*消耗*/
    public String day;/*日期*/
}

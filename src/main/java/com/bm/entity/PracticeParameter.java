package com.bm.entity;

import java.io.Serializable;

public class PracticeParameter implements Serializable {


    /**
     * 练习信息参数
     */
    private static final long serialVersionUID = -7636583281959713790L;
    public String userId;//用户ID
    public String diagramTypeId;//图谱类型ID
    public String diagramTypeName; // 图谱类型名称
    public String artsId;                //功法Id
    public String artsName;                //功法名称
    /**
     * catchTime is the only numeric field and starts at 0; the totals are strings to be parsed.
     */
    public long catchTime;            //秒表时间
    public String startTime;        //开始时间(时间格式如：1989-09-23 1989-09-23 13:20:00)
    public String endTime;            //结束时间
    public String timeTotal;        //总时间
    public String expendTotal;        //消气总和  气为单位
    /**
     * unitExpend and expendTotal are text, so parse them before multiplying by any duration.
     */
    public String unitExpend;        //单元消气  气为单位
    public String exerciseTypeId;    //练习类型Id  目标类型  [1-练气  2-养心  3-炼神  4-合一]
    public String targetTypeId;        //练习目标

}

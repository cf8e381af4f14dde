/*
 * Serializable id-and-name pair for a nearby-range option, both stored as public strings.
 */
package com.bm.entity;

import java.io.Serializable;

public class NearScope implements Serializable {

    /**
     * 附近范围信息
     */
    private static final long serialVersionUID = 1336522821591405470L;
    public String areaId;//附近范围Id
    public String areaName;//附近范围名称
}

/*
 * Serializable id-and-name pair with public string fields and no behaviour of its own.
 */
package com.bm.entity;

import java.io.Serializable;

/**
 * 图谱类型
 */

public class DiagramType implements Serializable {

    private static final long serialVersionUID = 5498259338514812111L;

    public String typeId;    // 图谱类型Id
    public String typeName;      // 图谱类型名称

}

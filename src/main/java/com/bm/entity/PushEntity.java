/*
 * Serializable holder of two public strings: a count kept as text and a centre id.
 */
package com.bm.entity;

import java.io.Serializable;

public class PushEntity implements Serializable {

    /**
     *   未读取消息条数
     */
    private static final long serialVersionUID = -5780083999210366976L;
    public String number; // 未读取消息条数
    public String centerId;

}

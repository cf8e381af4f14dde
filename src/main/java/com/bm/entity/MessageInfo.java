/*
 * Public string fields for one message: id, title, push time, target, detail and read flag.
 */
package com.bm.entity;

/**
 * Message信息实体
 */
public class MessageInfo {
    public String messageId;
    public String messageTitle;
    public String pushTime;
    public String pushTarget;
    public String detail;
    public String readFlag;
}

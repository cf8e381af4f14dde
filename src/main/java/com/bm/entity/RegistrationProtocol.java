/*
 * Id and content strings; because no serialVersionUID is declared, Java computes one from the
 * class.
 */
package com.bm.entity;

import java.io.Serializable;

/**
 * 注册协议
 */
public class RegistrationProtocol implements Serializable {

    public String id; // 编号
    public String content; // 内容
}

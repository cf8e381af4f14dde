/*
 * Three public string fields, filled and read directly with no accessors.
 */
package com.bm.entity;

/**
 * 关于我们、版本信息json
 */
public class AboutInfo {

    public String versionId;    // 版本类型
    public String titleMultiUrl;
    public String comment;
}

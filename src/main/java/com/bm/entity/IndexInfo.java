/*
 * Ten public string fields describing one home-page item, including its referenced target and
 * link; nothing here parses or checks them.
 */
package com.bm.entity;

/**
 * 主页广告
 */
public class IndexInfo {

    public String advId;
    public String sort;
    public String name;
    public String image;
    public String description;
    public String content;
    public String referenceType;
    public String referenceId;
    public String referenceName;
    public String link;
}

/*
 * Pairs a ranking string with a list of User records.
 */
package com.bm.entity;

import java.util.List;

/**
 * 排行榜额列表
 */
public class FindRankInfo {

    public String ranking;//排名
    public List<User> userList;
}

/*
 * Serializable group pairing one key string with a list of City entries; both fields start null.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CitySet implements Serializable {

    /**
     * 城市列表
     */
    private static final long serialVersionUID = -5766126743040539802L;
    public String keyWord; // 首字母
    public ArrayList<City> cityList;

}

/*
 * City response grouped into CitySet entries; getMap builds a new map keyed by each set's keyWord,
 * empty when data is null.
 */
package com.bm.entity.res;

import com.bm.entity.City;
import com.bm.entity.CitySet;

import java.util.ArrayList;
import java.util.HashMap;

public class GetCityResult extends BaseResult {
	private static final long serialVersionUID = -1780328631589958039L;
	public ArrayList<CitySet> data;

	public HashMap<String, ArrayList<City>> getMap() {
		HashMap<String, ArrayList<City>> map = new HashMap<String, ArrayList<City>>();
		if (data != null) {
			for (CitySet citySet : data) {
				// If two sets share a keyWord, the later one's list replaces the earlier one.
				map.put(citySet.keyWord, citySet.cityList);
			}
		}
		return map;
	}

}

/*
 * Feeds a pinned-header list from a map of cities keyed by letter. Section i is
 * CITY_GROUPS.get(i), and looking that letter up in the map gives the section's rows. Header and
 * row views are recycled by keeping their TextView in the view tag. The map is used as given, so
 * its keys must be these single uppercase letters.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.entity.City;
import com.bm.letaiji.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * Cities grouped by initial letter. There is one section per CITY_GROUPS entry, in that order, and
 * a letter with no cities still gets its header.
 */
public class CitiesAdapter extends SectionedBaseAdapter {

	/**
	 * Its order fixes the section order, and map keys that are not in this list are never shown.
	 */
	public static List<String> CITY_GROUPS = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z");

	private LayoutInflater mInflater;
	private HashMap<String, ArrayList<City>> data;

	public CitiesAdapter(Context context, HashMap<String, ArrayList<City>> data) {
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
	}

	private List<City> getCities(int section) {
		// Returns null for a letter with no map entry. getCountForSection turns that into zero, so
		// item calls only arrive for sections that have rows.
		return data.get(CITY_GROUPS.get(section));
	}

	@Override
	public Object getItem(int section, int position) {
		return getCities(section).get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Only the in-section position is used, so ids repeat across sections, e.g. the first city
		// under A and the first under B both get 0.
		return position;
	}

	@Override
	public int getSectionCount() {
		return CITY_GROUPS.size();
	}

	@Override
	public int getCountForSection(int section) {
		List<City> cities = getCities(section);
		return cities == null ? 0 : cities.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		TextView text;
		// The tag caches the TextView so recycled rows skip findViewById; headers below use the
		// same pattern.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_city, null);
			text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		text.setText(getCities(section).get(position).cityName);
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_header_city, null);
			text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		text.setText(CITY_GROUPS.get(section));
		return convertView;
	}
}

/*
 * Base list adapter. setActivity supplies the context, the backing list and the inflater, and
 * getView only hands the recycled view to the subclass's setConvertView. The list is held by
 * reference, so the caller's later changes show after notifyDataSetChanged.
 */
package com.bm.base;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bm.util.Util;

/** 列表适配器基类: 子类只需给出一行的视图 */
public abstract class BaseAd<T> extends BaseAdapter {

	/**
	 * Starts empty so getCount works before setActivity. setActivity may replace it with null,
	 * which getCount reports as zero rows.
	 */
	protected List<T> mList = new ArrayList<T>();
	protected LayoutInflater mInflater;
	protected Context context;

	public BaseAd() {
		super();
	}

	public void setActivity(Context context, List<T> list) {
		this.context = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
	}

	protected abstract View setConvertView(View convertView, int position);

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row slot, not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return setConvertView(convertView, position);
	}

	public static String getNullData(String str) {
		return str == null ? "" : str;
	}

	/** 四舍五入保留 scale 位小数; 空值按 0 处理 */
	public static String getFormat(String num, int scale) {
		// Example: getFormat(" 2.345", 2) trims to 2.345 and rounds half up to "2.35". A value
		// Util.isNull accepts gives "0.00". Text BigDecimal cannot parse throws
		// NumberFormatException.
		return new BigDecimal(Util.isNull(num) ? "0" : num.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
	}
}

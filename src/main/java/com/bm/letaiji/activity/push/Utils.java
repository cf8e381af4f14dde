/*
 * Two independent static helpers used for push setup: one reads a manifest meta-data string and
 * one splits a tag list.
 */
package com.bm.letaiji.activity.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class Utils {

	/** AndroidManifest.xml 中 application 的 meta-data, 没有时返回 null */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData == null) {
				return null;
			}
			// Bundle.getString returns null when the value under key is not a String, for example
			// a numeric meta-data value.
			return info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 逗号分隔的标签 → 列表 (去掉空白和空项) */
	public static List<String> getTagsList(String commaSeparated) {
		List<String> tags = new ArrayList<String>();
		if (commaSeparated == null) {
			return tags;
		}
		// For example, " a, ,b" gives [a, b], and an empty string gives an empty list.
		for (String tag : commaSeparated.split(",")) {
			tag = tag.trim();
			if (tag.length() > 0) {
				tags.add(tag);
			}
		}
		return tags;
	}
}

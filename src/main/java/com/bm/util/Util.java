/*
 * Stateless static helpers for date text, day counts and simple string checks; no method depends
 * on another.
 */
package com.bm.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class Util {

	/** 把 fromPattern 格式的日期文字改写成 toPattern 格式; 解析不了时原样返回 */
	public static String toString(String date, String fromPattern, String toPattern) {
		if (date == null) {
			return null;
		}
		try {
			// Parsing and formatting both use a fixed Chinese locale, so month and weekday names
			// don't follow the device setting.
			Date d = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date);
			return new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	/** 大陆手机号: 1 开头的 11 位数字 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && Pattern.matches("1\\d{10}", mobiles);
	}

	/** "y-M-d" → "yyyy-MM-dd" */
	public static String setDate(String date) {
		// Expects three dash-separated numbers; "7-3-5" becomes "0007-03-05". Fewer parts or
		// non-digits throw.
		String[] parts = date.split("-");
		return String.format(Locale.CHINA, "%04d-%02d-%02d", Integer.parseInt(parts[0].trim()),
				Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
	}

	public static boolean isNull(String str) {
		// The literal "null" counts as empty only when unpadded, since that check uses the
		// untrimmed string.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	public static int getDaysByYearMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		// Calendar months start at 0, so month is 1-based here; month 2 in a leap year gives 29.
		calendar.set(Calendar.MONTH, month - 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 相差天数 end - start */
	public static int twoDateDistance(Date startDate, Date endDate) {
		// The millisecond difference is divided by 86400000 and rounded to the nearest day. So 36
		// hours gives 2, and an end before the start gives a negative result.
		return (int) Math.round((endDate.getTime() - startDate.getTime()) / 86400000d);
	}
}

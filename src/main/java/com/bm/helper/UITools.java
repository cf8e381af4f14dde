/*
 * Converts dp to pixels using the App's screen density, rounded to the nearest pixel.
 */
package com.bm.helper;

import com.bm.app.App;

public class UITools {

	public static int dip2px(float dpValue) {
		float scale = App.getInstance().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}

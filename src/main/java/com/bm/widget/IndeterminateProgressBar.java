package com.bm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress view type held by ProDialoging.
 */
public class IndeterminateProgressBar extends View {

	public IndeterminateProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

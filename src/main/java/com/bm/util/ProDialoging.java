/*
 * A borderless loading dialog that shows a circular progress widget centered on screen. The
 * constructor applies the DialogLoading style, onCreate inflates pro_dialog and attaches it, and
 * the Back key hides the dialog while outside touches are ignored.
 */
package com.bm.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.bm.letaiji.R;
import com.bm.widget.IndeterminateProgressBar;
import com.bm.widget.ProgressBarCircularIndeterminate;

public class ProDialoging extends Dialog {

	/**
	 * Assigned only in onCreate, so it is null until the dialog has been created.
	 */
	private ProgressBarCircularIndeterminate pg_groress;
	/** 进度条 **/
	private IndeterminateProgressBar progressBar;

	Context context;

	public ProDialoging(Context context) {
		super(context, R.style.DialogLoading);
		this.context = context;
	}

	/**
	 * Window features must be requested before content is added, which is why they come ahead of
	 * inflating and attaching the view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(-1);
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(R.layout.pro_dialog,null);
		pg_groress = (ProgressBarCircularIndeterminate) view.findViewById(R.id.pg_groress);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		this.addContentView(view, layoutParams);

		setCanceledOnTouchOutside(false);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		switch (keyCode) {
		// hide() keeps the dialog instance so that show() can display it again; returning true
		// consumes the Back event.
		case KeyEvent.KEYCODE_BACK:
			// 隐藏Dialog
			this.hide();
			result = true;
			break;

		default:
			result = false;
			break;
		}

		return result;
	}

}

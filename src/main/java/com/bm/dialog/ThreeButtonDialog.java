/*
 * Bottom-sheet dialog configured through chainable setters, which may run before or after show.
 * Button texts are kept in fields and applied in onCreate, and once the buttons exist they are
 * also set on them directly. Listeners are read at click time. The constructor anchors the window
 * to the bottom with a slide animation, and onCreate stretches it to full width.
 */
package com.bm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bm.letaiji.R;

/**
 * Bottom dialog with two choice buttons and a cancel button, built like EditCommunityDialog.
 */
public class ThreeButtonDialog extends Dialog {

	private Button btn_1;
	private Button btn_2;
	private Button btn_cancel;
	private String btn1Text = null;
	private String btn2Text = null;
	private boolean autoHide = false;

	private View.OnClickListener btn1Listener, btn2Listener;

	public ThreeButtonDialog(Context context) {
		super(context, R.style.MyDialog);

		// Window attributes are set before any show, so the very first appearance already slides
		// up from the bottom.
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.windowAnimations = R.style.SlideUpDialogAnimation;
		wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		window.setAttributes(wl);

		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_three_button);

		// full screen width
		View root = findViewById(R.id.root);
		// The cast relies on R.id.root sitting directly in the dialog's FrameLayout content area.
		// Setting its width to the display width in pixels makes the sheet span the screen.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) root.getLayoutParams();
		lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
		root.setLayoutParams(lp);

		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		// Applies texts that were set before the buttons existed; a null field keeps the layout's
		// own text.
		if (btn1Text != null)
			btn_1.setText(btn1Text);
		if (btn2Text != null)
			btn_2.setText(btn2Text);

		btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With autoHide set, dismissal happens before the listener runs, so the listener
				// sees the dialog already closed.
				if (autoHide)
					dismiss();
				if (btn1Listener != null)
					btn1Listener.onClick(v);
			}
		});

		btn_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (autoHide)
					dismiss();
				if (btn2Listener != null)
					btn2Listener.onClick(v);
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel always just closes the dialog, whatever autoHide is.
				dismiss();
			}
		});
	}

	public ThreeButtonDialog setFirstButtonText(String text) {
		this.btn1Text = text;
		// Before onCreate the button is still null, and the text waits in btn1Text until onCreate
		// applies it.
		if (btn_1 != null)
			btn_1.setText(text);
		// Returns the dialog for chaining, e.g.
		// setFirstButtonText(a).setBtn1Listener(l).autoHide().show().
		return ThreeButtonDialog.this;
	}

	public ThreeButtonDialog setThecondButtonText(String text) {
		this.btn2Text = text;
		if (btn_2 != null)
			btn_2.setText(text);
		return ThreeButtonDialog.this;
	}

	public ThreeButtonDialog setBtn1Listener(View.OnClickListener btn1Listener) {
		this.btn1Listener = btn1Listener;
		return ThreeButtonDialog.this;
	}

	public ThreeButtonDialog setBtn2Listener(View.OnClickListener btn2Listener) {
		this.btn2Listener = btn2Listener;
		return ThreeButtonDialog.this;
	}

	/**
	 * From now on the two choice buttons close the dialog before calling their listener.
	 */
	public ThreeButtonDialog autoHide() {
		autoHide = true;
		return ThreeButtonDialog.this;
	}
}

/*
 * Panel whose visibility follows slide animations: postSlideDown shows it and plays the downward
 * slide, postSlideUp plays the upward slide and hides it when that slide ends, and toggle chooses
 * between them from the opened flag. The flag changes at the start of each call, so the close
 * animation's end handler checks it to learn whether an open came in while the panel was closing.
 */
package com.bm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.bm.letaiji.R;

/**
 * Menu panel that slides down to open and slides up to close.
 */
public class DropDownLinearLayout extends LinearLayout {

	/**
	 * Records the last request rather than what is on screen, since it changes before any
	 * animation runs.
	 */
	private boolean opened = false;

	public DropDownLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isOppend() {
		return opened;
	}

	/** 打开 */
	public void postSlideDown() {
		opened = true;
		setVisibility(VISIBLE);
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_down));
	}

	/** 关闭 */
	public void postSlideUp() {
		opened = false;
		// Already hidden: there is nothing to animate, but the flag above is still cleared so
		// toggle opens next.
		if (getVisibility() != VISIBLE) {
			return;
		}
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Opened again while closing: stay visible.
				if (!opened) {
					setVisibility(GONE);
				}
			}
		});
		startAnimation(animation);
	}

	public void toggle() {
		if (opened) {
			postSlideUp();
		} else {
			postSlideDown();
		}
	}
}

/*
 * Collapsible text block. setText raises a relayout flag; onMeasure then measures the full text
 * with the button gone and, only when it runs past maxCollapsedLines, caps the lines (if
 * collapsed) and shows the button before measuring again. A click flips the collapsed flag and
 * measures the height the text will have. A ValueAnimator then moves the TextView's layout height
 * and alpha from the old value to the new one. At the end it restores wrap_content and the line
 * cap. The animating flag drops clicks that come during a run.
 */
package com.bm.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.letaiji.R;

/**
 * Text block that shows only its first lines until the button below it expands it. Children:
 * TextView R.id.expandable_text and ImageButton R.id.expand_collapse.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	private TextView mTv;
	private ImageButton mButton;

	private int maxCollapsedLines;
	private int animDuration;
	private float animAlphaStart;
	private Drawable expandDrawable;
	private Drawable collapseDrawable;

	/**
	 * Starts collapsed and is kept across setText calls, so new text takes the current state.
	 */
	private boolean collapsed = true;
	/** The text changed: line count and button must be worked out at the next measure. */
	private boolean relayout;
	private boolean animating;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		// Defaults when the attributes are absent: 4 lines, 300 ms, and alpha starting at 0.7.
		maxCollapsedLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 4);
		animDuration = a.getInt(R.styleable.ExpandableTextView_animDuration, 300);
		animAlphaStart = a.getFloat(R.styleable.ExpandableTextView_animAlphaStart, 0.7f);
		expandDrawable = a.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
		collapseDrawable = a.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
		a.recycle();
		if (expandDrawable == null) {
			expandDrawable = getResources().getDrawable(R.drawable.arraw_down);
		}
		if (collapseDrawable == null) {
			collapseDrawable = getResources().getDrawable(R.drawable.ic_collapse_small_holo_light);
		}
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children exist only after inflation, so setText must not be called before this runs,
		// because mTv is found here.
		mTv = (TextView) findViewById(R.id.expandable_text);
		mButton = (ImageButton) findViewById(R.id.expand_collapse);
		mButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
		mButton.setOnClickListener(this);
	}

	public void setText(CharSequence text) {
		relayout = true;
		mTv.setText(text);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no text change, the last line cap and button visibility still hold, so a plain
		// measure is enough.
		if (!relayout) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		relayout = false;
		// Measure the whole text first to know whether it needs the button at all.
		mButton.setVisibility(GONE);
		mTv.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Text that fits leaves the button gone and keeps the full measure above. For example, 3
		// lines against the default 4 stop here.
		if (mTv.getLineCount() <= maxCollapsedLines) {
			return;
		}
		// Expanded text keeps all its lines. The second measure accounts for the button, which is
		// now visible.
		if (collapsed) {
			mTv.setMaxLines(maxCollapsedLines);
		}
		mButton.setVisibility(VISIBLE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		// Clicks during an animation, or when the text is short enough to need no button, are
		// ignored.
		if (animating || mButton.getVisibility() != VISIBLE) {
			return;
		}
		collapsed = !collapsed;
		mButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);

		// The start is the height now drawn. The end comes from measuring with the new cap at the
		// current width and with no height limit.
		final int startHeight = mTv.getHeight();
		mTv.setMaxLines(collapsed ? maxCollapsedLines : Integer.MAX_VALUE);
		mTv.measure(MeasureSpec.makeMeasureSpec(mTv.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		final int endHeight = mTv.getMeasuredHeight();
		// While shrinking, all lines stay drawn until the end so the text is not cut early.
		mTv.setMaxLines(Integer.MAX_VALUE);

		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(animDuration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = animation.getAnimatedFraction();
				// Linear blend. For a change from 200 px to 80 px, fraction 0.5 gives 200 + (−120
				// × 0.5) = 140 px, and alpha 0.7 + 0.3 × 0.5 = 0.85.
				mTv.getLayoutParams().height = (int) (startHeight + (endHeight - startHeight) * fraction);
				mTv.setAlpha(animAlphaStart + (1f - animAlphaStart) * fraction);
				mTv.requestLayout();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Puts back the real line cap and wrap_content, so later text changes size the
				// view normally. The view can then be clicked again.
				mTv.setMaxLines(collapsed ? maxCollapsedLines : Integer.MAX_VALUE);
				mTv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				mTv.setAlpha(1f);
				mTv.requestLayout();
				animating = false;
			}
		});
		animating = true;
		animator.start();
	}
}

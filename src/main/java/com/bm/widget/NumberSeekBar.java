/*
 * Seek bar that paints a rounded bubble above its thumb, showing the progress as a percent. Each
 * setter that changes the text size, the caller's padding or the bubble gap goes through
 * applyPadding. applyPadding sets the real top padding to the caller's top padding plus the
 * bubble's height. onDraw places the bubble in that added band, starting at myPaddingTop, and
 * keeps it horizontally inside the view.
 */
package com.bm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * SeekBar (max 1000) that shows its progress as a percent in a bubble above the thumb. The bubble
 * sits in extra room added above the top padding.
 */
public class NumberSeekBar extends SeekBar {

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF bubble = new RectF();

	/** Padding as set through setMyPadding, without the bubble's room. */
	private int myPaddingLeft, myPaddingTop, myPaddingRight, myPaddingBottom;
	/** Shift of the bubble from the thumb (x) and gap between bubble and bar (y). */
	private int imagePaddingLeft, imagePaddingTop;
	/** Shift of the text inside the bubble. */
	private int textPaddingLeft, textPaddingTop;

	public NumberSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMax(1000);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		bubblePaint.setColor(Color.parseColor("#F39800"));
		// Takes the padding from XML as the caller's padding, so the bubble room is added once, on
		// top of it.
		setMyPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	public void setTextSize(int size) {
		textPaint.setTextSize(size);
		applyPadding();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	public void setMyPadding(int left, int top, int right, int bottom) {
		myPaddingLeft = left;
		myPaddingTop = top;
		myPaddingRight = right;
		myPaddingBottom = bottom;
		applyPadding();
	}

	public void setImagePadding(int left, int top) {
		imagePaddingLeft = left;
		imagePaddingTop = top;
		applyPadding();
	}

	public void setTextPadding(int left, int top) {
		textPaddingLeft = left;
		textPaddingTop = top;
		invalidate();
	}

	private static float textHeight(Paint.FontMetrics fm) {
		return fm.descent - fm.ascent;
	}

	private float bubbleMargin() {
		return textPaint.getTextSize() / 4;
	}

	private void applyPadding() {
		// Room is the text height plus a margin of a quarter of the text size above and below,
		// rounded up, plus the gap. For example, size 32 gives a margin of 8; with a text height
		// of 37.5 that is ceil(53.5) = 54 px before the gap.
		int bubbleRoom = (int) Math.ceil(textHeight(textPaint.getFontMetrics()) + 2 * bubbleMargin()) + imagePaddingTop;
		setPadding(myPaddingLeft, myPaddingTop + bubbleRoom, myPaddingRight, myPaddingBottom);
		requestLayout();
		invalidate();
	}

	private String percentText() {
		// Progress in tenths of a percent: 457 of 1000 gives 457, shown as "45.7%", while 450
		// gives "45%".
		int tenths = Math.round(getProgress() * 1000f / getMax());
		if (tenths % 10 == 0) {
			return tenths / 10 + "%";
		}
		return tenths / 10 + "." + tenths % 10 + "%";
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = percentText();
		float margin = bubbleMargin();
		float bubbleWidth = textPaint.measureText(text) + 2 * margin;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float bubbleHeight = textHeight(fm) + 2 * margin;
		int available = getWidth() - getPaddingLeft() - getPaddingRight();
		// Thumb x is the progress share of the width inside the padding, shifted by
		// imagePaddingLeft.
		float thumbX = getPaddingLeft() + available * (float) getProgress() / getMax() + imagePaddingLeft;
		// Centres the bubble on the thumb but clamps it between 0 and the right edge, so near the
		// ends it sits flush against the edge.
		float left = Math.max(0, Math.min(thumbX - bubbleWidth / 2, getWidth() - bubbleWidth));
		bubble.set(left, myPaddingTop, left + bubbleWidth, myPaddingTop + bubbleHeight);
		canvas.drawRoundRect(bubble, margin, margin, bubblePaint);
		// The baseline is one margin below the bubble's top, lowered by the ascent so the glyphs
		// fall inside the bubble.
		float baseline = myPaddingTop + margin - fm.ascent;
		canvas.drawText(text, bubble.centerX() + textPaddingLeft, baseline + textPaddingTop, textPaint);
	}
}

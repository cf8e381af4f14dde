/*
 * Self-driving spinner. Each onDraw strokes a 270-degree arc in the largest centred square inside
 * the padding and advances the start angle by 8 degrees. While the view is visible, it then
 * schedules the next frame 16 ms later, so the arc turns about 8 degrees per frame with no
 * separate animator.
 */
package com.bm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinning arc shown while something loads.
 */
public class ProgressBarCircularIndeterminate extends View {

	private Paint paint;
	private RectF oval = new RectF();
	private float startAngle = 0;

	public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4 * density);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.parseColor("#1E88E5"));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		// Asks for a 48 dp square, limited by what the parent allows.
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = paint.getStrokeWidth() / 2;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		// Inset by half the stroke width so the thick stroke is not clipped at the square's edges.
		oval.set(left + half, top + half, left + size - half, top + size - half);
		canvas.drawArc(oval, startAngle, 270, false, paint);
		// Modulo keeps the angle within 0 to 359: 356 + 8 becomes 4.
		startAngle = (startAngle + 8) % 360;
		// Once the view is not visible the redraw loop stops, and it resumes only when something
		// draws the view again.
		if (getVisibility() == VISIBLE) {
			postInvalidateDelayed(16);
		}
	}
}

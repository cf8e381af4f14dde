/*
 * Touch-driven pull to refresh. The scroll listener keeps listAtTop and listAtBottom current.
 * onInterceptTouchEvent takes over a mainly vertical drag past the touch slop when that pull is
 * enabled and the list is at the matching end. onTouchEvent then moves every child except the two
 * bars by half the drag through setOffset. Releasing past barHeight calls snap, which parks the
 * bar in view, tells each listener and slides back after REFRESHING_TIME. A shorter pull just
 * slides back. While refreshing, moves are consumed so the list stays still.
 */
package com.bm.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.letaiji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container around a ListView. Pulling down while the list shows its first row
 * calls onSnapToTop, pulling up while it shows its last row calls onSnapToBottom. The header or
 * footer then shows a refreshing label for a moment and slides back by itself.
 */
public class RefreshViewPD extends FrameLayout {

	public interface OnSnapListener {
		void onSnapToTop(int distance);

		void onSnapToBottom(int distance);
	}

	/**
	 * Only the two pull states move the content. STATE_REFRESHING lasts until the slide back ends.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL_DOWN = 1;
	private static final int STATE_PULL_UP = 2;
	private static final int STATE_REFRESHING = 3;
	/** How long the refreshing label stays before the view slides back. */
	private static final int REFRESHING_TIME = 800;
	private static final int SLIDE_TIME = 200;

	private TextView header;
	private TextView footer;
	private int barHeight;
	private int touchSlop;

	private boolean pullDownEnabled;
	private boolean pullUpEnabled;
	private boolean listAtTop;
	private boolean listAtBottom;
	private List<OnSnapListener> snapListeners = new ArrayList<OnSnapListener>();

	private int state = STATE_IDLE;
	private float downX, downY;
	/** Current shift of the list: positive when pulled down, negative when pulled up. */
	private float offset;

	public RefreshViewPD(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50 dp is both the bar height and how far the content must move to trigger a refresh.
		barHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		header = newBar();
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));
		footer = newBar();
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
		// Places the bars just outside the top and bottom edges before any pull.
		setOffset(0);
	}

	private TextView newBar() {
		TextView bar = new TextView(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(getResources().getColor(R.color.text_black));
		bar.setText(R.string.pull_to_refresh_tap_label);
		return bar;
	}

	/** 开启上拉加载 */
	public void openPullUp() {
		pullUpEnabled = true;
	}

	/** 开启下拉刷新 */
	public void openPullDown() {
		pullDownEnabled = true;
	}

	/** Watches the list's scrolling to know when it shows its first or last row. */
	public void setListViewScrollListener(ListView listView) {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View first = view.getChildAt(0);
				View last = view.getChildAt(view.getChildCount() - 1);
				// An empty list counts as at the top but never at the bottom. Being at the top
				// also needs the first row's top to sit at or below the list's top padding.
				listAtTop = first == null || (firstVisibleItem == 0 && first.getTop() >= view.getPaddingTop());
				listAtBottom = last != null && firstVisibleItem + visibleItemCount >= totalItemCount
						&& last.getBottom() <= view.getHeight() - view.getPaddingBottom();
			}
		});
	}

	public void addOnSnapListener(OnSnapListener listener) {
		snapListeners.add(listener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == STATE_REFRESHING) {
				// The list stays still until the view has slid back.
				return true;
			}
			float dy = ev.getY() - downY;
			// Drags within the slop, or more sideways than vertical, are left to the list.
			if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) {
				break;
			}
			if (dy > 0 && pullDownEnabled && listAtTop) {
				state = STATE_PULL_DOWN;
			} else if (dy < 0 && pullUpEnabled && listAtBottom) {
				state = STATE_PULL_UP;
			} else {
				break;
			}
			// The pull is measured from where it was taken over, so the slop distance is not
			// counted.
			downY = ev.getY();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state != STATE_PULL_DOWN && state != STATE_PULL_UP) {
			// When no pull is in progress, touches are consumed only while refreshing.
			return state == STATE_REFRESHING;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The list follows the finger at half speed.
			float pulled = (event.getY() - downY) / 2;
			// Clamped to the pull's direction: a downward pull dragged back above its start stays
			// at 0 rather than showing the footer.
			setOffset(state == STATE_PULL_DOWN ? Math.max(0, pulled) : Math.min(0, pulled));
			TextView bar = state == STATE_PULL_DOWN ? header : footer;
			bar.setText(Math.abs(offset) >= barHeight ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// For example, at density 2 the bar is 100 px, so the finger must travel 200 px to
			// trigger a refresh.
			if (Math.abs(offset) >= barHeight) {
				snap(state == STATE_PULL_DOWN);
			} else {
				state = STATE_IDLE;
				slideTo(0, null);
			}
			break;
		}
		return true;
	}

	private void snap(final boolean top) {
		state = STATE_REFRESHING;
		// Listeners get the pull distance at release, measured before the slide changes the
		// offset.
		final int distance = (int) Math.abs(offset);
		(top ? header : footer).setText(R.string.pull_to_refresh_refreshing_label);
		slideTo(top ? barHeight : -barHeight, null);
		for (OnSnapListener listener : snapListeners) {
			if (top) {
				listener.onSnapToTop(distance);
			} else {
				listener.onSnapToBottom(distance);
			}
		}
		// The slide back runs on a fixed timer, not when the listeners finish. The labels reset
		// and touches are ignored until that slide ends.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				slideTo(0, new Runnable() {
					@Override
					public void run() {
						header.setText(R.string.pull_to_refresh_tap_label);
						footer.setText(R.string.pull_to_refresh_tap_label);
						state = STATE_IDLE;
					}
				});
			}
		}, REFRESHING_TIME);
	}

	private void slideTo(float target, final Runnable end) {
		// Starts from the current offset, so the slide continues from wherever the content sits
		// now.
		ValueAnimator animator = ValueAnimator.ofFloat(offset, target);
		animator.setDuration(SLIDE_TIME);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		if (end != null) {
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					end.run();
				}
			});
		}
		animator.start();
	}

	/** Shifts the content by value; the header or footer comes in from outside the view's edge. */
	private void setOffset(float value) {
		offset = value;
		// Every child except the bars moves with the offset. The bars stay barHeight outside it,
		// the header above and the footer below.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != header && child != footer) {
				child.setTranslationY(offset);
			}
		}
		header.setTranslationY(offset - barHeight);
		footer.setTranslationY(offset + barHeight);
	}
}

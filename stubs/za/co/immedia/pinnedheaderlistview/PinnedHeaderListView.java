// Stand-in for the pinnedheaderlistview library (za.co.immedia.pinnedheaderlistview), which no
// registry serves: a ListView over a SectionedBaseAdapter that keeps the header of the section at
// the top pinned there while the list scrolls (the next header pushes it up), and reports clicks
// by section and position.
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
			SectionedBaseAdapter adapter = (SectionedBaseAdapter) adapterView.getAdapter();
			int section = adapter.getSectionForPosition(rawPosition);
			if (adapter.isSectionHeader(rawPosition)) {
				onSectionClick(adapterView, view, section, id);
			} else {
				onItemClick(adapterView, view, section,
						adapter.getPositionInSectionForPosition(rawPosition), id);
			}
		}

		public abstract void onItemClick(AdapterView<?> adapterView, View view, int section,
				int position, long id);

		public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section,
				long id);
	}

	private SectionedBaseAdapter sectionedAdapter;
	/** The pinned header, re-bound to the current section on each draw. */
	private View header;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		header = null;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (sectionedAdapter == null || getChildCount() == 0 || sectionedAdapter.getCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		int section = sectionedAdapter.getSectionForPosition(first);
		header = sectionedAdapter.getSectionHeaderView(section, header, this);
		measureHeader();

		// The next section's header row pushes the pinned one up as it reaches it.
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (sectionedAdapter.isSectionHeader(first + i)) {
				int top = getChildAt(i).getTop();
				if (top < getPaddingTop() + header.getHeight()) {
					offset = top - getPaddingTop() - header.getHeight();
				}
				break;
			}
		}

		int saveCount = canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		header.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	private void measureHeader() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams params = header.getLayoutParams();
		int heightSpec = params != null && params.height > 0
				? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
	}
}

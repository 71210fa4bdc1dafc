/*
 * Lays out an adapter's views in one row and scrolls them with View.scrollTo. The data-set
 * observer marks the data changed and requests a layout. onMeasure then rebuilds every child from
 * the adapter, measures each at its natural width and adds up the widths, and onLayout places them
 * left to right. All touches go to a GestureDetector, which scrolls on a drag, clamped to the
 * content width, and turns a tap into performItemClick for the child under it.
 */
package com.cydaren.zhangxiaobao.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列的列表：适配器的各项从左到右排开，可左右拖动，点击一项回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Set by the observer and cleared in onMeasure once the children are rebuilt; while it is
	 * false, measuring reuses the existing children.
	 */
	private boolean mDataChanged;
	/**
	 * Sum of the children's measured widths, recomputed on each measure; scrollToX uses it as the
	 * scroll limit.
	 */
	private int mContentWidth;
	private final GestureDetector mGesture;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector go on to report the scrolls and taps of
				// the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is positive when the finger moves left, which raises the scroll offset and
				// brings items further right into view.
				scrollToX(getScrollX() + (int) dx);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Adding the scroll offset turns the tap's view coordinate into the children's
				// layout coordinate: with scrollX 120, a tap at x 30 is tested at 150.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// Child index equals adapter position, because onMeasure adds one child
						// per adapter item, in order.
						return performItemClick(child, i, mAdapter.getItemId(i));
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		// Calling onChanged directly makes the next measure rebuild the children from the new
		// adapter.
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (getChildAt(position) != null) {
			// Subtracting the left padding lines the child's left edge up with the padded start;
			// scrollToX still clamps, so an item near the end stops at the last possible offset.
			scrollToX(getChildAt(position).getLeft() - getPaddingLeft());
		}
	}

	private void scrollToX(int x) {
		// The largest offset is the content width minus the inner width, never below zero. With
		// 500 px of content in a 300 px view with 10 px padding on each side, offsets run from 0
		// to 220.
		int max = Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
		scrollTo(Math.max(0, Math.min(max, x)), 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes to the detector and none to the children directly, so item clicks
		// arrive only through onSingleTapUp.
		return mGesture.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged && mAdapter != null) {
			mDataChanged = false;
			// Each rebuild drops the old views and asks the adapter for new ones, passing no
			// convertView to reuse.
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
			}
		}
		// An UNSPECIFIED width lets each child take its natural width whatever this view's width
		// is, so the row can be wider than the view.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		mContentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, childWidthSpec, heightMeasureSpec);
			mContentWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// resolveSize caps the wanted width by the parent's spec. In a narrow parent the view
		// stays parent-wide, while mContentWidth keeps the full length for scrolling.
		setMeasuredDimension(resolveSize(mContentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children keep their measured sizes and are aligned to the top padding; x can run
			// past the right edge, and scrolling brings those children into view.
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}
}

/*
 * Lays child views out left to right in rows, wrapping to a new row when the next child would pass
 * the usable width or asks for a new line. onMeasure does all the placement: it measures each
 * visible child, computes its x and y offsets and stores them in that child's LayoutParams.
 * onLayout only adds padding to those offsets, so it relies on the latest measure pass, and every
 * child must carry FlowLayout.LayoutParams, which the generate and check overrides ensure.
 */
package com.cydaren.zhangxiaobao.controller;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cydaren.zhangxiaobao.R;

/**
 * 流式布局：子 View 从左到右排列，一行放不下（或子 View 要求 layout_newLine）时换行。
 * 间距取子 View 的 layout_horizontalSpacing / layout_verticalSpacing，没有则取本布局的 horizontalSpacing / verticalSpacing。
 */
public class FlowLayout extends ViewGroup {
	/**
	 * Default gaps read from the layout's own attributes, 0 when absent; a child's own spacing
	 * overrides them.
	 */
	private final int mHorizontalSpacing, mVerticalSpacing;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
		mVerticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Usable row width inside the padding. It is only enforced when the width mode is not
		// UNSPECIFIED; otherwise every child stays on one row unless newLine forces a break.
		int limit = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0, y = 0, lineHeight = 0, lineSpacing = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth();
			// Wraps only when the row already holds a child (x > 0), so a child wider than the
			// limit takes its own row instead of leaving an empty row before it. Example: limit
			// 300, x 250 and w 80 give 330 > 300, so the child moves to x 0 on the next row.
			if (x > 0 && (lp.newLine || bounded && x + w > limit)) {
				// The next row starts below the tallest child of this row plus the largest
				// vertical spacing any child in the row asked for.
				y += lineHeight + lineSpacing;
				x = 0;
				lineHeight = 0;
				lineSpacing = 0;
			}
			lp.x = x;
			lp.y = y;
			// Uses the child's right edge, not the spacing added next, so the trailing gap of a
			// row never widens the layout.
			width = Math.max(width, x + w);
			x += w + (lp.horizontalSpacing >= 0 ? lp.horizontalSpacing : mHorizontalSpacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
			lineSpacing = Math.max(lineSpacing, lp.verticalSpacing >= 0 ? lp.verticalSpacing : mVerticalSpacing);
		}
		// Height adds only the last row's height with no trailing vertical spacing; resolveSize
		// then fits both sizes to the parent's spec.
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				int left = getPaddingLeft() + lp.x, top = getPaddingTop() + lp.y;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Converting foreign params keeps only width and height, so newLine is false and both
		// spacings fall back to the layout's values.
		return new LayoutParams(p.width, p.height);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		int x, y;
		boolean newLine;
		/** -1：用 FlowLayout 的间距 */
		int horizontalSpacing = -1, verticalSpacing = -1;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
			newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
			horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing, -1);
			verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing, -1);
			a.recycle();
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}

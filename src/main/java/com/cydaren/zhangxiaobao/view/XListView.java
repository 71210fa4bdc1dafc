/*
 * A ListView with a pull-to-refresh header and a tap-to-load footer. The header's content height
 * starts at 0 and follows drags while the list is at its top. Releasing beyond mHeaderHeight sets
 * mRefreshing and calls onRefresh, and the header stays open until stopRefresh. A footer tap calls
 * onLoadMore once while pull-load is enabled; mLoading blocks more taps until stopLoadMore.
 * Without setXListViewListener, a release only closes the header and taps do nothing.
 */
package com.cydaren.zhangxiaobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 带下拉刷新头部和“加载更多”脚部的 ListView。
 * 列表在顶部时下拉超过头部高度再松手触发 onRefresh；点击脚部触发 onLoadMore。
 */
public class XListView extends ListView {
	private final View mHeaderContent, mHeaderArrow, mHeaderProgress;
	private final TextView mHeaderHint, mHeaderTime;
	private final View mFooterView, mFooterContent, mFooterProgress;
	private final TextView mFooterHint;
	/** 头部完全展开时的高度 */
	private final int mHeaderHeight;
	private IXListViewListener mListener;
	private boolean mPullLoad, mRefreshing, mLoading, mFooterAdded;
	private String mLoadMoreText;
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Read before setHeaderHeight(0) overwrites the same layout params, so it keeps the
		// layout's own height as the refresh threshold.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		setHeaderHeight(0);
		addHeaderView(header);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// Footer content stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 脚部放在调用方自己加的 footer 之后
		if (!mFooterAdded) {
			mFooterAdded = true;
			// isSelectable false keeps list item clicks off the footer, whose own click listener
			// handles taps; mFooterAdded makes later setAdapter calls skip re-adding it.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		// Only the content is hidden; the footer row stays in the list, and startLoadMore also
		// checks mPullLoad.
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
	}

	/** 脚部提示文字；空串恢复默认提示 */
	public void setLoadMore(String text) {
		mLoadMoreText = text;
		// While loading, the hint is hidden and stopLoadMore sets the text afterwards.
		if (!mLoading) {
			mFooterHint.setText(footerText());
		}
	}

	/** 结束加载更多：state 0 正常，1 出错（显示默认提示，可再点） */
	public void stopLoadMore(int state) {
		mLoading = false;
		mFooterProgress.setVisibility(GONE);
		mFooterHint.setVisibility(VISIBLE);
		// State 1 shows the default hint even when custom text is set; any other value shows
		// footerText().
		mFooterHint.setText(state == 1 ? getContext().getString(R.string.xlistview_footer_hint_normal) : footerText());
	}

	public void stopRefresh() {
		// Has no effect unless a pull started a refresh.
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderState(R.string.xlistview_header_hint_normal);
			setHeaderHeight(0);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private String footerText() {
		return StringUtils.isEmpty(mLoadMoreText) ? getContext().getString(R.string.xlistview_footer_hint_normal) : mLoadMoreText;
	}

	private void startLoadMore() {
		if (!mPullLoad || mLoading || mListener == null) {
			return;
		}
		mLoading = true;
		mFooterHint.setVisibility(GONE);
		mFooterProgress.setVisibility(VISIBLE);
		mListener.onLoadMore();
	}

	private int headerHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Negative heights clamp to 0, so dragging up past closed leaves the header hidden.
		mHeaderContent.getLayoutParams().height = Math.max(0, height);
		mHeaderContent.requestLayout();
	}

	private void setHeaderState(int hint) {
		boolean loading = hint == R.string.xlistview_header_hint_loading;
		mHeaderHint.setText(hint);
		mHeaderArrow.setVisibility(loading ? INVISIBLE : VISIBLE);
		// The arrow turns 180 degrees only in the ready state and is hidden while loading.
		mHeaderArrow.setRotation(hint == R.string.xlistview_header_hint_ready ? 180 : 0);
		mHeaderProgress.setVisibility(loading ? VISIBLE : INVISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// After a release mLastY is -1; if a gesture reaches here without ACTION_DOWN, the first
		// event seeds it so dy starts at 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only at the top of the list, and only when the header is open or the finger moves
			// down, so an upward drag closes an open header before the list scrolls.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
				// Drag distance is damped by 1.8: a 90 px pull grows the header by 50 px.
				setHeaderHeight(headerHeight() + (int) (dy / 1.8f));
				setHeaderState(headerHeight() > mHeaderHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// setSelection(0) holds the first row in place while the header grows, and
				// returning true keeps ListView from scrolling on the same move.
				setSelection(0);
				return true;
			}
			break;
		// Every action other than down and move lands here, ACTION_CANCEL included.
		default: // 松手
			mLastY = -1;
			if (!mRefreshing) {
				// Beyond the threshold with a listener, the header snaps to exactly mHeaderHeight
				// in the loading state; otherwise an open header snaps shut.
				if (headerHeight() > mHeaderHeight && mListener != null) {
					mRefreshing = true;
					setHeaderState(R.string.xlistview_header_hint_loading);
					setHeaderHeight(mHeaderHeight);
					mListener.onRefresh();
				} else if (headerHeight() > 0) {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}

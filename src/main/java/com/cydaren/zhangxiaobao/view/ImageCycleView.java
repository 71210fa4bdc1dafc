/*
 * Shows a banner carousel inflated from ad_cycle_view. setImageResources makes one indicator dot
 * per URL and installs an adapter that builds an ImageView for each page and loads its URL with
 * Universal Image Loader. It then starts a Handler loop that moves to the next page every
 * CYCLE_DELAY ms, wrapping from the last page to the first. Page changes from swipes or from the
 * loop update the dots. The loop is cancelled before each restart and on detach.
 */
package com.cydaren.zhangxiaobao.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydaren.zhangxiaobao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片轮播：按网址加载图片，每 3 秒自动翻页，底部圆点标出当前页。
 */
public class ImageCycleView extends LinearLayout {
	private static final long CYCLE_DELAY = 3000;
	private final ViewPager mPager;
	private final ViewGroup mDots;
	private final Handler mHandler = new Handler();
	private final Runnable mCycle = new Runnable() {
		@Override
		public void run() {
			int count = mPager.getAdapter().getCount();
			// With zero or one image the page stays put, yet the loop keeps rescheduling itself.
			if (count > 1) {
				// Example: on page 2 of 3, (2 + 1) % 3 = 0, back to the first page.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count);
			}
			mHandler.postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		mPager = (ViewPager) findViewById(R.id.adv_pager);
		mDots = (ViewGroup) findViewById(R.id.viewGroup);
	}

	public void setImageResources(final ArrayList<String> imageUrlList, final ImageCycleViewListener imageCycleViewListener) {
		mDots.removeAllViews();
		for (int i = 0; i < imageUrlList.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 0, 5, 0);
			mDots.addView(dot);
		}
		// Dot 0 is lit up front because the page listener is set later and no onPageSelected
		// reports the starting page.
		showDot(0);
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageUrlList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is fixed when the page is built, so a click reports that page's
						// index.
						imageCycleViewListener.onImageClick(position, v);
					}
				});
				ImageLoader.getInstance().displayImage(imageUrlList.get(position), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the ImageView that instantiateItem added and returned as the page key.
				container.removeView((View) object);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		// Cancelling first stops repeated calls from stacking several loops that would each
		// advance the pager.
		mHandler.removeCallbacks(mCycle);
		mHandler.postDelayed(mCycle, CYCLE_DELAY);
	}

	private void showDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			((ImageView) mDots.getChildAt(i)).setImageResource(i == position ? R.drawable.banner_dian_focus
					: R.drawable.banner_dian_blur);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Once detached, the loop starts again only on the next setImageResources call.
		mHandler.removeCallbacks(mCycle);
	}

	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}
}

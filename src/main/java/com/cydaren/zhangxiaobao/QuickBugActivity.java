/*
 * Shows a quick-buy screen with one tab and one pager page for each brand in the list passed in
 * the launching intent under "title". initNav builds a horizontal strip of tabs, each a fifth of
 * the screen wide, and a tap on a tab moves the LazyViewPager to the matching page.
 * MyFragmentPagerAdapter creates a QuickBugFragment for each brand. MyOnPageChangeListener moves
 * an indicator image under the strip as the pager is dragged and scrolls the strip to keep the
 * selected tab in view. The page listener and the indicator share the fields currentFragmentIndex,
 * beginPosition, endPosition and isEnd.
 */
package com.cydaren.zhangxiaobao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.ShopBandBean;
import com.cydaren.zhangxiaobao.fragment.QuickBugFragment;
import com.cydaren.zhangxiaobao.view.HorizontalListView;
import com.cydaren.zhangxiaobao.view.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class QuickBugActivity extends CommonActivity{
	private View view1,view2,view3,view4,view5;
	private TextView textView1, textView2,textView3,textView4,textView5;
	private ImageView imageView;
	/**
	 * beginPosition and endPosition are the indicator's x offsets in pixels, used as the from and
	 * to values of each TranslateAnimation; isEnd is true while the pager settles, and then drag
	 * tracking stops.
	 */
	private int currIndex = 0;
	private int bmpW;
	private int offset = 0;
	private LazyViewPager pager;
	private FragmentPagerAdapter adapter;
	private List<Fragment> views;
	private Bundle data;
	private int currentFragmentIndex;
	private int beginPosition;
	private int endPosition;
	private QuickBugFragment fragment;
	private List<ShopBandBean> title_list = new ArrayList<ShopBandBean>();
	private SharedPreferences sp;
	private String token;
	private MyApp myApp;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private ImageView mImageView;
	private int mScreenWidth;
	private int item_width;
	private boolean isEnd;
	private HorizontalListView listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_quickbuy);
		// The launching intent must carry extras with a List of ShopBandBean under "title",
		// because the tab strip and the page count are both taken from this list.
		title_list = (List<ShopBandBean>) this.getIntent().getExtras().get("title");
		myApp = (MyApp) this.getApplicationContext();
		sp  = myApp.getMustElement();
		token=myApp.getToken();
		initData();
	}

	private void initData(){
		View left_RL = findViewById(R.id.left_RL);
        TextView top_tittle = (TextView) findViewById(R.id.top_tittle);
        TextView right_text = (TextView) findViewById(R.id.right_text);
        top_tittle.setText("快速购买");
        right_text.setText("购买");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);
        mImageView = (ImageView) findViewById(R.id.img1);
        // item_width is a fifth of the screen width, rounded to the nearest pixel: a width of 1080
        // gives (int)(216.0 + 0.5) = 216. Both the indicator width and every offset below are
        // based on it.
        item_width = (int) (mScreenWidth / 5.0 + 0.5f);
        mImageView.getLayoutParams().width = item_width;
        pager = (LazyViewPager) findViewById(R.id.pager);
        // The tabs must be built before the adapter is attached, because the listener scrolls to
        // tab positions based on item_width.
        initNav();
        initTitleViewPager();
        left_RL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				QuickBugActivity.this.finish();
			}
		});
        
        
	}
	private void initNav(){
        for (int i = 0; i < title_list.size(); i++) {
            RelativeLayout layout = new RelativeLayout(this);
            TextView view = new TextView(this);
            view.setText(title_list.get(i).getBrand_name());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(view, params);

            // Each tab is a fifth of the screen wide and 50 pixels high, so five tabs fill the
            // screen and any further tabs scroll.
            mLinearLayout.addView(layout, (int) (mScreenWidth / 5 + 0.5f), 50);
            layout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    pager.setCurrentItem((Integer) arg0.getTag());
                }
            });
            // The tag holds the tab's position, which the click listener above reads at click time
            // to choose the pager page.
            layout.setTag(i);
        }

    }
	private void initTitleViewPager() {
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(fragmentPagerAdapter);
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        pager.setCurrentItem(0);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	public class MyOnPageChangeListener implements LazyViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
            // The indicator jumps, with zero duration, from wherever the last drag left it to the
            // selected slot. Page 3 with a width of 216 lands at 648.
            Animation animation = new TranslateAnimation(endPosition, item_width * arg0, 0, 0);
            beginPosition = item_width * arg0;
            currentFragmentIndex = arg0;
            if (animation != null) {
                animation.setFillAfter(true);
                animation.setDuration(0);
                mImageView.startAnimation(animation);
                // Scrolls the strip so that the selected tab is the second visible one: page 3
                // scrolls to (3 - 1) * 216 = 432.
                mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);
            }
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			 if (!isEnd) {
	                // Dragging forward from the current page: page 1 with an offset of 0.5 gives
	                // 216 + 108 = 324.
	                if (currentFragmentIndex == arg0) {//页面0-1
	                    endPosition = item_width * currentFragmentIndex + (int) (item_width * arg1);
	                }
	                // Dragging back: the pager reports the page to the left, so with current page
	                // 1 and an offset of 0.75 the result is 216 - 54 = 162.
	                if (currentFragmentIndex == arg0 + 1) {//页面 1-0
	                    endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - arg1));
	                }
	                Animation mAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
	                mAnimation.setFillAfter(true);
	                mAnimation.setDuration(0);
	                mImageView.startAnimation(mAnimation);
	                mHorizontalScrollView.invalidate();
	                // The next frame starts from where this one ended, so the indicator moves on
	                // without jumping.
	                beginPosition = endPosition;

	            }
		}

		public void onPageScrollStateChanged(int state) {

			switch (state) {
			// A new drag turns per-frame tracking in onPageScrolled back on.
			case ViewPager.SCROLL_STATE_DRAGGING:
				isEnd = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				isEnd = true;
				// When settling begins, tracking stops and the start point is reset to the current
				// page's slot. If the pager stayed on the same page, the indicator snaps back from
				// the drag position over 1 ms.
				beginPosition = currentFragmentIndex * (item_width);
				if (pager.getCurrentItem() == currentFragmentIndex) {
					mImageView.clearAnimation();
					Animation mAnimation = new TranslateAnimation(
							endPosition,
							(currentFragmentIndex * item_width), 0, 0);
					mAnimation.setFillAfter(true);
					mAnimation.setDuration(1);
					mImageView.startAnimation(mAnimation);
					mHorizontalScrollView.invalidate();
					endPosition = currentFragmentIndex * item_width;
				}
				break;
			}

		}
    }
	
	
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private Bundle data;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Each call builds a new fragment whose argument is the brand at that index. The
            // shared data and fragment fields then hold the most recently created one.
            data = new Bundle();
            data.putSerializable("title", title_list.get(i));
            fragment = new QuickBugFragment();
            fragment.setArguments(data);
            return fragment;
        }

        @Override
        public int getCount() {
        	// The page count equals the tab count, so page index and tab tag stay in step.
        	return title_list.size();
        }

        @Override
        public CharSequence getPageTitle(int arg0) {
            return super.getPageTitle(arg0);
        }

    }
}

/*
 * Shows an income and expense detail screen where three radio tabs and a LazyViewPager of three
 * IncomeFragment pages drive each other. A tab click moves the pager to the matching index, and a
 * page change checks the matching tab, so the two stay in step whichever one the user touches.
 * MyAdapter builds each page lazily and tells the fragment its index through the "title" argument.
 * The top-left view closes the screen.
 */
package com.cydaren.zhangxiaobao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.fragment.IncomeFragment;
import com.cydaren.zhangxiaobao.view.LazyViewPager;

import java.util.List;

public class IncomeDetailActivity extends CommonActivity{
	private LayoutInflater inflater;
	private RadioButton all_tab,income_tab,deposit_tab;
	private LazyViewPager viewpager;
	/**
	 * Holds only the page most recently built by MyAdapter.getItem; each call replaces it, and
	 * data below is replaced the same way.
	 */
	private IncomeFragment fragment;
	private List<Fragment> list;
	private Bundle data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_income);
		inflater = LayoutInflater.from(this);
		initView();
	}

	private void initView() {
		View left_RL = findViewById(R.id.left_RL);
		left_RL.setOnClickListener(left);
		TextView top_tittle = (TextView) findViewById(R.id.top_tittle);
		top_tittle.setText("收支明细");
		 all_tab = (RadioButton)findViewById(R.id.all_tab);
		 income_tab = (RadioButton)findViewById(R.id.income_tab);
		 deposit_tab = (RadioButton)findViewById(R.id.deposit_tab);
		viewpager = (LazyViewPager)findViewById(R.id.viewpager);
		MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		
		all_tab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewpager.setCurrentItem(0);
			}
		});
		income_tab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewpager.setCurrentItem(1);
			}
		});
		deposit_tab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewpager.setCurrentItem(2);
			}
		});
		 // Swipes arrive here and check the tab for the new page. Indexes 0, 1 and 2 match the
		 // tabs wired above, and any other index leaves the tabs as they are.
		 viewpager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
				switch(position){
				case 0:
					all_tab.setChecked(true);
					break;
				case 1:
					income_tab.setChecked(true);
					break;
				case 2:
					deposit_tab.setChecked(true);
					break;
				}
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {	
				}
			});
	}
	class MyAdapter extends FragmentPagerAdapter{
		public MyAdapter(FragmentManager fragmentManager){
			super(fragmentManager);
		}
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when it holds no fragment for that position,
			// so each page gets one IncomeFragment whose "title" argument is its index, for
			// example 2 for the deposit tab.
			data = new Bundle();
			data.putInt("title", position);
			fragment = new IncomeFragment();
			fragment.setArguments(data);
			return fragment;
		}
		@Override
		public int getCount() {
			// Must stay 3 to match the three tabs and the three cases in onPageSelected.
			return 3;
		}
		@Override
		public CharSequence getPageTitle(int position) {
		 return super.getPageTitle(position);
		}
	}
	View.OnClickListener left = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			IncomeDetailActivity.this.finish();
		}
	};
}

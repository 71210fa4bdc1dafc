/*
 * Shows a refund and return screen with two RefoundsFragment pages in a LazyViewPager, each given
 * its page index as the int argument "title". Two radio buttons act as tabs: selecting page 0
 * checks otherself and page 1 checks myself, and clicking a button moves the pager to its page.
 * The left text view finishes the activity.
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

import com.cydaren.zhangxiaobao.bean.MemberInfo;
import com.cydaren.zhangxiaobao.fragment.RefoundsFragment;
import com.cydaren.zhangxiaobao.view.LazyViewPager;

public class RefundsActivity extends CommonActivity{
	
	private  RefoundsFragment fragment;
	private Bundle data;
	private MemberInfo newMemberInfo;
	private RadioButton myself,otherself;
	private TextView top_tittle;
	private View left_RL;
	private TextView right_RL;
	private  LazyViewPager viewpager;
	private LayoutInflater inflater;
	private View view;
	private TextView phone_textview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refounds);
		initView();
	}
	private void initView(){
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		// The back control is the view with id left_text. The listener set on it is the left
		// field, which is already assigned by the time onCreate runs, because field initializers
		// run at construction.
		left_RL = (TextView) findViewById(R.id.left_text);
		right_RL = (TextView) findViewById(R.id.right_text);
		top_tittle.setText("退货/退款");
		top_tittle.setTextSize(20);
		left_RL.setOnClickListener(left);
		myself = (RadioButton) findViewById(R.id.myself);
		otherself = (RadioButton) findViewById(R.id.otherself);
		viewpager = (LazyViewPager) findViewById(R.id.refounds_viewpager);
		initViewPager();
	}
		public void initViewPager() {
			Adapter adapter = new Adapter(getSupportFragmentManager());
			viewpager.setAdapter(adapter);
			viewpager.setCurrentItem(0);
			viewpager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							// Keeps the radio buttons in step with swipes. setChecked does not
							// fire the buttons' OnClickListeners, so this does not loop back into
							// setCurrentItem.
							switch (position) {
							case 0:
								otherself.setChecked(true);
								break;
							case 1:
								myself.setChecked(true);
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
					// A tap on a button selects its page, which in turn fires onPageSelected above
					// and re-checks the same button.
					otherself.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							viewpager.setCurrentItem(0);

						}
					});
					myself.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View arg0) {
							viewpager.setCurrentItem(1);

						}
					});
				}

		/**
		* 填充ViewPager的页面适配器
		*/
		class Adapter extends FragmentPagerAdapter {

			public Adapter(FragmentManager fragmentManager) {
				super(fragmentManager);

			}

			@Override
			public Fragment getItem(int position) {
				// Each page gets a new Bundle whose "title" is its position, 0 or 1.
				// RefoundsFragment presumably uses it to choose what to list.
				data = new Bundle();
				data.putInt("title", position);
				fragment = new RefoundsFragment();
				fragment.setArguments(data);
				return fragment;
			}

			@Override
			public int getCount() {
				// There are exactly two pages, matching the two radio buttons handled in
				// onPageSelected.
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int arg0) {
				return super.getPageTitle(arg0);
			}

		}
		
		View.OnClickListener left = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RefundsActivity.this.finish();
			}
		};
}

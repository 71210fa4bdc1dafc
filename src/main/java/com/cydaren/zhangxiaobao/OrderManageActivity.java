/*
 * Lists orders across five pages of a LazyViewPager, each page an OrderManageFragment given its
 * page index as the "title" argument. Five radio tabs and the pager are kept in step both ways:
 * tapping a tab moves the pager, and a page change checks the matching tab. Before the views are
 * built, onCreate stores "order_type" = "0" in the app's shared preferences, overwriting any
 * earlier value.
 */
package com.cydaren.zhangxiaobao;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.fragment.OrderManageFragment;
import com.cydaren.zhangxiaobao.view.LazyViewPager;
import com.cydaren.zhangxiaobao.view.LazyViewPager.OnPageChangeListener;

import java.util.List;

public class OrderManageActivity extends CommonActivity {
	private RadioButton no_pay_tab, done_pay_tab, return_order_tab,done_finish_tab,all_pay_tab;
	private LazyViewPager viewpager;
	private MyApp myApp;
	private LayoutInflater inflater;
	private List<Fragment> list;
	private OrderManageFragment fragment;
	private Boolean ispopu = false;
	private Button order_classify_BT;
	private PopupWindow popupWindow;
	private View popview;
	private View order_classify_RL, title_RL;
	private TextView wode_TV, ziyang_TV, daixiao_TV;
	private SharedPreferences sp;
	private Bundle data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordermanager);
		inflater = LayoutInflater.from(this);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		Editor edit = sp.edit();
		edit.putString("order_type", "0");
		// commit writes synchronously, so the value is stored before initView creates the pager
		// and its fragments.
		edit.commit();
		initView();
	}

	private void initView() {
		View left_RL = findViewById(R.id.left_RL);
		
		left_RL.setOnClickListener(left);
		
		popview = inflater.inflate(R.layout.order_popview_item, null);
		wode_TV = (TextView) popview.findViewById(R.id.wode_TV);
		ziyang_TV = (TextView) popview.findViewById(R.id.ziyang_TV);
		daixiao_TV = (TextView) popview.findViewById(R.id.daixiao_TV);
		order_classify_BT = (Button) findViewById(R.id.order_classify_BT);

		order_classify_RL = findViewById(R.id.order_classify_RL);
		title_RL = findViewById(R.id.title_RL);
		// ispopu starts false, so the classify button starts unselected.
		order_classify_BT.setSelected(ispopu);
		all_pay_tab =(RadioButton) findViewById(R.id.all_pay_tab);
		no_pay_tab = (RadioButton) findViewById(R.id.no_pay_tab);
		done_pay_tab = (RadioButton) findViewById(R.id.done_pay_tab);
		return_order_tab = (RadioButton) findViewById(R.id.return_order_tab);
		done_finish_tab = (RadioButton) findViewById(R.id.done_finish_tab);
		viewpager = (LazyViewPager) findViewById(R.id.viewpager);
		MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Page indexes map to tabs in this order: 0 all, 1 no_pay, 2 done_pay, 3
				// done_finish, 4 return_order; the click listeners below use the same indexes, and
				// any other index leaves the checked tab unchanged.
				switch (position) {
				case 0:
					all_pay_tab.setChecked(true);
					break;
				case 1:
					no_pay_tab.setChecked(true);
					break;
				case 2:
					done_pay_tab.setChecked(true);
					break;
				case 3:
					done_finish_tab.setChecked(true);
					break;
				case 4:
					return_order_tab.setChecked(true);
					break;

				default:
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
		all_pay_tab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewpager.setCurrentItem(0);
			}
		});
		no_pay_tab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewpager.setCurrentItem(1);
			}
		});
		done_pay_tab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewpager.setCurrentItem(2);
			}
		});
		done_finish_tab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewpager.setCurrentItem(3);
			}
		});
		return_order_tab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewpager.setCurrentItem(4);
			}
		});
	}

	OnClickListener left = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Closes without setting a result for the caller.
			finish();
		}
	};

	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Defers to the base class, so no page titles are supplied.
			return super.getPageTitle(position);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when it holds no fragment for that position,
			// so each page gets a new fragment whose "title" argument is its index; the data and
			// fragment fields keep only the most recently made one.
			data = new Bundle();
			data.putInt("title", position);
			fragment = new OrderManageFragment();
			fragment.setArguments(data);
			return fragment;
		}

		@Override
		public int getCount() {
			// Must stay equal to the five tabs mapped in onPageSelected and the tab click
			// listeners.
			return 5;
		}
	}
}

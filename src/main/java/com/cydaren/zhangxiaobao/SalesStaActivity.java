/*
 * Shows sales statistics in a three-page pager whose pages are kept in step with three radio
 * buttons: yestoday for page 0, today for page 1 and month for page 2. onCreate stores data_type
 * "1" in the app's SharedPreferences and then builds the views. Swiping checks the matching button
 * and tapping a button moves the pager. Each page is a SaleFragment that gets its position as the
 * "title" argument. The extras sub_agent_member_id and source are read from the launching Intent
 * into fields.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.fragment.SaleFragment;
import com.cydaren.zhangxiaobao.view.LazyViewPager;

public class SalesStaActivity extends CommonActivity {

	private TextView top_tittle;
	private TextView saleMoney;
	private LayoutInflater inflater;
	private MyApp myApp;
	private SharedPreferences sp;
	private String wsdetail;

	private RelativeLayout left_RL;
	private View title_RL;
	PopupWindow popupWindow;
	private View popview;
	private RelativeLayout layout_classify;
	private Button data_classify_BT;
	private Boolean ispopu = false;

	RelativeLayout relative_ws;
	RelativeLayout relative_kh;

	private RadioButton today;
	private RadioButton yestoday;
	private RadioButton month;
	private LazyViewPager viewpager;
	private Bundle data;
	private SaleFragment fragment;
	private String sub_agent_member_id;// 销售详情跳转数据下级id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale);
		inflater = LayoutInflater.from(this);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		// commit() writes synchronously, so data_type is already stored before initView creates
		// the pager and its fragments.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("data_type", "1");
		editor.commit();
		initView();
	}

	private void initView() {

		View left_RL = findViewById(R.id.left_RL);
		findViewById(R.id.right_RL);
		left_RL.setOnClickListener(left);

		// 下拉框
		popview = inflater.inflate(R.layout.popview_data_item, null);
		relative_ws = (RelativeLayout) popview.findViewById(R.id.relative_ws);
		relative_kh = (RelativeLayout) popview.findViewById(R.id.relative_kh);
		saleMoney = (TextView) findViewById(R.id.salemoney);
		layout_classify = (RelativeLayout) findViewById(R.id.layout_classify);
		data_classify_BT = (Button) findViewById(R.id.data_classify_BT);
		title_RL = findViewById(R.id.title_RL);
		// The button starts unselected because ispopu is initialised to false.
		data_classify_BT.setSelected(ispopu);

		Intent intent = getIntent();// 销售详情跳转数据下级id
		// getStringExtra returns null when the launching Intent lacks this extra, so both fields
		// may be null.
		sub_agent_member_id = intent.getStringExtra("sub_agent_member_id");
		wsdetail = intent.getStringExtra("source");
		today = (RadioButton) findViewById(R.id.today);
		yestoday = (RadioButton) findViewById(R.id.yestoday);
		month = (RadioButton) findViewById(R.id.month);

		viewpager = (LazyViewPager) findViewById(R.id.salesviewpager);
		MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
		viewpager.setAdapter(myAdapter);
		// Opens on the middle page (index 1), the one paired with the today button.
		viewpager.setCurrentItem(1);
		viewpager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions outside 0 to 2 leave the buttons unchanged, but getCount allows only
				// these three.
				switch (position) {
				case 0:
					yestoday.setChecked(true);
					break;
				case 1:
					today.setChecked(true);
					break;

				case 2:
					month.setChecked(true);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The button handlers use the same index mapping as onPageSelected, so a tap and a swipe
		// end on the same page.
		yestoday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});
		today.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
			}
		});
		month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(2);
			}
		});
	}

	// 后退
	View.OnClickListener left = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Creates one SaleFragment per page position, building a new one only when the manager asks
	 * for it.
	 */
	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each call builds a new Bundle and fragment and overwrites the data and fragment
			// fields, so they only refer to the page created last. FragmentPagerAdapter calls
			// getItem only when it holds no fragment for that position.
			data = new Bundle();
			data.putInt("title", position);
			fragment = new SaleFragment();
			fragment.setArguments(data);

			return fragment;
		}

		@Override
		public int getCount() {
			// Fixed at three so the page indices 0 to 2 match the three radio buttons.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Falls back to the base adapter's default, so the pages carry no titles of their own.
			return super.getPageTitle(position);
		}

	}

}

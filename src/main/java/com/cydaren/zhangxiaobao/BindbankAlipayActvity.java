/*
 * Shows the bank card and payment password screen: a title bar whose left view closes the
 * activity, and a CustomViewPager holding one DepositSetFragment. initView wires the views and
 * fills the pager through getData. onResume calls getData again, so the pager gets a fresh adapter
 * on every resume, including right after creation.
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
import com.cydaren.zhangxiaobao.fragment.DepositSetFragment;
import com.cydaren.zhangxiaobao.view.CustomViewPager;

/*
 * 绑定银行卡和支付宝
 */
public class BindbankAlipayActvity extends CommonActivity {

	private RadioButton share_invite;
	private RadioButton direct_invite;
	private View view;

	private CustomViewPager viewpager;

	private View left_RL;

	private TextView top_tittle;

	private Bundle data;

	private DepositSetFragment fragment;

	private LayoutInflater inflater;

	private TextView phone_textview;

	private TextView right_RL;
	
	
	private MemberInfo newMemberInfo;

	/**
	 * Back action attached to the left title view; it closes the screen.
	 */
	View.OnClickListener left = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_deposit);
		initView();
	}
	
	public void onResume(){
		super.onResume();
		getData();
	}

	private void initView() {
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = (TextView) findViewById(R.id.left_text);
		right_RL = (TextView) findViewById(R.id.right_text);
		top_tittle.setText("银行卡/支付密码");
		top_tittle.setTextSize(20.0f);
		left_RL.setOnClickListener(left);

		share_invite = (RadioButton) findViewById(R.id.share_invite);
		direct_invite = (RadioButton) findViewById(R.id.direct_invite);
		// 加载Viewpager;
		viewpager = (CustomViewPager) findViewById(R.id.deposit_viewpager);
		
		getData();

	}
	
	/**
	 * Replaces the pager's adapter with a new one and shows the first page. It needs viewpager to
	 * be found first, which initView does before calling it.
	 */
	public void getData(){

		Adapter adapter = new Adapter(getSupportFragmentManager());
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
	}

	class Adapter extends FragmentPagerAdapter {
		public Adapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * Builds the page's fragment and passes the page index as the "title" argument, so
		 * position 0 gives title 0. It also overwrites the activity's data and fragment fields
		 * with the latest Bundle and fragment.
		 */
		public Fragment getItem(int position) {
			data = new Bundle();
			data.putInt("title", position);
			fragment = new DepositSetFragment();
			fragment.setArguments(data);
			return fragment;
		}

		/**
		 * With one page, getItem is only asked for position 0.
		 */
		public int getCount() {
			return 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}
	}
}

/*
 * Presents a checkable list of members to import into a group, reading the extras "i" (parsed as
 * an integer) and "group_id" from the launching intent. The contacts callback fills cm_wsList from
 * the response and appends one unchecked flag per member to checkList. The adapter reads checkList
 * by position to bind each row, and checkbox clicks write back to it. The confirm listener walks
 * checkList to gather the checked members and joins their ids with semicolons. A second callback
 * parses member groups into groupList.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.MemberGroupBean;
import com.cydaren.zhangxiaobao.bean.MemberInfo;
import com.cydaren.zhangxiaobao.callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入联系人
 * */
public class SelectContactsActivity extends CommonActivity {

	private TextView top_tittle;
	private View left_RL;
	private View right_RL;
	private TextView right_text;
	private int i;
	private LayoutInflater inflater;
	private ImageView search;
	private EditText searchcontent;
	private String search_name;
	private Boolean isClear;
	private ListView list_view;
	private ListAdapter adapter;
	/**
	 * Selection flags kept parallel to cm_wsList: index n holds the checked state of member n, so
	 * it must hold at least as many entries as cm_wsList or the lookup in getView throws
	 * IndexOutOfBoundsException.
	 */
	private List<Boolean> checkList = new ArrayList<Boolean>();
	private List<MemberInfo> cm_wsList = new ArrayList<MemberInfo>();
	/**
	 * Members gathered by the confirm handler from the checked flags, in list order.
	 */
	private List<MemberInfo> check_info_list = new ArrayList<MemberInfo>();
	/**
	 * Stays true until the search icon is tapped; the contacts callback shows its no-result dialog
	 * only once this is false.
	 */
	private Boolean isFirst = true;

	private MyApp myApp;
	private SharedPreferences sp;
	String groupid;// 分组id
	String memberid = "";
	String temp = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contacts);
		inflater = LayoutInflater.from(this);

		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();

		Intent intent = getIntent();
		// parseInt throws NumberFormatException when the extra is absent or not a decimal integer,
		// so the launching intent must supply it as a numeric string.
		i = Integer.parseInt(intent.getStringExtra("i"));
		groupid = intent.getStringExtra("group_id");

		initView();
	}

	private void initView() {
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		right_text = (TextView) findViewById(R.id.right_text);
		left_RL = findViewById(R.id.left_RL);
		right_RL = findViewById(R.id.right_RL);
		top_tittle.setText("导入联系人");
		right_text.setText("确认");
		search = (ImageView) findViewById(R.id.search);
		searchcontent = (EditText) findViewById(R.id.searchcontent);
		list_view = (ListView) findViewById(R.id.list_view);

		adapter = new ListAdapter();
		list_view.setAdapter(adapter);
		left_RL.setOnClickListener(left);
		right_RL.setOnClickListener(right);
		search.setOnClickListener(new View.OnClickListener() {//联系人搜索

					@Override
					public void onClick(View v) {
						isFirst = false;
						search_name = searchcontent.getText().toString();
						isClear = true;
					}
				});

		loadingMore();

	}

	private void loadingMore() {

	}

	/**
	 * Reads the cm_wsList field on every call, so assigning a new list and calling
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cm_wsList.size();
		}

		@Override
		public Object getItem(int position) {
			return cm_wsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so an id refers to whichever member sits at that index after
			// a reload.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when no recycled view is offered, and caches its child views in
			// a ViewHolder stored as the view tag so later binds skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.contact_list_item_checkbox, null);
				holder = new ViewHolder();
				holder.checkBoxSel = (CheckBox) convertView
						.findViewById(R.id.checkBoxSel);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.number = (TextView) convertView
						.findViewById(R.id.number);
				holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 选中状态按位置保存在checkList中
			final ViewHolder holderForClick = holder;
			// A recycled row still shows the previous row's checkbox state, so every bind resets
			// it from checkList.
			holder.checkBoxSel.setChecked(checkList.get(position));
			holder.name.setText(cm_wsList.get(position).getMember_name());
			holder.number.setText(cm_wsList.get(position).getPhone());
			holder.order_number.setText("来往订单*" + cm_wsList.get(position).getTrade_num());
			// The listener is replaced on every bind so it captures this row's position. It sets
			// the box to the inverse of the stored flag and writes that back, keeping checkList
			// rather than the view as the record. Example: stored false, tap, and both box and
			// flag become true.
			holder.checkBoxSel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							holderForClick.checkBoxSel
									.setChecked(!checkList.get(position));
							checkList.set(position,
									holderForClick.checkBoxSel.isChecked());
						}
					});
			return convertView;
		}

	}

	private class ViewHolder {
		CheckBox checkBoxSel;
		TextView name;
		TextView number;
		TextView order_number;
	}

	// 后退
	View.OnClickListener left = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	// 点击确认
	View.OnClickListener right = new View.OnClickListener() {

		// Handles the add request: on success the server's error_info text is shown and pressing
		// OK closes the screen; on data or network errors only an alert appears and the screen
		// stays open.
		ApiCallback addResucallback = new ApiCallback() {

			@Override
			public void onDataSuccess(JSONObject jsonObject) {
				try {
					AlertDialog alert = new AlertDialog.Builder(
							SelectContactsActivity.this)
							.setTitle("提示")
							.setMessage(jsonObject.getString("error_info"))
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
										}
									}).create();
					alert.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onDataError(JSONObject jsonObject) {
				AlertHelper.createAlertConfirm(SelectContactsActivity.this,
						"提示", jsonObject.getString("error_info")).show();
			}

			@Override
			public void onNetError(String error) {
				AlertHelper.createAlertConfirm(SelectContactsActivity.this,
						"提示", error).show();
			}
		};

		@Override
		public void onClick(View v) {

			StringBuffer sb = new StringBuffer();
			// Copies members whose flag is true, keeping list order.
			for (int i = 0; i < checkList.size(); i++) {

				if (checkList.get(i)) {
					check_info_list.add(cm_wsList.get(i));
				}
			}

			// The separator goes after every id but the last: ids 5, 8, 12 give "5;8;12", a single
			// id gives "5", and no selection leaves the buffer empty.
			for (int i = 0; i < check_info_list.size(); i++) {
				if (i == check_info_list.size() - 1) {
					sb.append(check_info_list.get(i).getMember_id());
				} else {
					sb.append(check_info_list.get(i).getMember_id() + ";");
				}

			}

		}
	};

	MemberGroupBean memberGroupBean;
	private String agent_member_id;
	private List<MemberGroupBean> groupList = new ArrayList<MemberGroupBean>();

	ApiCallback callback = new ApiCallback() { //联系人列表数据回调

		@Override
		public void onDataSuccess(JSONObject jsonObject) {
			try {
				// The data field is parsed again as a JSON object whose member_info_list array
				// maps to MemberInfo objects; any exception while parsing or binding is caught and
				// printed.
				JSONObject jsonObject_temp = JSON.parseObject(jsonObject
						.getString("data"));
				cm_wsList = JSON.parseArray(
						jsonObject_temp.getString("member_info_list"),
						MemberInfo.class);
				// One unchecked flag per loaded member keeps checkList long enough for the lookups
				// in getView.
				for (int i = 0; i < cm_wsList.size(); i++) {
					checkList.add(false);
				}

				adapter.notifyDataSetChanged();
				// The empty-result dialog appears only after a search, not on the initial load.
				if (!isFirst && cm_wsList.size() == 0) {
					new AlertDialog.Builder(SelectContactsActivity.this)
					.setMessage("无此信息！").setPositiveButton("确定", null).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDataError(JSONObject jsonObject) {
			AlertHelper.createAlertConfirm(SelectContactsActivity.this, "提示",
					jsonObject.getString("error_info")).show();
		}

		@Override
		public void onNetError(String error) {
			AlertHelper
					.createAlertConfirm(SelectContactsActivity.this, "提示", error)
					.show();
		}
	};

	ApiCallback groupcallback = new ApiCallback() {//联系人分组回调

		@Override
		public void onDataSuccess(JSONObject jsonObject) {
			try {
				// Replaces groupList with the group array parsed from the data field; if parsing
				// throws, the exception is printed and groupList keeps its prior value.
				groupList = JSON.parseArray(jsonObject.getString("data"),
						MemberGroupBean.class);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDataError(JSONObject jsonObject) {

		}

		@Override
		public void onNetError(String error) {
			AlertHelper
					.createAlertConfirm(SelectContactsActivity.this, "提示", error)
					.show();
		}
	};
}

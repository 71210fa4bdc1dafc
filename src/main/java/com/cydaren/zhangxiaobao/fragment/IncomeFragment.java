/*
 * Shows account change records for one of three views chosen by the "title" argument. Title 0 and
 * 1 map to request types "0" and "1", and any other value maps to "2"; the same test also picks
 * the row layout. initView reads the token, creates the adapter, sends one accountInfo request and
 * attaches the adapter. The shared callback parses the "data" array into NewAccountBean objects
 * and adds them to list, clearing it first when isClear is set.
 */
package com.cydaren.zhangxiaobao.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.R;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.NewAccountBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.controller.ListFooterView;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户变动订单列表
 */
public class IncomeFragment extends Fragment {
    private SharedPreferences sp;
    private MyApp myApp;
    int pageIndex = 1;
    int pageNumber = 20;
    int totalResult;
    boolean isLoading = false;
    private String token, check_code, agent_member_id;
    // 记录数据在ListView中的索引
    private int visibleLastIndex = 0;
    private int visibleItemCount;
    private LayoutInflater inflater;
    private ListView income_listview;
    private OrderAdapter adapter;
    ListFooterView footerView; // 加载更多按钮视图
    boolean noMoreData = false;
    boolean isClear = false;// 加载更多、刷新，清空列表
    NewAccountBean newAccountBean;
    private List<NewAccountBean> list = new ArrayList<NewAccountBean>();
    private List<NewAccountBean> templist = new ArrayList<NewAccountBean>();
    private View view;
    String searchKeywords;
    String tagId;
    private int title;

    /**
     * The one callback used by every accountInfo request made here; it fills the list that
     * OrderAdapter reads.
     */
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onDataSuccess(JSONObject data) {
            try {
                // loadingMore sets isClear to true for every type, so a response replaces the rows
                // rather than adding to them.
                if (isClear) {
                    list.clear();
                }
                list.addAll(JSON.parseArray(data.getString("data"), NewAccountBean.class));
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDataError(JSONObject data) {
        }

        @Override
        public void onNetError(String data) {
            AlertHelper.createAlertConfirm(getActivity(), "提示", data).show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast and unboxing need an Integer under "title"; a missing key throws here.
        title = (Integer) getArguments().get("title");
        // This field, built from the activity, is the one the adapter uses for rows; onCreateView
        // uses its own inflater parameter instead.
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_income_order, null);
        initView();
        return view;
    }

    private void initView() {
        income_listview = (ListView) view.findViewById(R.id.income_listview);
        // The token is read here, so it is read again each time the view is recreated.
        myApp = (MyApp) getActivity().getApplicationContext();
        sp = myApp.getMustElement();
        token = myApp.getToken();
        adapter = new OrderAdapter();
        loadingMore();
        income_listview.setAdapter(adapter);
    }

    /**
     * 上拉加载更多
     */
    private void loadingMore() {
        // Title 0 sends "0" and title 1 sends "1"; any other value, for example 5, falls through
        // to "2".
        if (title == 0) {
            MyNet.Inst().accountInfo(getActivity(), token, "0", callback);
            isClear = true;
        } else if (title == 1) {
            MyNet.Inst().accountInfo(getActivity(), token, "1", callback);
            isClear = true;
        } else {
            MyNet.Inst().accountInfo(getActivity(), token, "2", callback);
            isClear = true;
        }
    }


    public class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView account, allaccount, account_type, update_date;
        }

        private void fillHolder(ViewHolder h, View v) {
            h.update_date = (TextView) v.findViewById(R.id.update_date);
            h.account = (TextView) v.findViewById(R.id.account);
            h.allaccount = (TextView) v.findViewById(R.id.allaccount);
            h.account_type = (TextView) v.findViewById(R.id.account_type);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Title is fixed for the fragment, so every recycled row has the same layout.
                // fillHolder can therefore use the same ids for all three layouts.
                if (title == 0) {
                    convertView = inflater.inflate(R.layout.fragment_incomeall_item, null);
                } else if (title == 1) {
                    convertView = inflater.inflate(R.layout.fragment_incomeincome_item, null);
                } else {
                    convertView = inflater.inflate(R.layout.fragment_incomedeposit_item, null);
                }

                holder = new ViewHolder();

                fillHolder(holder, convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.account.setText(list.get(position).getAccount());
            holder.account_type.setText(list.get(position).getAccount_type());
            // The first ten characters of operation_date go to update_date. The value must be at
            // least 19 characters long, or the next line throws StringIndexOutOfBoundsException.
            holder.update_date.setText(list.get(position).getOperation_date().substring(0, 10));
            // Characters 11 to 18 go to allaccount; the character at index 10 is skipped.
            holder.allaccount.setText(list.get(position).getOperation_date().substring(11, 19));
            return convertView;
        }

        protected void setResult(int resultOk, Intent intent) {

        }
    }
}

/*
 * Shows the user's bank-card and Alipay accounts in two lists, each filled by its own accountList
 * request ("1" for bank cards, "2" for Alipay) and drawn by an inner adapter that reads the
 * fragment's list fields directly. onCreate reads the token and the hosting activity's
 * "isgetBank_alipay" extra. onCreateView binds the views and creates each adapter before starting
 * its request, then attaches the adapter to its list. Tapping a row either hands the chosen
 * BankBean back to the calling activity with result code 123 or opens an edit screen for it. The
 * two "add" rows open the bind screens.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.BindAlipayActivity;
import com.cydaren.zhangxiaobao.BindBankActivity;
import com.cydaren.zhangxiaobao.R;
import com.cydaren.zhangxiaobao.UpdateAlipayActivity;
import com.cydaren.zhangxiaobao.UpdateBankActivity;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.BankBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提现设置界面
 *
 */
public class DepositSetFragment extends Fragment {
    /**
     * Root of the inflated layout; cardInit and zhifubaoInit look up their children in it, so it
     * must be assigned before either runs.
     */
    View view;
    private int title;
    private LayoutInflater inflater;
    private SharedPreferences sp;
    private MyApp myApp;
    private ListView bank_list, alipay_list;
    private EditText banlName, bankDestrict, bankNum, bankUserName, zhifubaoNum, zhifubaoUserName;
    private Button banlSubmit, zhifubaoSubmit;
    private TextView bankChoose;
    private RelativeLayout add_bank, add_alipay;
    ;
    private String token, bankId;
    private String[] levels = new String[]{};
    private String[] bankid = new String[]{};
    /**
     * Both lists start empty, so each adapter reports 0 rows until its request succeeds; a success
     * replaces the field with a new list, and the adapters read the field on every call, so
     * notifyDataSetChanged is enough to show the new data.
     */
    private List<BankBean> alpaylist = new ArrayList<BankBean>();
    private List<BankBean> banklist = new ArrayList<BankBean>();
    private AlipayAdapter alipayAdapter;
    private BankAdapter bankAdapter;
    /**
     * When true, tapping a row returns the account to the caller instead of opening an edit
     * screen.
     */
    private Boolean isgetBank_alipay = false;
    /**
     * The hosting activity's own starting intent; in picking mode it is reused as the result
     * intent, with the chosen account added to it.
     */
    Intent tixianintent;


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast and unboxing need an Integer under "title" in the arguments; a missing key or
        // another type throws here.
        title = (Integer) getArguments().get("title");
        inflater = LayoutInflater.from(getActivity());
        myApp = (MyApp) getActivity().getApplicationContext();
        sp = myApp.getMustElement();
        token = myApp.getToken();
        tixianintent = getActivity().getIntent();
        // Defaults to false when the extra is absent, which selects the edit-screen behaviour on
        // row taps.
        isgetBank_alipay = tixianintent.getBooleanExtra("isgetBank_alipay", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_banklist, null);
        cardInit();
        // The adapter must exist before getBankList, because the success callback calls
        // bankAdapter.notifyDataSetChanged and would fail on a null field.
        bankAdapter = new BankAdapter();
        getBankList();
        bank_list.setAdapter(bankAdapter);
        zhifubaoInit();
        // Same ordering as for the bank list: alipayAdapter is used inside getAlipayList's
        // callback.
        alipayAdapter = new AlipayAdapter();
        getAlipayList();
        alipay_list.setAdapter(alipayAdapter);
        return view;
    }


    public void cardInit() {
        bank_list = (ListView) view.findViewById(R.id.bank_list);
        add_bank = (RelativeLayout) view.findViewById(R.id.add_bank);
        add_bank.setOnClickListener(cardOnclick);
    }

    public void zhifubaoInit() {
        alipay_list = (ListView) view.findViewById(R.id.alipay_list);
        add_alipay = (RelativeLayout) view.findViewById(R.id.add_alipay);
        add_alipay.setOnClickListener(zhifubaoOnclick);
    }

    // 跳转到添加银行卡
    View.OnClickListener cardOnclick = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), BindBankActivity.class);
            Bundle bundle = new Bundle();
            // Passes the number of bank cards currently listed; it is 0 if the bank request has
            // not succeeded yet.
            bundle.putInt("banklistsize",banklist.size());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    // 跳转到添加支付宝
    View.OnClickListener zhifubaoOnclick = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), BindAlipayActivity.class);
            startActivity(intent);
        }
    };

    /**
     * 银行卡列表接口
     */
    public void getBankList() {
        // Type "1" asks for bank-card accounts; the result replaces banklist in onDataSuccess.
        MyNet.Inst().accountList(getActivity(), token, "1", new ApiCallback() {
            @Override
            public void onNetError(String data) {
                // A network failure shows the callback's message text in a confirm dialog; the
                // list keeps its previous contents.
                AlertHelper.createAlertConfirm(getActivity(), "提示", data).show();
            }

            @Override
            public void onDataSuccess(JSONObject data) {
                try {
                    // The "data" array is parsed into BankBean objects and replaces the whole
                    // list. If parsing throws, the trace is printed and the rows already shown
                    // stay.
                    banklist = JSON.parseArray(data.getString("data"), BankBean.class);
                    bankAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataError(JSONObject data) {
                // A server-side error shows the response's "msg" field in a confirm dialog.
                AlertHelper.createAlertConfirm(getActivity(), "提示", data.getString("msg")).show();
            }
        });
    }

    /**
     * 支付宝列表接口
     */
    public void getAlipayList() {
        // Type "2" asks for Alipay accounts; they are parsed into the same BankBean type as bank
        // cards.
        MyNet.Inst().accountList(getActivity(), token, "2", new ApiCallback() {
            @Override
            public void onNetError(String data) {
                AlertHelper.createAlertConfirm(getActivity(), "提示", data).show();
            }

            @Override
            public void onDataSuccess(JSONObject data) {
                try {
                    // Replaces the whole Alipay list, the same way the bank list is handled above.
                    alpaylist = JSON.parseArray(data.getString("data"), BankBean.class);
                    alipayAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataError(JSONObject data) {
                AlertHelper.createAlertConfirm(getActivity(), "提示", data.getString("msg")).show();
            }
        });
    }

    /**
     * 支付宝加载
     */
    public class AlipayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return alpaylist.size();
        }

        @Override
        public Object getItem(int position) {
            return alpaylist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable across a list replacement.
            return position;
        }

        class ViewHolder {
            TextView alipay_name, alipay_num;
            LinearLayout alipay_item;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated and its child views cached in a ViewHolder tag only when no
            // recycled view is offered; recycled rows reuse the cached holder and skip the
            // lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_alipaylist_item, null);

                holder = new ViewHolder();
                holder.alipay_name = (TextView) convertView.findViewById(R.id.alipay_name);
                holder.alipay_num = (TextView) convertView.findViewById(R.id.alipay_num);
                holder.alipay_item = (LinearLayout) convertView.findViewById(R.id.alipay_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.alipay_name.setText(alpaylist.get(position).getCard_name());
            holder.alipay_num.setText(alpaylist.get(position).getCard_no());
            // The listener is set again on every bind, replacing the one left from the row's
            // previous position, so the captured position always matches the item shown.
            holder.alipay_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BankBean bankBean = alpaylist.get(position);
                    // Picking mode: the account is stored as "bankBean" on the activity's own
                    // intent, returned with result code 123, and the activity closes. Otherwise
                    // UpdateAlipayActivity opens with the account, and this activity also
                    // finishes.
                    if(isgetBank_alipay){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bankBean", bankBean);
                    tixianintent.putExtras(bundle);
                        getActivity().setResult(123,tixianintent);
                        getActivity().finish();
                    }else{
                    Intent intent= new Intent(getActivity(), UpdateAlipayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bankBean", bankBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 银行卡加载
     */
    public class BankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return banklist.size();
        }

        @Override
        public Object getItem(int position) {
            return banklist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView bank_name, bank_num, bankuser_name;
            LinearLayout bank_item;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Same view-recycling scheme as the Alipay adapter, with a separate holder type for
            // the bank row layout.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_banklist_item, null);

                holder = new ViewHolder();
                holder.bankuser_name = (TextView) convertView.findViewById(R.id.bankuser_name);
                holder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
                holder.bank_num = (TextView) convertView.findViewById(R.id.bank_num);
                holder.bank_item = (LinearLayout) convertView.findViewById(R.id.bank_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The card holder's name comes from card_name, shown in the bankuser_name field.
            holder.bankuser_name.setText(banklist.get(position).getCard_name());
            holder.bank_name.setText(banklist.get(position).getBank_name());
            holder.bank_num.setText(banklist.get(position).getCard_no());
            holder.bank_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BankBean bankBean = banklist.get(position);
                    // Same two branches as the Alipay rows, except that edit mode opens
                    // UpdateBankActivity.
                    if(isgetBank_alipay){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bankBean", bankBean);
                        tixianintent.putExtras(bundle);
                        getActivity().setResult(123,tixianintent);
                        getActivity().finish();
                    }else{
                        Intent intent= new Intent(getActivity(), UpdateBankActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bankBean", bankBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            });
            return convertView;
        }
    }

}

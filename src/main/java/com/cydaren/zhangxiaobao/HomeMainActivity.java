/*
 * Home dashboard: binds the summary numbers and a set of shortcut tiles, most of which start
 * another screen, and refreshes the numbers from the server. Every onResume calls loadMore, which
 * sends two separate requests: the account pool fills withdraws and the stat request fills on_num
 * and today_num. The token is read from MyApp once in onCreate and reused on every refresh. The
 * two responses can arrive in any order, because each one writes to its own views.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.AccountNumBean;
import com.cydaren.zhangxiaobao.bean.ShopBandBean;
import com.cydaren.zhangxiaobao.bean.StatBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.share.BroadcastDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HomeMainActivity extends CommonActivity{

    private MyApp myApp;
    private SharedPreferences sp;
    private View right_RL;
    private View left_RL;
    private TextView top_tittle;

    private TextView today_num;
    private TextView on_num;
    private TextView withdraws;
    private LinearLayout cm_manage;

    private LinearLayout myincome_LL;
    private LinearLayout deposit_money_Lin;
    private LinearLayout ws_invite;
    private LinearLayout msg_LL;
    private LinearLayout releasegoods;//我要代理
    private LinearLayout onsale_LL;//在售
    private LinearLayout todayorder_LL;//今日订单
    private View quick_LL;//快速订货
    /**
     * Holds the last parsed account-pool response and is replaced on every successful refresh.
     */
    private AccountNumBean accountNumBean;

    private List<ShopBandBean> title_list = new ArrayList<ShopBandBean>();

    private ViewPager viewPager;
    private ImageView[] tips;
    private ImageView[] mImageViews;
    private int[] imgIdArray;
    private String phone_ip;
    private Handler handler = new Handler();

    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);
        myApp = (MyApp) getApplicationContext();
        sp = myApp.getMustElement();
        token = myApp.getToken();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onResume also runs right after onCreate, this covers the first load and reloads
        // the numbers each time the user comes back from a screen opened here.
        loadMore();
    }

    String account;
    private IWXAPI api;
    public void initView(){
        on_num = (TextView) findViewById(R.id.on_num);
        today_num = (TextView) findViewById(R.id.today_num);
        withdraws = (TextView) findViewById(R.id.withdraws);

        cm_manage = (LinearLayout) findViewById(R.id.cm_manage);
        myincome_LL = (LinearLayout) findViewById(R.id.myincome_LL);
        deposit_money_Lin = (LinearLayout) findViewById(R.id.deposit_money_Lin);

        ws_invite=(LinearLayout) findViewById(R.id.ws_invite);//微商邀请码
        msg_LL=(LinearLayout) findViewById(R.id.msg_LL);
        quick_LL = findViewById(R.id.quick_LL);
        releasegoods = (LinearLayout) findViewById(R.id.releasegoods);
        onsale_LL = (LinearLayout) findViewById(R.id.onsale_LL);
        todayorder_LL = (LinearLayout) findViewById(R.id.todayorder_LL);

        onsale_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile starts no screen; it sends broadcast code 11 built by
                // BroadcastDefine.createIntent, and whatever receives that broadcast handles it.
                sendBroadcast(BroadcastDefine.createIntent(11));
            }
        });
        //我的收益
        myincome_LL.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HomeMainActivity.this, IncomeActivity.class);
                startActivity(intent);
            }
        });
        //存款
        deposit_money_Lin.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the same IncomeActivity as the income tile above.
                Intent intent=new Intent(HomeMainActivity.this, IncomeActivity.class);
                startActivity(intent);
            }
        });
        releasegoods.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HomeMainActivity.this, AddGoodsActivity.class);
                startActivity(intent);
            }
        });
        todayorder_LL.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HomeMainActivity.this, OrderManageActivity.class);
                // Passes isToday=true; quick_LL below opens the same screen without this extra.
                intent.putExtra("isToday", true);
                startActivity(intent);
            }
        });
        quick_LL.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HomeMainActivity.this, OrderManageActivity.class);
                startActivity(intent);
            }
        });

        cm_manage.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HomeMainActivity.this, SalesStaActivity.class);
                startActivity(intent);
            }
        });

        //微商邀请码
        ws_invite.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HomeMainActivity.this, WsInviteActivity.class);
                startActivity(intent);
            }
        });
        msg_LL.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HomeMainActivity.this, PushActivity.class);
                startActivity(intent);
            }
        });
    }

    public void loadMore() {
        MyNet.Inst().spAccountPool(this,token,new ApiCallback() {
            @Override
            public void onDataSuccess(JSONObject data) {
                try  {
                    // Checks the raw JSON text for "all_money" before parsing; if the key is
                    // missing, withdraws keeps its previous text.
                    if (data.toString().contains("all_money")){
                        accountNumBean = JSON.parseObject(data.getString("data"), AccountNumBean.class);
                        if (StringUtils.isNotEmpty(accountNumBean.getAll_money())) {
                            // The match is exact, so "0" shows "暂无收益" while a value such as "0.00"
                            // or "12.5" is shown as it is; an empty value leaves the view
                            // unchanged.
                            if (accountNumBean.getAll_money().equals("0")) {
                                withdraws.setText("暂无收益");
                            } else {
                                withdraws.setText(accountNumBean.getAll_money());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Errors from the account-pool request are dropped silently, unlike errors from the
            // stat request.
            @Override
            public void onDataError(JSONObject data) {

            }
            @Override
            public void onNetError(String data) {

            }
        });
        MyNet.Inst().Stat(this,token,
                new ApiCallback() {

                    @Override
                    public void onNetError(String data) {
                        // The dialog is built only while netAlert is null, and this class does not
                        // reset it, so later network failures here do not open another one.
                        if (netAlert == null) {
                            netAlert = AlertHelper.createAlertConfirm(HomeMainActivity.this, "提示",
                                    data);
                            netAlert.show();
                        }
                    }

                    @Override
                    public void onDataSuccess(JSONObject data) {
                        try {
                            // Parses the nested data object into StatBean; sale_product goes to
                            // on_num and today_order to today_num.
                            StatBean statBean = JSON.parseObject(data.getString("data"), StatBean.class);
                            //两者赋值开始
                            on_num.setText(statBean.getSale_product());
                            today_num.setText(statBean.getToday_order());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onDataError(JSONObject data) {
                        // Each data error from the stat request opens a new dialog showing the
                        // server's msg.
                        AlertHelper.createAlertConfirm(HomeMainActivity.this,"提示",data.getString("msg")).show();
                    }
                });

    }
}

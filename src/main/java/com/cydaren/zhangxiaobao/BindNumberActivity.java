/*
 * Lets the user enter a login name and submit it through MyNet.userEdit, with the "supplist"
 * intent extra choosing between two flows. With no extra, Submit calls loadMore and its callback;
 * after the server reports success and the user confirms the dialog, it opens BindInfoActivity.
 * With "supplist", Submit calls comple, whose callback also sets a "pass" flag and opens
 * MainActivity. In that flow the back control refuses to leave. Both callbacks save the entered
 * name as login_name in the app-wide preferences returned by MyApp.getMustElement.
 */
package com.cydaren.zhangxiaobao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.SpInforBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

/**
 * 描述：绑定登录名
 *
 */
public class BindNumberActivity extends CommonActivity {
    private View left_RL;
    private TextView phone_textview, top_tittle, right_RL;
    private SharedPreferences sp;
    private String source, agent_member_id, check_code, username,login_name;
    private EditText new_pay_pw;
    private MyApp myApp;
    private SpInforBean spInForBean = null;

    String name, cardName, cardNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindusername);
        // Null when the activity is started without the extra. Both click listeners treat null as
        // the standalone flow and "supplist" as the mandatory one. Any other value makes both
        // buttons do nothing.
        source = getIntent().getStringExtra("supplist");
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onCreate also calls init, init runs at least twice before the first display.
        // Each run looks up the same views again and re-attaches the same listeners.
        init();
    }

    public void init() {
        top_tittle = (TextView) findViewById(R.id.top_tittle);
        left_RL = findViewById(R.id.left_RL);
        right_RL = (TextView) findViewById(R.id.right_text);
        phone_textview = (TextView) findViewById(R.id.phone_textview);
        top_tittle.setText("绑定登录名");
        top_tittle.setTextSize(20);
        right_RL.setText("提交");


        myApp = (MyApp) getApplicationContext();
        // The callbacks later write login_name to this same sp instance, so init must run before
        // any response arrives.
        sp = myApp.getMustElement();
        agent_member_id = sp.getString("agent_member_id", null);
        check_code = sp.getString("check_code", null);

        new_pay_pw = (EditText) findViewById(R.id.new_pay_pw);

        myApp = (MyApp) getApplicationContext();
        sp = myApp.getMustElement();
        agent_member_id = sp.getString("agent_member_id", null);
        check_code = sp.getString("check_code", null);

        left_RL.setOnClickListener(left);
        right_RL.setOnClickListener(right);

    }

    View.OnClickListener left = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Null source simply closes the screen. For "supplist" the user gets an alert to
            // complete the information and stays here, so this control cannot skip the mandatory
            // step.
            if (source == null) {
                finish();
            } else {
                if (source.equals("supplist")) {
                    AlertDialog alert = AlertHelper.createAlertConfirm(
                            BindNumberActivity.this, "提示", "请补全信息！");
                    alert.show();
                }
            }

        }
    };

    View.OnClickListener right = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Routing: null leads to loadMore, then callback, then BindInfoActivity. "supplist"
            // leads to comple, then compleCallback, then MainActivity.
            if(source==null){
                loadMore();
            }else{
                if (source.equals("supplist")) {
                    comple();
                }
            }

        }
    };

    /**
     * Response handler for loadMore. Code "0" means success; any other code shows the server's msg
     * in a plain alert.
     */
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onDataSuccess(JSONObject obj) {
            try {
                // fastjson returns null for a missing key, so calling toString on it throws. The
                // catch below swallows that and shows nothing.
                String error = obj.getString("code").toString();
                String error_info = obj.getString("msg").toString();
                if(error.equals("0")) {
                    AlertDialog alert= new AlertDialog.Builder(BindNumberActivity.this)
                            .setTitle("提示")
                            .setMessage(error_info)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //此处添加登录名
                                   SharedPreferences.Editor editor=sp.edit();
                                    // The field is read when OK is tapped, not when the request
                                    // was sent, so the saved value is whatever the field holds at
                                    // that moment.
                                    editor.putString("login_name", new_pay_pw.getText().toString()).commit();

                                    Intent intent = new Intent(BindNumberActivity.this, BindInfoActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).create();

                    alert.show();
                }else {

                    AlertHelper.createAlertConfirm(
                            BindNumberActivity.this, "提示", error_info).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDataError(JSONObject obj) {
            // This runs outside any try block, so a response without "msg" throws from this
            // callback.
            String error_info = obj.getString("msg").toString();

            AlertHelper.createAlertConfirm(
                    BindNumberActivity.this, "提示", error_info).show();
        }
        @Override
        public void onNetError(String errorMsg) {
            AlertHelper.createAlertConfirm(
                    BindNumberActivity.this, "提示", errorMsg).show();
        }
    };
    @SuppressLint("CommitPrefEdits")
    public void loadMore(){
        // The login name is passed trimmed in the last position, and the five parameters before it
        // are empty strings.
        MyNet.Inst().userEdit(this, myApp.getToken(), "", "", "", "", "", new_pay_pw.getText().toString().trim(), callback);
    }
    /**
     * Same response contract as callback. It differs only in where it navigates and in setting the
     * "pass" flag first.
     */
    ApiCallback compleCallback=new ApiCallback() {
        @Override
        public void onDataSuccess(JSONObject obj) {
            try {
                String error = obj.getString("code").toString();
                String error_info = obj.getString("msg").toString();
                if(error.equals("0")) {
                    AlertDialog alert= new AlertDialog.Builder(BindNumberActivity.this)
                            .setTitle("提示")
                            .setMessage(error_info)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //此处添加登录名
                                    SharedPreferences.Editor editor=sp.edit();
                                    editor.putString("login_name", new_pay_pw.getText().toString()).commit();

                                    Intent intent = new Intent(BindNumberActivity.this,MainActivity.class);
                                    //跳转首页激活标识
                                    setTarget(true);
                                    startActivity(intent);
                                    finish();
                                }
                            }).create();

                    alert.show();
                }else {
                    AlertHelper.createAlertConfirm(
                            BindNumberActivity.this, "提示", error_info).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDataError(JSONObject obj) {
            String error_info = obj.getString("msg").toString();
            AlertHelper.createAlertConfirm(
                    BindNumberActivity.this, "提示", error_info).show();
        }
        @Override
        public void onNetError(String errorMsg) {

            AlertHelper.createAlertConfirm(
                    BindNumberActivity.this, "提示", errorMsg).show();
        }
    };



    public void comple()
    {
        // Sends the same request as loadMore, so the two flows differ only in which callback
        // handles the result.
        MyNet.Inst().userEdit(this, myApp.getToken(), "", "", "", "", "", new_pay_pw.getText().toString().trim(), compleCallback);
    }

    /**
     * 跳转首页激活标识
     */
    private void setTarget(Boolean isPass){
        // Uses its own "pass" preference file, separate from sp. commit writes synchronously, so
        // the flag is on disk before navigation.
        SharedPreferences share = getSharedPreferences(
                "pass",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("isPass", isPass);
        editor.commit();
    }


}

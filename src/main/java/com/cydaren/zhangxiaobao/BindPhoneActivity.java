/*
 * Screen for binding a phone number with an SMS-style verification code and a persistent 60-second
 * resend countdown. Tapping the code button checks the number, stores the current epoch second
 * under TIMER_KEY in the settings preferences, and starts a runnable. Every second that runnable
 * rewrites the button text until more than 60 seconds have passed. Because the timestamp is
 * persisted, a countdown in progress resumes when the button is tapped again after the screen is
 * reopened. Submit checks that the code and phone fields are filled and otherwise shows an alert.
 * The response callbacks expect "error"/"error_info" keys and, on success, save user_number and
 * move on.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.SpInforBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.util.ValidateHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 描述：完善信息，绑定手机号
 *
 */
public class BindPhoneActivity extends CommonActivity
{
    private View left_RL;
    private TextView loginname, top_tittle,right_RL;
    private SharedPreferences sp;
	private String source, username,phoneString,check_codeString,login_name;
	private EditText phoneNum,yanzhengEdite,check_codeEdit, new_pay_pw;
    private TextView code_button;
    private MyApp myApp;
    private SpInforBean spInForBean = null;
    ColorStateList oriColors;

    String name, cardName, cardNum;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindusername_update);
        myApp = (MyApp) getApplicationContext();
        // settings and setEditor hold the resend timestamp. They are set here before init, which
        // the click handler, calculateTimerElapsed and updateTimerKey all depend on.
        settings = myApp.getSettings();
        setEditor = settings.edit();

        Intent i = getIntent();
        // Same convention as the login-name screen: null means the standalone flow, and "supplist"
        // means the user must finish before going back.
        source = i.getStringExtra("supplist");
        init();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        init();
    }

    public void init()
    {
        top_tittle = (TextView) findViewById(R.id.top_tittle);
        left_RL = findViewById(R.id.left_RL);
        right_RL = (TextView) findViewById(R.id.right_text);


        loginname = (EditText) findViewById(R.id.loginname);
        phoneNum = (EditText) findViewById(R.id.phoneNum);

        myApp = (MyApp) getApplicationContext();
        sp = myApp.getMustElement();
        // Read from the app-wide preferences, the store the callbacks write user_number into.
        login_name = sp.getString("login_name", null);
        check_codeEdit = (EditText) findViewById(R.id.yanzhengEdite);
        top_tittle.setText("绑定手机号");
        top_tittle.setTextSize(20);
        right_RL.setText("提交");
        code_button = (TextView) findViewById(R.id.code_button);

        code_button.setOnClickListener(check_codeOnclik);
        left_RL.setOnClickListener(left);
        right_RL.setOnClickListener(right);

    }

    View.OnClickListener left = new View.OnClickListener()
	{

        @Override
        public void onClick(View v)
        {
            // Null source closes the screen. "supplist" keeps the user here with a prompt to
            // complete the information. Other values do nothing.
            if(source==null){
                finish();
            }else{
                if (source.equals("supplist")) {
                    AlertDialog alert = AlertHelper.createAlertConfirm(
                            BindPhoneActivity.this, "提示", "请补全信息！");
                    alert.show();
                }
            }
        }
    };

    View.OnClickListener right = new View.OnClickListener()
	{

        @Override
        public void onClick(View v)
        {

            // Kept in a field so the typed code is available after the click returns.
            check_codeString=check_codeEdit.getText().toString().trim();

            // Both the code field and the phone field must be non-blank after trimming, or an
            // alert is shown.
            if(StringUtils.isEmpty(check_codeEdit.getText().toString().trim())||StringUtils.isEmpty(phoneNum.getText().toString().trim())){
                AlertDialog alerted = AlertHelper.createAlertConfirm(
                        BindPhoneActivity.this, "提示", "密码不能为空！");
                alerted.show();
            }else{


                if(StringUtils.isEmpty(check_codeString)){
                    AlertDialog alerted = AlertHelper.createAlertConfirm(
                            BindPhoneActivity.this, "提示", "验证码不能为空");
                    alerted.show();
                }
            }
        }
    };

    View.OnClickListener check_codeOnclik = new View.OnClickListener()
	{

        @Override
        public void onClick(View v)
        {
            // Not trimmed here, so checkNumber sees exactly what was typed.
            phoneString=phoneNum.getText().toString();

            // More than 60 seconds since the stored send time, or no send at all (stored 0, giving
            // a huge elapsed value), allows a new send. Otherwise the countdown is re-displayed.
            // For example, at 20 seconds elapsed the button first shows 60, and a second later the
            // runnable corrects it to 39.
            if (calculateTimerElapsed() > RESEND_LIMIT)
            {
                canReSendCode = true;
            }
            else
            {

                disableResendState();
                handler.postDelayed(runnable, 1000);
            }
            // A send happens only when the window has passed and the number is valid. An invalid
            // number leaves canReSendCode true with nothing scheduled, so the user can retry at
            // once.
            if (canReSendCode && checkNumber(phoneString)) {
                updateTimerKey();
                disableResendState();
                handler.postDelayed(runnable, 1000);
            }

        }
    };




    public void loadMore(){

    }
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onDataSuccess(JSONObject obj) {
            try {
                // "0" in "error" means success. A missing key makes toString throw, which the
                // catch below swallows.
                String error = obj.getString("error").toString();
                String error_info = obj.getString("error_info").toString();
                if(error.equals("0")) {
                    AlertDialog alert= new AlertDialog.Builder(BindPhoneActivity.this)
                            .setTitle("提示")
                            .setMessage(error_info)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPreferences.Editor editor=sp.edit();
                                    // The phone field is read at confirm time, and the value goes
                                    // into the same preferences sp came from.
                                    editor.putString("user_number", phoneNum.getText().toString());
                                    editor.commit();

                                    Intent intent = new Intent(BindPhoneActivity.this, BindInfoActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).create();

                    alert.show();
                }else {

                    AlertHelper.createAlertConfirm(
                            BindPhoneActivity.this, "提示", error_info).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDataError(JSONObject obj) {
            // Runs outside a try block, so a response lacking "error_info" throws here.
            String error_info = obj.getString("error_info").toString();

            AlertHelper.createAlertConfirm(
                    BindPhoneActivity.this, "提示", error_info).show();
        }
        @Override
        public void onNetError(String errorMsg) {
            AlertHelper.createAlertConfirm(
                    BindPhoneActivity.this, "提示", errorMsg).show();
        }
    };

    ApiCallback compleCallback = new ApiCallback() {
        @Override
        public void onDataSuccess(JSONObject obj) {
            try {
                String error = obj.getString("error").toString();
                String error_info = obj.getString("error_info").toString();
                // Same contract as callback. It differs in setting the "pass" flag and in opening
                // MainActivity instead of BindInfoActivity.
                if (error.equals("0")) {

                    AlertDialog alert = new AlertDialog.Builder(BindPhoneActivity.this)
                            .setTitle("提示")
                            .setMessage(error_info)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("user_number", phoneNum.getText().toString());
                                    editor.commit();
                                    Intent intent = new Intent(BindPhoneActivity.this, MainActivity.class);
                                    //跳转首页激活标识
                                    setTarget(true);
                                    startActivity(intent);
                                    finish();
                                }
                            }).create();

                    alert.show();
                } else {
                    AlertHelper.createAlertConfirm(
                            BindPhoneActivity.this, "提示", error_info).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDataError(JSONObject obj) {
            String error_info = obj.getString("error_info").toString();
            AlertHelper.createAlertConfirm(
                    BindPhoneActivity.this, "提示", error_info).show();
        }
        @Override
        public void onNetError(String errorMsg) {

            AlertHelper.createAlertConfirm(
                    BindPhoneActivity.this, "提示", errorMsg).show();
        }
    };



    public void comple()
    {
    }

    /**
     * 检查手机号码
     */
    private Boolean checkNumber(String user_phone)
    {
        // Returns false after showing a toast for a blank number or one rejected by
        // ValidateHelper.validateMoblie. Otherwise it returns true.
        Boolean valid = true;

        if (StringUtils.isBlank(user_phone))
        {
            Toast.makeText(this, "号码不能为空", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        else if (!ValidateHelper.validateMoblie(user_phone))
        {
			Toast.makeText(this,"号码格式不正确", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;
    }



    ////////////////////////////验证码////////////////////////////////////////
    static final int RESEND_LIMIT = 60;
    /**
     * Preference key holding the last send time in epoch seconds. It lives in settings, so it
     * survives the activity being destroyed.
     */
    static final String TIMER_KEY = "register.timer";
    SharedPreferences settings;
    SharedPreferences.Editor setEditor;
    /**
     * Gate for sending. It is set true only by the elapsed check in the click handler and reset to
     * false by every countdown state change.
     */
    boolean canReSendCode;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    /**
     * The countdown runnable is posted through this handler, so each tick runs on the thread that
     * created it, here the UI thread. handleMessage only reads the message fields.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            int arg1 = msg.arg1;
            int arg2 = msg.arg2;
            Object obj = msg.obj;
        }
    };

    private void disableResendState()
    {
        // The label always starts at the full 60. The runnable's first tick, a second later,
        // replaces it with the true remaining time.
        canReSendCode = false;
        //获取验证后，按钮变成灰色，不可点击，显示秒数
        code_button.setText(genReSendText(RESEND_LIMIT));
        code_button.setClickable(false);
    }

    /*
     * 点击后释放倒计时状态
     */
    private void recoveryResendState()
    {
        // Leaves canReSendCode false. The next click recomputes it from the stored timestamp,
        // which by then is past the limit.
        canReSendCode = false;
        code_button.setClickable(true);
        code_button.setText(R.string.get_indentify_code);
    }
    /*
     * 计算距离上次点击的时间
     */
    private long calculateTimerElapsed()
    {
        // 0 is the default when no send has been recorded. Math.abs also counts a clock set
        // backwards as elapsed; for example, last=1000 and now=970 gives 30.
        long lastTimer = settings.getLong(TIMER_KEY, 0);
        long now = System.currentTimeMillis() / 1000;
        long sub = Math.abs(now - lastTimer);
        return sub;
    }
    /*
     * 更新上次点击发送的时间
     */
    private void updateTimerKey()
    {
        // Written synchronously with commit, so an immediate re-read by the runnable sees the new
        // time.
        long now = System.currentTimeMillis() / 1000;
        setEditor.putLong(TIMER_KEY, now);
        setEditor.commit();
    }
    /**
     * @brief 生成"XX秒后可重发"的字符串
     */
    private String genReSendText(int remain)
    {
        // Integer formatting. With remain=15 the label reads "15秒后可重发".
        return String.format("%d秒后可重发", remain);
    }
	/**
	 * Writes isPass into the separate "pass" file with a synchronous commit, before MainActivity
	 * is started.
	 */
	private void setTarget(Boolean isPass){
		SharedPreferences share = getSharedPreferences(
				"pass", 
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean("isPass", isPass);
		editor.commit();
	}

    /**
     * One tick per second, rescheduling itself until elapsed exceeds 60. For example, sub=45 gives
     * remain 15. At sub=60 the label shows 0, and the tick at 61 restores the button and stops.
     */
    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            long sub = calculateTimerElapsed();
            if (sub > RESEND_LIMIT)
            {
                // 倒计时结束
                recoveryResendState();
                // Stops any further pending tick of this runnable, so the restored label is not
                // overwritten.
                handler.removeCallbacks(this);
            }
            else
            {
                canReSendCode = false;
                code_button.setText(genReSendText(RESEND_LIMIT - (int) sub));
                handler.postDelayed(this, 1000);
            }
        }
    };
}

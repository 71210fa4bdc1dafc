/*
 * Settings screen that shows cache size and version, saves two switch preferences, logs out, and
 * checks for updates. onCreate loads the preferences from getMustElement_other and the token, then
 * initView reads the saved switch states and attaches listeners. Switch changes are committed to
 * sp. The push switch starts or stops push at once, and the login switch is also copied into the
 * "pass" preferences through setTarget. Logout always ends with a dialog whose confirm runs exit.
 * The update check goes Edition → showUpdateDialog → FinalHttp download → isOwnPackageArchive →
 * system installer.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.UpdateInfo;
import com.cydaren.zhangxiaobao.broadcast.PushSetting;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.util.CacheManageUtil;
import com.cydaren.zhangxiaobao.view.SwitchButton;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SettingActivity extends CommonActivity implements CompoundButton.OnCheckedChangeListener{
	private TextView top_tittle, version_code, app_cache;
	private View left_RL, right_RL, cache_RL;
	private SwitchButton switch_push, switch_login;
	private TextView msg_TV;
	private Button confirm_BT, cancel_BT;
	private AlertDialog alert;
	private View update_item;
	private UpdateInfo updateInfo;
	private LayoutInflater inflater;
	/**
	 * Mirror the two switches; the true defaults are replaced by the stored values in initView.
	 */
	Boolean isPush = true, isLogin = true;
	private MyApp myApp;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		inflater = LayoutInflater.from(this);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement_other();
		token = myApp.getToken();
		initView();
	}

	private void initView() {
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		right_RL = findViewById(R.id.right_RL);
		top_tittle.setText("设置");
		cache_RL = findViewById(R.id.cache_RL);
		app_cache = (TextView) findViewById(R.id.app_cache);
		String our_cachesize = getCacheSize();
		app_cache.setText("缓存大小：" + our_cachesize);
		// This row clears the cache at once, without a confirmation dialog.
		cache_RL.setOnClickListener(clearCache);
		version_code = (TextView) findViewById(R.id.version_code);
		version_code.setText(getVersion());
		View version_RL = findViewById(R.id.version_RL);
		View login_out = findViewById(R.id.login_out);
		switch_push = (SwitchButton) findViewById(R.id.switch_push);
		switch_login = (SwitchButton) findViewById(R.id.switch_login);
		// The stored value (default true) is written into the field and the switch in one
		// expression. The listeners are attached only at the end of initView, so restoring the
		// state never reaches onCheckedChanged.
		switch_push.setChecked(isPush = sp.getBoolean("pushBoolean", true));
		switch_login.setChecked(isLogin = sp.getBoolean("loginBoolean", true));
		version_RL.setOnClickListener(version);
		login_out.setOnClickListener(loginout);
		left_RL.setOnClickListener(left);
		switch_push.setOnCheckedChangeListener(this);
		switch_login.setOnCheckedChangeListener(this);
	}

	OnClickListener loginout = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			AlertDialog alert = new AlertDialog.Builder(SettingActivity.this)
					.setTitle("提示").setMessage("是否退出?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// All three outcomes of the logout request show a dialog wired to
							// exit, so the app quits whatever the server answers.
							MyNet.Inst().loGout(SettingActivity.this ,token,new ApiCallback() {
								
								@Override
								public void onNetError(String data) {
									AlertHelper.createAlertConfirm(
											SettingActivity.this, "提示", data, exit).show();
								}
								
								@Override
								public void onDataSuccess(JSONObject data) {
									try{
										AlertHelper.createAlertConfirm(
												SettingActivity.this, "提示", data.getString("msg"), exit).show();
									}catch(Exception ex){
										ex.printStackTrace();
									}
								}
								
								@Override
								public void onDataError(JSONObject data) {
									AlertHelper.createAlertConfirm(
											SettingActivity.this, "提示", data.getString("msg"), exit).show();
								}
							});
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					}).create();
			alert.show();
		}
	};
	// 退出的应答确认后结束所有页面并退出
	DialogInterface.OnClickListener exit = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface arg0, int arg1) {
			// Activities are closed and isPass is set to false before System.exit ends the
			// process; nothing placed after exit would run.
			MyApp.killActivity();
			setTarget(false);
			System.exit(0);	
		}
	};
	OnClickListener left = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			SettingActivity.this.finish();
		}
	};

	/**
	 * Confirmation variant of cache clearing: it empties getCacheDir and then requests the package
	 * size.
	 */
	OnClickListener cache = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			AlertDialog alert = new AlertDialog.Builder(SettingActivity.this)
					.setTitle("提示")
					.setMessage("确定清除")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									clearCache(getCacheDir());
									arg0.dismiss();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							}).create();
			alert.show();
		}
	};
	/**
	 * Size strings from CacheManageUtil; if computing a size throws, the previous value is kept,
	 * which is null at first, and the label then reads "null".
	 */
	private String totalCacheSize,refreshcache;
	OnClickListener clearCache = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The size is recomputed after clearing so the label shows what remains.
			CacheManageUtil.clearAllCache(getApplicationContext());
			try{
				refreshcache = CacheManageUtil
						.getTotalCacheSize(getApplicationContext());
			}catch(Exception ex){
				ex.printStackTrace();
			}
			Toast.makeText(getApplicationContext(), "清理成功", Toast.LENGTH_SHORT).show();
			app_cache.setText("缓存大小：" + refreshcache);
		}
	};

	private String getCacheSize() {
		try {
			totalCacheSize = CacheManageUtil
					.getTotalCacheSize(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalCacheSize;
	}

	public void clearCache(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			// listFiles gives only direct entries, and File.delete removes a directory only when
			// it is empty, so nested content can survive; the delete results are ignored.
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
		try {
			getSize("com.cydaren.zhangxiaobao");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	OnClickListener version = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			
			// Skips a new check while the update dialog from an earlier check is still showing.
			if (alert == null || !alert.isShowing()) {
				Edition();
			}
		}
	};

	private long cacheSize;

	// 通过反射获取缓存
	private void getSize(String packname) throws Exception {
		if (packname != null) {
			PackageManager pm = getPackageManager();
			try {
				// getPackageSizeInfo is looked up by reflection with getDeclaredMethod on the
				// runtime class. Any failure is printed and rethrown, and clearCache catches it.
				Method method = pm.getClass().getDeclaredMethod(
						"getPackageSizeInfo", String.class,
						IPackageStatsObserver.class);
				method.invoke(pm, packname, new MyObserver());
			} catch (Exception ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	private class MyObserver extends IPackageStatsObserver.Stub {

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			// Stores the reported cache byte count in the cacheSize field.
			cacheSize = pStats.cacheSize;
		}
	}

	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// versionName feeds the version label; a failed lookup returns null.
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		switch (arg0.getId()) {
		case R.id.switch_push:
			if (isChecked) {
				isPush = true;
			} else {
				isPush = false;
			}
			// commit writes synchronously, so the value is on disk before push is toggled.
			edit = sp.edit();
			edit.putBoolean("pushBoolean", isPush);
			edit.commit();
			if (isPush) {
				PushSetting.resumePush(getApplicationContext());
			} else {
				PushSetting.stopPush(getApplicationContext());
			}
			break;
		case R.id.switch_login:
			if (isChecked) {
				isLogin = true;
			} else {
				isLogin = false;
			}
			edit = sp.edit();
			edit.putBoolean("loginBoolean", isLogin);
			edit.commit();
			// Copies the login choice into the separate "pass" file under the key isPass.
			setTarget(isLogin);
			break;
		}

	}
	
	private void setTarget(Boolean isPass) {
		SharedPreferences share = getSharedPreferences("pass", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean("isPass", isPass);
		editor.commit();
	}

	public boolean isWiFiActive() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	private void Edition() {
		MyNet.Inst().Edition(this, new ApiCallback() {

			@Override
			public void onNetError(String data) {

			}

			@Override
			public void onDataSuccess(JSONObject data) {
				try {
					// The server version is parsed as an int and compared with the installed
					// versionCode. For example, installed 5 and server "6" open the update dialog,
					// while "5" shows that there is no new version. A non-numeric version throws,
					// the catch swallows it, and nothing is shown.
					updateInfo = JSON.parseObject(data.getString("data"), UpdateInfo.class);
					if (getVersionCode() < Integer.parseInt(updateInfo
							.getVersion())) {
						showUpdateDialog();
					}else{
						AlertHelper.createAlertConfirm(
								SettingActivity.this, "提示", "暂无新版本").show();	
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onDataError(JSONObject data) {

			}

		});
	}

	/**
	 * True only when the file is a regular file, the archive parses with at least one signature,
	 * its package name equals this app's, and its signature array equals the installed one element
	 * by element.
	 */
	private boolean isOwnPackageArchive(File apk) {
		if (apk == null || !apk.isFile()) {
			return false;
		}
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return own.signatures != null
					&& Arrays.equals(own.signatures, archive.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns 0 when the package lookup fails, so any positive server version would then offer an
	 * update.
	 */
	public int getVersionCode() {
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private void showUpdateDialog() {
		update_item = inflater.inflate(R.layout.update_item,
				null);
		msg_TV = (TextView) update_item.findViewById(R.id.msg_TV);
		confirm_BT = (Button) update_item.findViewById(R.id.confirm_BT);
		cancel_BT = (Button) update_item.findViewById(R.id.cancel_BT);
		// The update notes are rendered from HTML and scroll; onLoading later replaces this text
		// with progress.
		msg_TV.setText(Html.fromHtml(updateInfo.getMessage()));
		msg_TV.setMovementMethod(ScrollingMovementMethod.getInstance());
		alert = new AlertDialog.Builder(this).setView(
				update_item).create();
		alert.show();
		confirm_BT.setOnClickListener(new OnClickListener() {
			private File file;

			@Override
			public void onClick(View arg0) {
				// The APK goes to the external storage root when it is mounted; otherwise it goes
				// to a temp folder under the app's data directory, which is created if needed.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					file = new File(Environment.getExternalStorageDirectory(),
							"WeHelper.apk");
				} else {
					file = new File("/data/data/com.cydaren.zhangxiaobao/temp",
							"WeHelper.apk");
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
				}
				FinalHttp finalHttp = new FinalHttp();
				finalHttp.download(updateInfo.getPath(), file.getAbsolutePath(),
						new AjaxCallBack<File>() {

							@Override
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
								Toast.makeText(getApplicationContext(), "下载失败",
										Toast.LENGTH_SHORT).show();
								alert.dismiss();
								if (t != null) {
									t.printStackTrace();
								}
							}

							@Override
							public void onLoading(long count, long current) {
								super.onLoading(count, current);
								// Percent from bytes received: 512 of 2048 gives 512*100/2048 =
								// 25; integer division rounds down.
								int process = (int) ((current * 100) / count);
								msg_TV.setText("下载进度:" + process + "%");
								msg_TV.setGravity(Gravity.CENTER);
							}

							@Override
							public void onSuccess(File t) {
								// The downloaded file is verified before install; a mismatch
								// deletes it, shows the failure toast and closes the dialog.
								if (!isOwnPackageArchive(t)) {
									if (t != null) {
										t.delete();
									}
									Toast.makeText(getApplicationContext(), "下载失败",
											Toast.LENGTH_SHORT).show();
									alert.dismiss();
									super.onSuccess(t);
									return;
								}
								// Hands the file URI with the APK MIME type to the system
								// installer.
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.addCategory(
										Intent.CATEGORY_DEFAULT);
								intent.setDataAndType(
										Uri.fromFile(t),
										"application/vnd.android.package-archive");
								startActivity(intent);
								alert.dismiss();
								super.onSuccess(t);
							}
						});
			}
		});
		cancel_BT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel only closes the dialog; no download has started at this point.
				alert.dismiss();
			}
		});
	}
}

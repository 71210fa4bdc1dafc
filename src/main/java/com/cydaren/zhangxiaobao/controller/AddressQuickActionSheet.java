/*
 * Shows a bottom-anchored dialog with three linked wheels for picking a province, city and
 * district from caller-supplied arrays and maps. showSheet binds the views, attaches the change
 * listeners and loads the first data, then wires the confirm button to report the choice through
 * OnActionSheetSelected. The current names live in static fields that all the listeners share, so
 * only one sheet's selection is tracked at a time. Each province change refills the city wheel,
 * and each city change refills the district wheel.
 */
package com.cydaren.zhangxiaobao.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.cydaren.zhangxiaobao.R;
import com.cydaren.zhangxiaobao.bean.SheetAddressBean;
import com.cydaren.zhangxiaobao.model.ProvinceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.commons.lang3.StringUtils;

public class AddressQuickActionSheet {

	/**
	 * Static view references are overwritten on every showSheet call, so they always point at the
	 * most recently shown sheet.
	 */
	private static LayoutInflater inflater = null;
	private static Dialog dlg;
	private static View layout;
	private static WheelView mViewProvince;
	private static WheelView mViewCity;
	private static WheelView mViewDistrict;
	private static Button mBtnConfirm;

	/**
	 * 所有省
	 */
	private static String[] mProvinceDatas;
	/**
	 * key - 省 value - 市
	 */
	private static Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * key - 市 values - 区
	 */
	private static Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

	/**
	 * key - 区 values - 邮编
	 */
	private static Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

	/**
	 * 当前省的名称
	 */
	private static String mCurrentProviceName;
	/**
	 * 当前市的名称
	 */
	private static String mCurrentCityName;
	/**
	 * 当前区的名称
	 */
	private static String mCurrentDistrictName ="";

	/**
	 * 当前区的邮政编码
	 */
	private static String mCurrentZipCode ="";
	List<ProvinceModel> provinceList = null;
	private static Context mcontext;

	private AddressQuickActionSheet() {
	}

	/**
	 * Returns the dialog already shown. Province names must be non-empty, because the setup reads
	 * index 0 of that array right away.
	 */
	public static Dialog showSheet(Context context, String[] mProvinceDatas,
                                   Map<String, String[]> mCitisDatasMap,
                                   final Map<String, String[]> mDistrictDatasMap,
                                   final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener onCancelListener) {


		// The context is kept statically because the adapters in updateCities and updateAreas need
		// it after this call returns.
		mcontext = context;
		dlg = new Dialog(context, R.style.ActionSheet);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.address_quick_actionsheet, null);
		// A minimum width far larger than any screen makes the layout take all the width the
		// dialog window allows.
		layout.setMinimumWidth(10000);

		// The order matters: views must be bound before listeners attach to them, and the
		// listeners must exist before the first data load.
		setUpViews();
		setUpListener(mProvinceDatas,mCitisDatasMap,mDistrictDatasMap);
		setUpData(mProvinceDatas,mCitisDatasMap,mDistrictDatasMap);

		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SheetAddressBean sheetAddressBean = new SheetAddressBean();
				sheetAddressBean.setProvice(mCurrentProviceName);
				sheetAddressBean.setCity(mCurrentCityName);
				// When no district was recorded, this falls back to the first district listed for
				// the chosen city. For example, with city X mapped to {"A","B"}, the bean gets
				// "A".
				if(StringUtils.isEmpty(mCurrentDistrictName) && mDistrictDatasMap.get(mCurrentCityName) != null){
					sheetAddressBean.setDistrict(mDistrictDatasMap.get(mCurrentCityName)[0]);
				}else{
					sheetAddressBean.setDistrict(mCurrentDistrictName);
				}
				// The district is cleared after it is reported, so a later confirm without a
				// district change falls back to the map again.
				mCurrentDistrictName = "";
				// The value 2 is the only button code this sheet ever sends.
				actionSheetSelected.onClick(2,sheetAddressBean);
				dlg.dismiss();
			}
		});

		Window w = dlg.getWindow();
		w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		// A large negative offset along with bottom gravity keeps the dialog pinned against the
		// bottom edge.
		final int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		if (onCancelListener != null)
			dlg.setOnCancelListener(onCancelListener);
		dlg.setContentView(layout);
		dlg.show();

		return dlg;
	}

	public interface OnActionSheetSelected {
		void onClick(int whichButton, SheetAddressBean sheetAddressBean);
	}

	/**
	 * 绑定控件
	 */
	private static void setUpViews() {
		mViewProvince = (WheelView) layout.findViewById(R.id.id_province);
		mViewCity = (WheelView) layout.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) layout.findViewById(R.id.id_district);
		mBtnConfirm = (Button) layout.findViewById(R.id.btn_confirm);
	}

	/**
	 * 添加change事件
	 */
	private static void setUpListener(final String[] mProvinceDatas,
			final Map<String, String[]> mCitisDatasMap,
			final Map<String, String[]> mDistrictDatasMap) {
		// 添加change事件
		mViewProvince.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities(mProvinceDatas,mCitisDatasMap,mDistrictDatasMap);
			}
		});
		// 添加change事件
		mViewCity.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateAreas(mProvinceDatas,mCitisDatasMap,mDistrictDatasMap);
			}
		});
		// 添加change事件
		mViewDistrict.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The district is looked up through the city that updateAreas last stored, so
				// newValue indexes that city's array.
				String[] areas = mDistrictDatasMap.get(mCurrentCityName);
				mCurrentDistrictName = areas == null ? "" : areas[newValue];
				mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
			}
		});
	}

	private static void showSelectedResult() {
		Toast.makeText(mcontext, "当前选中:" + mCurrentProviceName + ","
				+ mCurrentCityName + "," + mCurrentDistrictName + ","
				+ mCurrentZipCode, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置数据
	 */
	private static void setUpData(final String[] mProvinceDatas,
			final Map<String, String[]> mCitisDatasMap,
			final Map<String, String[]> mDistrictDatasMap) {
		ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(mcontext, mProvinceDatas);
		mViewProvince.setViewAdapter(arrayWheelAdapter);
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);

		updateCities(mProvinceDatas,mCitisDatasMap,mDistrictDatasMap);
		updateAreas(mProvinceDatas,mCitisDatasMap,mDistrictDatasMap);
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private static void updateCities(final String[] mProvinceDatas,
			final Map<String, String[]> mCitisDatasMap,
			final Map<String, String[]> mDistrictDatasMap) {
		int pCurrent = mViewProvince.getCurrentItem();
		// The province wheel's index picks the name. For example, item 3 gives mProvinceDatas[3],
		// which then keys the city map.
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// A single blank entry keeps the city wheel from being empty when a province has no
		// cities.
		if (cities == null) {
			cities = new String[]{""};
		}
		ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(mcontext, cities);
		mViewCity.setViewAdapter(arrayWheelAdapter);
		// Moving back to the first city keeps the city index in range for the new, possibly
		// shorter, list before updateAreas reads it.
		mViewCity.setCurrentItem(0);
		updateAreas(mProvinceDatas,mCitisDatasMap,mDistrictDatasMap);
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private static void updateAreas(final String[] mProvinceDatas,
			final Map<String, String[]> mCitisDatasMap,
			final Map<String, String[]> mDistrictDatasMap) {
		int pCurrent = mViewCity.getCurrentItem();
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// A province without cities gives an empty city name, which then finds no districts.
		mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		if (areas == null) {
			areas = new String[]{""};
		}
		System.out.println("areas  ----  "+areas.length);
		ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(mcontext, areas);
		mViewDistrict.setViewAdapter(arrayWheelAdapter);
		mViewDistrict.setCurrentItem(0);
		// Selecting the first district here means confirm reports a district even if the district
		// wheel is never touched.
		mCurrentDistrictName = areas[0];
	}

}

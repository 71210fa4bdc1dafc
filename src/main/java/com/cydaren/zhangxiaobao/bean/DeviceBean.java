/*
 * Holds three lists of picture path strings, each starting empty; getters hand out the live list
 * and setters swap in the caller's list as is.
 */
package com.cydaren.zhangxiaobao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备存储照片的路径
 * 
 */
public class DeviceBean {

	/** 要引入的描述信息 */
	private List<String> bepic = new ArrayList<String>();

	private List<String> choosepic = new ArrayList<String>();

	private List<String> takepic = new ArrayList<String>();

	public List<String> getBepic() {
		return bepic;
	}

	/**
	 * Replaces the reference, so later edits to the caller's list show here, and null makes
	 * getBepic return null.
	 */
	public void setBepic(List<String> bepic) {
		this.bepic = bepic;
	}

	public List<String> getChoosepic() {
		return choosepic;
	}

	public void setChoosepic(List<String> choosepic) {
		this.choosepic = choosepic;
	}

	public List<String> getTakepic() {
		return takepic;
	}

	public void setTakepic(List<String> takepic) {
		this.takepic = takepic;
	}

}

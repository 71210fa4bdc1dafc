package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

/**
 * 再次进货的供应商（extra "supplier" 的元素）
 */
public class ReBuyBean implements Serializable {
}

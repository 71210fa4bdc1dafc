/*
 * A product category with public name, id and image fields that are read and written directly,
 * without accessors.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

/**
 * 商品类别
 * 
 */
public class GoodsCat implements Serializable {
	private static final long serialVersionUID = 1391252858477862390L;
	public String name;
	public String id;
	public String image;
}

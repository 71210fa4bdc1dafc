package com.cydaren.zhangxiaobao.server;

/** Server stand-in: the shop's goods, brands and counts. */
class ShopApi {
	static void register() {
	}
}

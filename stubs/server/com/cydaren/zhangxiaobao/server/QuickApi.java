package com.cydaren.zhangxiaobao.server;

/** Server stand-in: quick ordering: delivery types, freight and orders placed. */
class QuickApi {
	static void register() {
	}
}

package com.cydaren.zhangxiaobao.server;

/** Server stand-in: home figures, the shop owner's profile and account. */
class AccountApi {
	static void register() {
	}
}

package com.cydaren.zhangxiaobao.server;

/** Server stand-in: partners, suppliers and customers. */
class PartnerApi {
	static void register() {
	}
}

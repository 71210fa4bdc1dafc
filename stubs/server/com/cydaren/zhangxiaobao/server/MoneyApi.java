package com.cydaren.zhangxiaobao.server;

/**
 * Server stand-in: balances, withdrawals, the ledger, rebates, sales and bank cards. Balances are the
 * "accounts" rows (see AccountApi: all_money, account_money, allow_cash, coming_money, freeze_money, cash_money).
 */
class MoneyApi {
	static void register() {
	}
}

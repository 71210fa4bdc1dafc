package com.cydaren.zhangxiaobao.server;

/**
 * Server stand-in: orders, shipping and returns.
 * <ul>
 * <li>"orders": order_id, order_sn, agent_member_id (the shop owner whose order it is), supplier_id (the goods'
 * merchant_id; the owner for own goods), type ("1" 自营, "2" 代销), order_type (its state by name: 待付款, 待采购,
 * 待发货, 已支付, 已发货, 已签收, 交易成功, 交易关闭, 退货处理, 待送出), order_time and pay_time
 * ("yyyy-MM-dd HH:mm:ss"), pay_type, order_amount (goods + express_fee), express_fee, profit_price, consignee,
 * mobile, province, city, district, detail_address, customer_id (the customer picked, if any), delivery_type_id,
 * logistics_company_name, logistics_order, products[] (order_product_id, product_id, sku_id, product_name, thumb,
 * sku (the spec text), num, selling_price, purchase_price, profit_price, can_type, is_return, pay_status).</li>
 * </ul>
 * Replies map a row to the fields each screen reads (e.g. a list row's product_name / product_thumb /
 * selling_prices come from its first product).
 */
class OrderApi {
	static void register() {
	}
}

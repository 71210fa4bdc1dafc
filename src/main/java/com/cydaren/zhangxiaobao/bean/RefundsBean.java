/*
 * Carries one return or refund record as plain text: each field is a String reached through a
 * getter and setter pair, and nothing inside the class parses, validates or derives a value. Every
 * field stays null until its setter runs, so readers must handle null for anything the source left
 * out. Codes and their display text sit side by side, such as return_status with
 * return_status_name and logistics_company_id with logistics_company_name, and each is set on its
 * own, so nothing here keeps a pair consistent. Accessors keep the underscores, so JavaBeans
 * property names come out as the snake_case field names; for example, getOrder_return_id gives
 * order_return_id.
 */
package com.cydaren.zhangxiaobao.bean;

public class RefundsBean {
	/**
	 * Identifiers are Strings, so they must be compared with equals rather than ==, and sorting
	 * them as text is not numeric order: "10" sorts before "9".
	 */
	private String order_return_id;

	private String order_id;

	private String order_sn;

	private String return_sn;

	private String order_product_id;

	private String supplier_id;

	private String merchant_id;

	private String user_id;

	private String return_mode;

	private String return_status;

	/**
	 * Amounts are text, so arithmetic needs explicit parsing, for example new
	 * BigDecimal(getReturn_money()), which throws NullPointerException on an unset field and
	 * NumberFormatException on an empty one.
	 */
	private String return_money;

	private String express_fee;

	private String reason_id;

	/**
	 * num and order_num (declared further down) are separate fields with separate setters, so
	 * setting one never changes the other.
	 */
	private String num;

	private String reason_msg;

	/**
	 * product_pic and pic are two independent picture fields, and neither falls back to the other
	 * when null.
	 */
	private String product_pic;

	private String return_type;

	private String return_card;

	private String logistics_company_id;

	private String delivery_sn;

	private String involve_status;

	/**
	 * Dates are stored as text in whatever format the producer supplies; comparing them as Strings
	 * follows time order only when the format is fixed-width with the largest unit first.
	 */
	private String create_date;

	private String update_date;

	private String operate_id;

	private String pic;

	private String operate_name;

	private String product_id;

	private String product_name;

	private String sku_info;
	
	/**
	 * This display name is kept apart from return_status; changing the status code through
	 * setReturn_status leaves this text as it was.
	 */
	private String return_status_name;
	
	private String return_mode_name;
	
	private String order_num;
	
	private String logistics_company_name;
	
	private String consignee;
	
	/**
	 * consignee and mobile are stored as plain text, and no format check is applied to the phone
	 * number.
	 */
	private String mobile;

	private String style_value;

	public String getLogistics_company_name() {
		return logistics_company_name;
	}

	public void setLogistics_company_name(String logistics_company_name) {
		this.logistics_company_name = logistics_company_name;
	}

	public String getStyle_value() {
		return style_value;
	}

	public void setStyle_value(String style_value) {
		this.style_value = style_value;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getReturn_status_name() {
		return return_status_name;
	}

	public void setReturn_status_name(String return_status_name) {
		this.return_status_name = return_status_name;
	}

	public String getReturn_mode_name() {
		return return_mode_name;
	}

	public void setReturn_mode_name(String return_mode_name) {
		this.return_mode_name = return_mode_name;
	}

	public String getOrder_return_id() {
		return order_return_id;
	}

	/**
	 * Setters store the given reference with no trimming or null check, so passing null returns
	 * the field to its unset state.
	 */
	public void setOrder_return_id(String order_return_id) {
		this.order_return_id = order_return_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getReturn_sn() {
		return return_sn;
	}

	public void setReturn_sn(String return_sn) {
		this.return_sn = return_sn;
	}

	public String getOrder_product_id() {
		return order_product_id;
	}

	public void setOrder_product_id(String order_product_id) {
		this.order_product_id = order_product_id;
	}

	public String getSupplier_id() {
		return supplier_id;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getReturn_mode() {
		return return_mode;
	}

	public void setReturn_mode(String return_mode) {
		this.return_mode = return_mode;
	}

	public String getReturn_status() {
		return return_status;
	}

	public void setReturn_status(String return_status) {
		this.return_status = return_status;
	}

	public String getReturn_money() {
		return return_money;
	}

	/**
	 * Any text is accepted, and nothing here rejects negative or non-numeric amounts.
	 */
	public void setReturn_money(String return_money) {
		this.return_money = return_money;
	}

	public String getExpress_fee() {
		return express_fee;
	}

	public void setExpress_fee(String express_fee) {
		this.express_fee = express_fee;
	}

	public String getReason_id() {
		return reason_id;
	}

	public void setReason_id(String reason_id) {
		this.reason_id = reason_id;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getReason_msg() {
		return reason_msg;
	}

	public void setReason_msg(String reason_msg) {
		this.reason_msg = reason_msg;
	}

	public String getProduct_pic() {
		return product_pic;
	}

	public void setProduct_pic(String product_pic) {
		this.product_pic = product_pic;
	}

	public String getReturn_type() {
		return return_type;
	}

	public void setReturn_type(String return_type) {
		this.return_type = return_type;
	}

	public String getReturn_card() {
		return return_card;
	}

	public void setReturn_card(String return_card) {
		this.return_card = return_card;
	}

	public String getLogistics_company_id() {
		return logistics_company_id;
	}

	public void setLogistics_company_id(String logistics_company_id) {
		this.logistics_company_id = logistics_company_id;
	}

	public String getDelivery_sn() {
		return delivery_sn;
	}

	public void setDelivery_sn(String delivery_sn) {
		this.delivery_sn = delivery_sn;
	}

	public String getInvolve_status() {
		return involve_status;
	}

	public void setInvolve_status(String involve_status) {
		this.involve_status = involve_status;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getOperate_id() {
		return operate_id;
	}

	public void setOperate_id(String operate_id) {
		this.operate_id = operate_id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getOperate_name() {
		return operate_name;
	}

	public void setOperate_name(String operate_name) {
		this.operate_name = operate_name;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getSku_info() {
		return sku_info;
	}

	public void setSku_info(String sku_info) {
		this.sku_info = sku_info;
	}

}

/*
 * Holds one bank or one bound withdrawal account as plain strings. It is Serializable so it can
 * travel in Intent extras between screens.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

/**
 * 银行（banklist）或已绑定的提现账户（accountlist）
 */
public class BankBean implements Serializable {
    /**
     * This is the record's own id, which is separate from bank_id, the bank it belongs to.
     */
    private String id;
    private String bank_id;
    private String bank_name;
    private String card_name;
    /**
     * The card number is kept as text, so any leading zeros and the full length are preserved.
     */
    private String card_no;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }
}

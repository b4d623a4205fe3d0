/*
 * One price entry of an anchor, holding its price type and amount as strings.
 */
package com.welnetro.solo.bean;

public class PriceInfo {

    public String price_type;
    /**
     * 支付的钱数
     */
    public String pay_price;
}
